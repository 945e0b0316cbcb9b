/*
 * Carries sixteen order values between callers as a mutable, Serializable holder. The only
 * constructor sets every field at once. After that, each field has a plain getter and setter that
 * store and return it unchanged. Nothing is computed, parsed or checked here, so coordinates,
 * amounts and status stay Strings exactly as supplied, and START_TIME stays a raw long.
 */
package net.fenrito.app.main.bean;

import java.io.Serializable;

/**
 * Description 当前订单
 */

/**
 * 乘客的订单
 */

public class OrderDetailsBean implements Serializable {

    private String classification;
    private String departTime;
    /**
     * requestLat and requestLng are held as text, not numbers, so a caller must parse them before
     * any arithmetic; Double.parseDouble throws on null or non-numeric text.
     */
    private String requestLat;
    private String requestLng;
    private String origin;
    /**
     * Destination and the two Dest fields start with a capital letter, so the lower-case setter
     * parameters do not shadow them and the setters can assign without this.
     */
    private String Destination;
    private String orderId;
    private String userID;
    /**
     * 订单的状态
     */
    private String status_bt;
    /**
     * 费用
     */
    private String money;

    /*是否是议价*/
    private boolean isBargain;
    private String DestLongitude;
    private String DestLatitude;

    /**
     * 乘车人电话
     */
    private String passagePhone;

    /**
     * 约车服务
     */
    private String requestServiceType;

    /**
     * 创建时间
     */
    private long START_TIME;

    public String getDestLongitude() {
        return DestLongitude;
    }

    public void setDestLongitude(String destLongitude) {
        DestLongitude = destLongitude;
    }

    public String getDestLatitude() {
        return DestLatitude;
    }

    public void setDestLatitude(String destLatitude) {
        DestLatitude = destLatitude;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public String getDepartTime() {
        return departTime;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    public String getRequestLat() {
        return requestLat;
    }

    public void setRequestLat(String requestLat) {
        this.requestLat = requestLat;
    }

    public String getRequestLng() {
        return requestLng;
    }

    public void setRequestLng(String requestLng) {
        this.requestLng = requestLng;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return Destination;
    }

    public void setDestination(String destination) {
        Destination = destination;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getStatus_bt() {
        return status_bt;
    }

    public void setStatus_bt(String status_bt) {
        this.status_bt = status_bt;
    }

    /**
     * Returns the amount as the String that was stored; no rounding, parsing or currency handling
     * happens here.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * This is the only declared constructor, so Java adds no no-argument one and every instance
     * needs all sixteen values. Most parameters are adjacent Strings, so a swapped pair still
     * compiles. Note that orderId comes first and destLatitude precedes destLongitude, an order
     * that differs from the field declarations.
     */
    public OrderDetailsBean(String orderId, String classification, String destLatitude, String destLongitude, String requestLat, String requestLng, String origin, String destination, String departTime, String userID, String status_bt, String money, boolean isBargain, String passagePhone, String requestServiceType, long START_TIME) {
        DestLongitude = destLongitude;
        DestLatitude = destLatitude;
        this.classification = classification;
        this.departTime = departTime;
        this.requestLat = requestLat;
        this.requestLng = requestLng;
        this.origin = origin;
        Destination = destination;
        this.orderId = orderId;
        this.userID = userID;
        this.status_bt = status_bt;
        this.money = money;
        this.isBargain = isBargain;
        this.passagePhone = passagePhone;
        this.requestServiceType = requestServiceType;
        this.START_TIME = START_TIME;
    }

    /**
     * Named isBargain and setBargain, so bean-style tools see a property called bargain, not
     * isBargain.
     */
    public boolean isBargain() {
        return isBargain;
    }

    public void setBargain(boolean bargain) {
        isBargain = bargain;
    }

    public String getPassagePhone() {
        return passagePhone;
    }

    public void setPassagePhone(String passagePhone) {
        this.passagePhone = passagePhone;
    }

    public String getRequestServiceType() {
        return requestServiceType;
    }

    public void setRequestServiceType(String requestServiceType) {
        this.requestServiceType = requestServiceType;
    }

    /**
     * Returns the long exactly as set; this class applies no unit or time-zone conversion.
     */
    public long getSTART_TIME() {
        return START_TIME;
    }

    public void setSTART_TIME(long START_TIME) {
        this.START_TIME = START_TIME;
    }
}
