/*
 * Holds a server response whose data payload is a DataBean of four text values, read and written
 * through plain getters and setters.
 */
package net.fenrito.app.setting.bean;

import java.io.Serializable;

import net.fenrito.app.base.BaseResponse;

public class AboutBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable lets a DataBean travel whole in an Intent extra or Bundle; all four fields are
     * Strings with no default, so each getter returns null until its value is set.
     */
    public static class DataBean implements Serializable {
        /**
         * gfwz : official website
         * wxgzh : WeChat official account
         * kfdh : customer service phone
         * version : app version
         */

        private String gfwz;
        private String wxgzh;
        private String kfdh;
        private String version;

        public String getGfwz() {
            return gfwz;
        }

        public void setGfwz(String gfwz) {
            this.gfwz = gfwz;
        }

        public String getWxgzh() {
            return wxgzh;
        }

        public void setWxgzh(String wxgzh) {
            this.wxgzh = wxgzh;
        }

        public String getKfdh() {
            return kfdh;
        }

        public void setKfdh(String kfdh) {
            this.kfdh = kfdh;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
