/*
 * The server's message-center list. MessageCenterActivity parses create_time as a long to count
 * unread messages against its saved mark, and formats it as yyyy-MM-dd HH:mm for the rows.
 */
package net.fenrito.app.message.bean;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * Messages of the message center; create_time is in seconds.
 */
public class MessageBean extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String create_time;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }
    }
}
