/*
 * Holds the seven values of a WeChat app pay request, read through getters only. There are no
 * setters, so the app never changes them after parsing.
 */
package net.fenrito.app.monthcard.bean;

import com.google.gson.annotations.SerializedName;

import net.fenrito.app.base.BaseResponse;

/**
 * WeChat prepay fields of an order-card purchase, passed to the pay request unchanged.
 */
public class OrderWXPayBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * The response key is package, a Java keyword, so the field is named packagex and the
         * annotation maps the key onto it.
         */
        @SerializedName("package")
        private String packagex;
        private String noncestr;
        private String timestamp;
        /**
         * The signature arrives from the server with the other fields; nothing in this class
         * computes or checks it.
         */
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackagex() {
            return packagex;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
