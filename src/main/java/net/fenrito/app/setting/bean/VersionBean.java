package net.fenrito.app.setting.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * The latest app version: code, name and the download link of the package.
 */
public class VersionBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int versionCode;
        private String versionName;
        private String link;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getLink() {
            return link;
        }
    }
}
