package net.fenrito.app.main.bean;

/**
 * One owner-service entry: icon resource id and title.
 */
public class CarServiceBean {
    private int icon;
    private String title;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
