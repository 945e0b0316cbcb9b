/*
 * Serializable holder for one group of the expandable list: a title and its AwardBean children.
 * The child list starts empty, not null, so a fresh bean reports zero children.
 */
package net.fenrito.app.driveraward.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupBean implements Serializable {
    private String title;
    private ArrayList<AwardBean> list_child = new ArrayList<>();

    public ArrayList<AwardBean> getList_child() {
        return list_child;
    }

    public void setList_child(ArrayList<AwardBean> list_child) {
        this.list_child = list_child;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
