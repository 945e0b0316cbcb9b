package net.fenrito.app.main.bean;

/**
 * One points record: title, time, amount text, and whether it adds points.
 */
public class IntegralBean {
    private String title;
    private String time;
    private String num_str;
    private boolean add;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getNum_str() {
        return num_str;
    }

    public boolean isAdd() {
        return add;
    }
}
