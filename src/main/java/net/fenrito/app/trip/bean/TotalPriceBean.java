/*
 * Carries a price result on top of the BaseResponse fields: six String values, each with a plain
 * getter and setter. Nothing is summed or parsed here, so any total or comparison needs the caller
 * to parse the text first.
 */
package net.fenrito.app.trip.bean;

import net.fenrito.app.base.BaseResponse;

public class TotalPriceBean extends BaseResponse {

    private String inclement_weather;

    private String other_money;

    /**
     * Named dispatchfee, without the underscore in OrderBean.DataBean's dispatch_fee, so anything
     * that matches by name treats them as different fields.
     */
    private String dispatchfee;

    /**
     * Mileage starts with a capital letter, while its accessors are getMileage and setMileage.
     */
    private String Mileage;
    private String total_time;
    private String money;

    public String getInclement_weather() {
        return inclement_weather;
    }

    public void setInclement_weather(String inclement_weather) {
        this.inclement_weather = inclement_weather;
    }

    public String getOther_money() {
        return other_money;
    }

    public void setOther_money(String other_money) {
        this.other_money = other_money;
    }

    public String getDispatchfee() {
        return dispatchfee;
    }

    public void setDispatchfee(String dispatchfee) {
        this.dispatchfee = dispatchfee;
    }

    public String getMileage() {
        return Mileage;
    }

    public void setMileage(String Mileage) {
        this.Mileage = Mileage;
    }

    public String getTotal_time() {
        return total_time;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
