package net.fenrito.app.trip.bean;

import com.google.gson.annotations.SerializedName;

import net.fenrito.app.base.BaseResponse;

/**
 * A passenger bill of a pooled trip: url is what the pay QR code shows; data holds the WeChat
 * prepay fields for paying on the passenger's behalf.
 */
public class ZXingBean extends BaseResponse {

    private String url;
    private DataBean data;

    public String getUrl() {
        return url;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        @SerializedName("package")
        private String packagex;
        private String noncestr;
        private String timestamp;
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
