/*
 * Holds one agreement response, whose data is a single object rather than a list.
 */
package net.fenrito.app.setting.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * One agreement: its title and content.
 */
public class AgreementBean extends BaseResponse {

    private DataBean data;

    /**
     * May be null, since nothing in this class sets it.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
