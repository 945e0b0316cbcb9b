/*
 * Collects the values of one request in a mutable holder that extends BaseResponse. Each field has
 * a getter and setter that store and return it without checks or conversion. Coordinates, times
 * and ids stay Strings or longs as given, and the three Integer lists are held by reference. Only
 * Ridership is a boxed Integer, so it alone reads as null rather than a primitive default until it
 * is set.
 */
package net.fenrito.app.main.bean;

import java.util.List;

import net.fenrito.app.base.BaseResponse;

/**
 * Unset fields default to null for Strings, lists and Ridership, to false for the booleans, and to
 * 0 for maxSearchTime, START_TIME and lock_time.
 */
public class YuYueOrderBean extends BaseResponse {
    /**
     * 用户ID
     */
    private String userID;
    /**
     * 乘车人,电话
     */
    private String PassengerPhone;
    /**
     * 预约出发时间
     */
    private String departTime;
    private String voice;

    /**
     * 是否加急订单
     */
    private boolean isGrab;

    /**
     * 服务ID
     */
    private String typeService;

    /**
     * 目的地
     */
    private String Destination;
    /**
     * 目的地经纬度
     */
    private String DestLongitude;
    private String DestLatitude;
    /**
     * 上车经纬度
     */
    private String requestLat;
    /**
     * requestLat and requestLng are Strings, so parse them before numeric use; Double.parseDouble
     * throws on null or non-numeric text.
     */
    private String requestLng;
    /**
     * 来源
     */
    private String origin;
    /**
     * 是否是议价
     */
    private boolean isBargain;
    /**
     * cityID and enterpriseId are separate String fields, so setting one does not change the
     * other.
     */
    private String cityID;
    /**
     * 延迟派送
     */
    private String dispatchfee;

    /**
     * 叫车类型
     */
    private List<Integer> requestCarType;
    /**
     * 叫车业务
     */
    private List<Integer> requestBusinessType;

    /**
     * 附加服务
     */
    private List<Integer> requestService;
    /**
     * 订单ID
     */
    private String orderId;
    /**
     * 最大查找许时间（秒）
     */
    private long maxSearchTime;
    /**
     * 开始查找时间
     */
    private long START_TIME;

    /**
     * 出行方式
     * classification 1,专车
     * classification 2,拼车
     */
    private String classification;

    /**
     * 艾瑞地图
     * 城市ID
     */
    private String enterpriseId;
    /**
     * requestServiceType and typeService are two independent String fields with their own
     * accessors.
     */
    private String requestServiceType;

    /**
     * 是否允许路上拼车
     */
    private boolean is_sharing_car;

    /*乘坐人数*/
    private Integer Ridership;

    /*艾瑞地图拼车参数*/
    private int lock_time;

    /**
     * 企业订单
     */
    private String company_id;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getPassengerPhone() {
        return PassengerPhone;
    }

    /**
     * PassengerPhone is capitalised, so the lower-case parameter does not shadow it and no this.
     * is needed.
     */
    public void setPassengerPhone(String passengerPhone) {
        PassengerPhone = passengerPhone;
    }

    public String getDestination() {
        return Destination;
    }

    public void setDestination(String destination) {
        Destination = destination;
    }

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

    public String getDispatchfee() {
        return dispatchfee;
    }

    public void setDispatchfee(String dispatchfee) {
        this.dispatchfee = dispatchfee;
    }


    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }


    public String getTypeService() {
        return typeService;
    }

    public void setTypeService(String typeService) {
        this.typeService = typeService;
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

    /**
     * The accessor pair isBargain/setBargain makes bean tools see a property named bargain;
     * isGrab/setGrab likewise gives grab.
     */
    public boolean isBargain() {
        return isBargain;
    }

    public void setBargain(boolean bargain) {
        isBargain = bargain;
    }

    public boolean isGrab() {
        return isGrab;
    }

    public void setGrab(boolean grab) {
        isGrab = grab;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * The three list getters return the stored List itself, so changes made through the result
     * alter this bean. Each returns null until its setter runs.
     */
    public List<Integer> getRequestBusinessType() {
        return requestBusinessType;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setRequestBusinessType(List<Integer> requestBusinessType) {
        this.requestBusinessType = requestBusinessType;
    }

    public List<Integer> getRequestCarType() {
        return requestCarType;
    }

    public void setRequestCarType(List<Integer> requestCarType) {
        this.requestCarType = requestCarType;
    }

    public List<Integer> getRequestService() {
        return requestService;
    }

    public void setRequestService(List<Integer> requestService) {
        this.requestService = requestService;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns the long exactly as set; nothing here counts down from START_TIME or compares the
     * two.
     */
    public long getMaxSearchTime() {
        return maxSearchTime;
    }

    public void setMaxSearchTime(long maxSearchTime) {
        this.maxSearchTime = maxSearchTime;
    }

    /**
     * START_TIME is a raw long with no unit applied by this class.
     */
    public long getSTART_TIME() {
        return START_TIME;
    }

    public void setSTART_TIME(long START_TIME) {
        this.START_TIME = START_TIME;
    }

    public String getRequestServiceType() {
        return requestServiceType;
    }

    public void setRequestServiceType(String requestServiceType) {
        this.requestServiceType = requestServiceType;
    }

    /**
     * Named isIs_sharing_car, so bean tooling derives the property name is_sharing_car.
     */
    public boolean isIs_sharing_car() {
        return is_sharing_car;
    }

    public void setIs_sharing_car(boolean is_sharing_car) {
        this.is_sharing_car = is_sharing_car;
    }

    /**
     * Returns the boxed Integer, which is null until setRidership runs. Assigning it to an int
     * before then throws NullPointerException through auto-unboxing.
     */
    public Integer getRidership() {
        return Ridership;
    }

    /**
     * Takes a primitive int that is auto-boxed on assignment, so this setter can never put the
     * field back to null.
     */
    public void setRidership(int ridership) {
        Ridership = ridership;
    }

    /**
     * Returns 0 when lock_time was never set.
     */
    public int getLock_time() {
        return lock_time;
    }

    public void setLock_time(int lock_time) {
        this.lock_time = lock_time;
    }

    /**
     * company_id is a String here but an int in SFBean.DataBean, so copying between them needs
     * parsing or String.valueOf.
     */
    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }
}
