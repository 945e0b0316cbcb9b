package net.fenrito.app.driveraward.bean;

import java.io.Serializable;

/**
 * One award row: icon (drawable resource id), kind, content, time and price, all shown as held.
 */
public class AwardBean implements Serializable {
    private int icon;
    private String title;
    private String content;
    private String time;
    private String price;

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
