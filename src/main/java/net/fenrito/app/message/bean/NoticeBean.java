package net.fenrito.app.message.bean;

/**
 * One notice row; only its time is shown.
 */
public class NoticeBean {
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
