/*
 * Pairs a String name with an int image value and an optional Class reference, all mutable through
 * plain accessors.
 */
package net.fenrito.app.main.bean;

public class UserCenterEntity {

    private String itemName;
    private int itemImg;
    private Class<?> bindActivity;

    /**
     * Leaves bindActivity null, so getBindActivity returns null until setBindActivity is called.
     */
    public UserCenterEntity(String itemName, int itemImg) {
        this.itemName = itemName;
        this.itemImg = itemImg;
    }
    public UserCenterEntity(String itemName, int itemImg,Class<?> bindActivity) {
        this.itemName = itemName;
        this.itemImg = itemImg;
        this.bindActivity=bindActivity;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemImg() {
        return itemImg;
    }

    public void setItemImg(int itemImg) {
        this.itemImg = itemImg;
    }

    /**
     * Returns the stored Class object, not an instance of it.
     */
    public Class<?> getBindActivity() {
        return bindActivity;
    }

    public void setBindActivity(Class<?> bindActivity) {
        this.bindActivity = bindActivity;
    }
}
