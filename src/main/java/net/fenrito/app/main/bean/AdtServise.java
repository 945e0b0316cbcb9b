/*
 * Carries five text values for one entry as a serializable bean, each with a plain getter and
 * setter and no other logic.
 */
package net.fenrito.app.main.bean;

import java.io.Serializable;

public class AdtServise implements Serializable {
    private String title;
    private String xl;


    private String distance;
    /**
     * down_price and price are Strings, so comparing or subtracting them needs parsing first, and
     * nothing here checks that they hold numbers.
     */
    private String down_price;
    private String price;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getXl() {
        return xl;
    }

    public void setXl(String xl) {
        this.xl = xl;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDown_price() {
        return down_price;
    }

    public void setDown_price(String down_price) {
        this.down_price = down_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
