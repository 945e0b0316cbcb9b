package net.fenrito.app.message.bean;

/**
 * One row of the message center: icon (drawable resource id), name, time, content of the latest
 * message and the unread count as text.
 */
public class CenterBean {
    private int icon;
    private String name;
    private String time;
    private String content;
    private String num;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
