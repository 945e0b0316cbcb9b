/*
 * Holds one order record as a flat, serializable bag of fields, with a plain getter and setter for
 * each and no other behaviour: setters store the given reference and getters hand it back, so
 * nothing is validated, converted or defaulted. Every field is a reference type (String, Integer,
 * Long, Boolean or BigDecimal), so a freshly built instance reports null for all of them until
 * something sets them. The class does not override equals, hashCode or toString, so two instances
 * holding identical values still compare unequal and hash differently.
 */
package net.fenrito.app.main.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class MxOrder implements Serializable {
    /**
     * Like every Integer field here, id stays null until set, so unboxing it, as in int n =
     * order.getId(), throws NullPointerException on an unset instance.
     */
    private Integer id;
    /**
     * companyId (Integer) and companyid (String) are two separate fields whose names differ only
     * in letter case; each has its own accessor pair, getCompanyId and getCompanyid, and setting
     * one leaves the other untouched.
     */
    private Integer companyId;
    private String companyid;
    private Integer address;
    /**
     * orderid is a String, distinct from the Integer orderId declared further down; getOrderid and
     * getOrderId read different fields, so a value written through one accessor is not visible
     * through the other.
     */
    private String orderid;
    /**
     * Time-like values use mixed types across this class: departtime, payerTime and travelTime are
     * Strings, ordertime, createTime, payTime, endTime and freeTime are Longs, cancelTime is an
     * Integer and passengersTime is a BigDecimal, so code comparing them must convert each one
     * according to its own type.
     */
    private String departtime;
    private Long ordertime;
    private String passengernote;
    private String departure;
    /**
     * Coordinates are kept as Strings, not numbers, so any distance or map calculation has to
     * parse deplongitude, deplatitude, destlongitude and destlatitude first; an unset or
     * non-numeric value fails at that parse, not when it is stored here.
     */
    private String deplongitude;
    private String deplatitude;
    private String destination;
    private String destlongitude;
    private String destlatitude;
    /**
     * Boolean wrappers like encrypt can hold null as well as true or false; writing if
     * (order.getEncrypt()) unboxes and throws NullPointerException when the field was never set,
     * so use Boolean.TRUE.equals(...) wherever null is possible.
     */
    private Boolean encrypt;
    private String faretype;
    private Integer cityId;
    private String orderCode;
    private Long createTime;
    private String typeService;
    private String classification;
    private String payerTime;
    private Boolean payerFut;
    /**
     * conducteurPhone and userPhone are plain Strings with no format check; conducteurVirtual and
     * userVirtual are separate fields and are never filled from them by this class.
     */
    private String conducteurPhone;
    private String conducteurName;
    private Integer conducteurId;
    private Integer status;
    private Integer userId;
    private String userPhone;
    private String userName;
    private Integer servirScore;
    private String origin;
    private Integer serveGive;
    private Integer customerGive;
    private String orderName;
    /**
     * Monetary amounts use BigDecimal, whose equals also compares scale: 10.0 and 10.00 are
     * unequal by equals, yet compareTo returns 0 for them, so compare amounts with compareTo.
     */
    private BigDecimal money;
    private BigDecimal estimatedMileage;
    private Long payTime;
    /**
     * seatingCount is a count held as an Integer, while seatingA to seatingD are BigDecimal
     * values; the class keeps no link between them, so nothing checks that the count matches how
     * many of the four are set.
     */
    private Integer seatingCount;
    private BigDecimal seatingA;
    private BigDecimal seatingB;
    private BigDecimal seatingC;
    private BigDecimal seatingD;
    private Integer ridership;
    private Integer businessTypeId;
    private Integer businessId;
    /**
     * No amount here is derived from another: actualAmountMoney is not computed from money minus
     * discountsMoney, and the company and chauffeur shares are neither summed nor checked, so
     * whoever fills the object must keep them consistent.
     */
    private BigDecimal discountsMoney;
    private String discountsDetails;
    private BigDecimal actualAmountMoney;
    private BigDecimal balancePaymentMoney;
    private BigDecimal thirdPartyMoney;
    /**
     * thirdPartyType is a Boolean flag stored beside thirdPartyMoney; nothing here makes the
     * amount depend on the flag, so a null or false flag can sit next to a non-zero amount.
     */
    private Boolean thirdPartyType;
    private BigDecimal parentCompanyMoney;
    private BigDecimal superiorCompanyMoney;
    private BigDecimal filialeCompanyMoney;
    private BigDecimal chauffeurIncomeMoney;
    private Long endTime;
    private String arriveLocation;
    private String beganLocation;
    private String passengersLocation;
    private BigDecimal filialeCompanySettlement;
    private String key;
    private String service;
    private String terimnal;
    private String gpsNumber;
    private String trace;
    private String rates;
    private Long freeTime;
    private String tracks;
    private BigDecimal userCancelMoney;
    /**
     * The Boolean fields isGrab, isCancel, isType, isRouting, isPrivacy and isBjnews are reached
     * through accessors without the is prefix (getGrab, setCancel and so on), so JavaBeans
     * introspection reports properties named grab, cancel, type, routing, privacy and bjnews,
     * while anything that reads fields directly sees the is-prefixed names.
     */
    private Boolean isGrab;
    private Integer orderId;
    private Integer orderLineId;
    private String seat;
    private String require;
    private Boolean discountsManner;
    /**
     * totalPrice is a String while fare, surcharge and the other amounts are BigDecimal, so
     * combining it with them needs an explicit new BigDecimal(totalPrice), which throws
     * NumberFormatException on text that is not a plain number.
     */
    private String totalPrice;
    private Boolean isCancel;
    private Boolean force;
    private BigDecimal surcharge;
    private BigDecimal fare;
    private String autoCancel;
    private String spot;
    private Integer mtStatus;
    private String mtorderid;
    private String description;
    private String partnercartypeid;
    private String transactionId;
    private Integer enterpriseId;
    private Integer cancelTime;
    private Boolean isType;
    private BigDecimal dispatchFee;
    private String conducteurVirtual;
    private String userVirtual;
    private String destinationLocation;
    private String recognitionLocation;
    private String eventcode;
    /**
     * highwayprice, tollprice and parkprice are separate BigDecimal fields with no total kept
     * beside them; summing them with add needs a null check on each, because BigDecimal.add throws
     * NullPointerException for a null argument.
     */
    private BigDecimal highwayprice;
    private BigDecimal tollprice;
    private BigDecimal parkprice;
    private Boolean isRouting;
    private String ticketNo;
    private Boolean isPrivacy;
    private Integer cancelcode;
    private String cancellationReasons;
    private BigDecimal passengersTime;
    private Boolean isBjnews;
    private Integer lineId;
    private String vehicleBrand;
    private String vehicleNumber;
    private String travelTime;
    private String supplement;
    private String voice;
    private String reason;
    private String ordersFrom;
    private String otherBlock;
    private String asyncBlock;
    private Integer budgetConducteurId;
    /**
     * calling_id keeps its underscore in the accessor names getCalling_id and setCalling_id, so
     * the bean property name carries the underscore too, and is_sharing_car behaves the same way.
     */
    private String calling_id;
    /**
     * is_sharing_car is an Integer, not a Boolean, so it can be null or any int value; the class
     * does not restrict it to particular codes.
     */
    private Integer is_sharing_car;

    public Integer getId() {
        return id;
    }

    /**
     * Like every setter in this class, this assigns without checks, so passing null clears the
     * field and any value, including zero or a negative number, is kept exactly as given.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    /**
     * Returns the String companyid, not the Integer companyId read by getCompanyId just above.
     */
    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public Integer getAddress() {
        return address;
    }

    public void setAddress(Integer address) {
        this.address = address;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getDeparttime() {
        return departtime;
    }

    public void setDeparttime(String departtime) {
        this.departtime = departtime;
    }

    public Long getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(Long ordertime) {
        this.ordertime = ordertime;
    }

    public String getPassengernote() {
        return passengernote;
    }

    public void setPassengernote(String passengernote) {
        this.passengernote = passengernote;
    }

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getDeplongitude() {
        return deplongitude;
    }

    public void setDeplongitude(String deplongitude) {
        this.deplongitude = deplongitude;
    }

    public String getDeplatitude() {
        return deplatitude;
    }

    public void setDeplatitude(String deplatitude) {
        this.deplatitude = deplatitude;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDestlongitude() {
        return destlongitude;
    }

    public void setDestlongitude(String destlongitude) {
        this.destlongitude = destlongitude;
    }

    public String getDestlatitude() {
        return destlatitude;
    }

    public void setDestlatitude(String destlatitude) {
        this.destlatitude = destlatitude;
    }

    public Boolean getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(Boolean encrypt) {
        this.encrypt = encrypt;
    }

    public String getFaretype() {
        return faretype;
    }

    public void setFaretype(String faretype) {
        this.faretype = faretype;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getTypeService() {
        return typeService;
    }

    public void setTypeService(String typeService) {
        this.typeService = typeService;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public String getPayerTime() {
        return payerTime;
    }

    public void setPayerTime(String payerTime) {
        this.payerTime = payerTime;
    }

    public Boolean getPayerFut() {
        return payerFut;
    }

    public void setPayerFut(Boolean payerFut) {
        this.payerFut = payerFut;
    }

    public String getConducteurPhone() {
        return conducteurPhone;
    }

    public void setConducteurPhone(String conducteurPhone) {
        this.conducteurPhone = conducteurPhone;
    }

    public String getConducteurName() {
        return conducteurName;
    }

    public void setConducteurName(String conducteurName) {
        this.conducteurName = conducteurName;
    }

    public Integer getConducteurId() {
        return conducteurId;
    }

    public void setConducteurId(Integer conducteurId) {
        this.conducteurId = conducteurId;
    }

    /**
     * status and mtStatus are separate Integer fields; this class defines no allowed values for
     * either, so any int, or null, passes straight through.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getServirScore() {
        return servirScore;
    }

    public void setServirScore(Integer servirScore) {
        this.servirScore = servirScore;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public Integer getServeGive() {
        return serveGive;
    }

    public void setServeGive(Integer serveGive) {
        this.serveGive = serveGive;
    }

    public Integer getCustomerGive() {
        return customerGive;
    }

    public void setCustomerGive(Integer customerGive) {
        this.customerGive = customerGive;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    /**
     * Returns the stored BigDecimal reference itself; BigDecimal is immutable, so a caller cannot
     * alter this order's amount through it, only replace it with setMoney.
     */
    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public BigDecimal getEstimatedMileage() {
        return estimatedMileage;
    }

    public void setEstimatedMileage(BigDecimal estimatedMileage) {
        this.estimatedMileage = estimatedMileage;
    }

    public Long getPayTime() {
        return payTime;
    }

    public void setPayTime(Long payTime) {
        this.payTime = payTime;
    }

    public Integer getSeatingCount() {
        return seatingCount;
    }

    public void setSeatingCount(Integer seatingCount) {
        this.seatingCount = seatingCount;
    }

    public BigDecimal getSeatingA() {
        return seatingA;
    }

    public void setSeatingA(BigDecimal seatingA) {
        this.seatingA = seatingA;
    }

    public BigDecimal getSeatingB() {
        return seatingB;
    }

    public void setSeatingB(BigDecimal seatingB) {
        this.seatingB = seatingB;
    }

    public BigDecimal getSeatingC() {
        return seatingC;
    }

    public void setSeatingC(BigDecimal seatingC) {
        this.seatingC = seatingC;
    }

    public BigDecimal getSeatingD() {
        return seatingD;
    }

    public void setSeatingD(BigDecimal seatingD) {
        this.seatingD = seatingD;
    }

    public Integer getRidership() {
        return ridership;
    }

    public void setRidership(Integer ridership) {
        this.ridership = ridership;
    }

    public Integer getBusinessTypeId() {
        return businessTypeId;
    }

    public void setBusinessTypeId(Integer businessTypeId) {
        this.businessTypeId = businessTypeId;
    }

    public Integer getBusinessId() {
        return businessId;
    }

    public void setBusinessId(Integer businessId) {
        this.businessId = businessId;
    }

    public BigDecimal getDiscountsMoney() {
        return discountsMoney;
    }

    /**
     * No sign or scale is enforced, so a negative amount, or one with extra decimal places such as
     * 1.005, is stored unchanged.
     */
    public void setDiscountsMoney(BigDecimal discountsMoney) {
        this.discountsMoney = discountsMoney;
    }

    public String getDiscountsDetails() {
        return discountsDetails;
    }

    public void setDiscountsDetails(String discountsDetails) {
        this.discountsDetails = discountsDetails;
    }

    public BigDecimal getActualAmountMoney() {
        return actualAmountMoney;
    }

    public void setActualAmountMoney(BigDecimal actualAmountMoney) {
        this.actualAmountMoney = actualAmountMoney;
    }

    public BigDecimal getBalancePaymentMoney() {
        return balancePaymentMoney;
    }

    public void setBalancePaymentMoney(BigDecimal balancePaymentMoney) {
        this.balancePaymentMoney = balancePaymentMoney;
    }

    public BigDecimal getThirdPartyMoney() {
        return thirdPartyMoney;
    }

    public void setThirdPartyMoney(BigDecimal thirdPartyMoney) {
        this.thirdPartyMoney = thirdPartyMoney;
    }

    public Boolean getThirdPartyType() {
        return thirdPartyType;
    }

    public void setThirdPartyType(Boolean thirdPartyType) {
        this.thirdPartyType = thirdPartyType;
    }

    public BigDecimal getParentCompanyMoney() {
        return parentCompanyMoney;
    }

    public void setParentCompanyMoney(BigDecimal parentCompanyMoney) {
        this.parentCompanyMoney = parentCompanyMoney;
    }

    public BigDecimal getSuperiorCompanyMoney() {
        return superiorCompanyMoney;
    }

    public void setSuperiorCompanyMoney(BigDecimal superiorCompanyMoney) {
        this.superiorCompanyMoney = superiorCompanyMoney;
    }

    public BigDecimal getFilialeCompanyMoney() {
        return filialeCompanyMoney;
    }

    public void setFilialeCompanyMoney(BigDecimal filialeCompanyMoney) {
        this.filialeCompanyMoney = filialeCompanyMoney;
    }

    public BigDecimal getChauffeurIncomeMoney() {
        return chauffeurIncomeMoney;
    }

    public void setChauffeurIncomeMoney(BigDecimal chauffeurIncomeMoney) {
        this.chauffeurIncomeMoney = chauffeurIncomeMoney;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public BigDecimal getFilialeCompanySettlement() {
        return filialeCompanySettlement;
    }

    public void setFilialeCompanySettlement(BigDecimal filialeCompanySettlement) {
        this.filialeCompanySettlement = filialeCompanySettlement;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getTerimnal() {
        return terimnal;
    }

    public void setTerimnal(String terimnal) {
        this.terimnal = terimnal;
    }

    /**
     * Accessors are not in field order: getTrace comes before getGpsNumber although gpsNumber is
     * declared first, and the location and enterpriseId accessors sit far from their fields, so
     * look members up by name.
     */
    public String getTrace() {
        return trace;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    public String getGpsNumber() {
        return gpsNumber;
    }

    public void setGpsNumber(String gpsNumber) {
        this.gpsNumber = gpsNumber;
    }

    public String getRates() {
        return rates;
    }

    public void setRates(String rates) {
        this.rates = rates;
    }

    public Long getFreeTime() {
        return freeTime;
    }

    public void setFreeTime(Long freeTime) {
        this.freeTime = freeTime;
    }

    public String getTracks() {
        return tracks;
    }

    public void setTracks(String tracks) {
        this.tracks = tracks;
    }

    public BigDecimal getUserCancelMoney() {
        return userCancelMoney;
    }

    public void setUserCancelMoney(BigDecimal userCancelMoney) {
        this.userCancelMoney = userCancelMoney;
    }

    public Boolean getGrab() {
        return isGrab;
    }

    public void setGrab(Boolean grab) {
        isGrab = grab;
    }

    /**
     * Reads the Integer orderId; the String orderid has its own accessor getOrderid, and the two
     * are never kept in step.
     */
    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getOrderLineId() {
        return orderLineId;
    }

    public void setOrderLineId(Integer orderLineId) {
        this.orderLineId = orderLineId;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getRequire() {
        return require;
    }

    public void setRequire(String require) {
        this.require = require;
    }

    public Boolean getDiscountsManner() {
        return discountsManner;
    }

    public void setDiscountsManner(Boolean discountsManner) {
        this.discountsManner = discountsManner;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    /**
     * Stores the text as given, so a value such as "12.50" stays a String, with no parsing or
     * formatting on the way in.
     */
    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Returns isCancel, which is independent of cancelTime, cancelcode, cancellationReasons,
     * autoCancel and userCancelMoney; setting one of them does not change the others.
     */
    public Boolean getCancel() {
        return isCancel;
    }

    public void setCancel(Boolean cancel) {
        isCancel = cancel;
    }

    public Boolean getForce() {
        return force;
    }

    public void setForce(Boolean force) {
        this.force = force;
    }

    public BigDecimal getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(BigDecimal surcharge) {
        this.surcharge = surcharge;
    }

    public BigDecimal getFare() {
        return fare;
    }

    public void setFare(BigDecimal fare) {
        this.fare = fare;
    }

    public String getAutoCancel() {
        return autoCancel;
    }

    public void setAutoCancel(String autoCancel) {
        this.autoCancel = autoCancel;
    }

    public String getSpot() {
        return spot;
    }

    public void setSpot(String spot) {
        this.spot = spot;
    }

    public Integer getMtStatus() {
        return mtStatus;
    }

    public void setMtStatus(Integer mtStatus) {
        this.mtStatus = mtStatus;
    }

    public String getMtorderid() {
        return mtorderid;
    }

    public void setMtorderid(String mtorderid) {
        this.mtorderid = mtorderid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPartnercartypeid() {
        return partnercartypeid;
    }

    public void setPartnercartypeid(String partnercartypeid) {
        this.partnercartypeid = partnercartypeid;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public Integer getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(Integer cancelTime) {
        this.cancelTime = cancelTime;
    }

    /**
     * getType returns the Boolean isType, not a type code; it is unrelated to typeService,
     * businessTypeId and faretype, which are separate fields.
     */
    public Boolean getType() {
        return isType;
    }

    public void setType(Boolean type) {
        isType = type;
    }

    public BigDecimal getDispatchFee() {
        return dispatchFee;
    }

    public void setDispatchFee(BigDecimal dispatchFee) {
        this.dispatchFee = dispatchFee;
    }

    public String getConducteurVirtual() {
        return conducteurVirtual;
    }

    public void setConducteurVirtual(String conducteurVirtual) {
        this.conducteurVirtual = conducteurVirtual;
    }

    public String getUserVirtual() {
        return userVirtual;
    }

    public void setUserVirtual(String userVirtual) {
        this.userVirtual = userVirtual;
    }

    /**
     * arriveLocation, beganLocation, passengersLocation, destinationLocation and
     * recognitionLocation are free-form Strings, separate from the coordinate fields; nothing here
     * parses them or keeps them in step with departure or destination.
     */
    public String getArriveLocation() {
        return arriveLocation;
    }

    public void setArriveLocation(String arriveLocation) {
        this.arriveLocation = arriveLocation;
    }

    public String getBeganLocation() {
        return beganLocation;
    }

    public void setBeganLocation(String beganLocation) {
        this.beganLocation = beganLocation;
    }

    public String getPassengersLocation() {
        return passengersLocation;
    }

    public void setPassengersLocation(String passengersLocation) {
        this.passengersLocation = passengersLocation;
    }

    public String getDestinationLocation() {
        return destinationLocation;
    }

    public void setDestinationLocation(String destinationLocation) {
        this.destinationLocation = destinationLocation;
    }

    public String getRecognitionLocation() {
        return recognitionLocation;
    }

    public void setRecognitionLocation(String recognitionLocation) {
        this.recognitionLocation = recognitionLocation;
    }

    public String getEventcode() {
        return eventcode;
    }

    public void setEventcode(String eventcode) {
        this.eventcode = eventcode;
    }

    public BigDecimal getHighwayprice() {
        return highwayprice;
    }

    public void setHighwayprice(BigDecimal highwayprice) {
        this.highwayprice = highwayprice;
    }

    public BigDecimal getTollprice() {
        return tollprice;
    }

    public void setTollprice(BigDecimal tollprice) {
        this.tollprice = tollprice;
    }

    public BigDecimal getParkprice() {
        return parkprice;
    }

    public void setParkprice(BigDecimal parkprice) {
        this.parkprice = parkprice;
    }

    /**
     * Reads isRouting; a null result means the flag was never set, not that it is false.
     */
    public Boolean getRouting() {
        return isRouting;
    }

    public void setRouting(Boolean routing) {
        isRouting = routing;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public Boolean getPrivacy() {
        return isPrivacy;
    }

    public void setPrivacy(Boolean privacy) {
        isPrivacy = privacy;
    }

    /**
     * cancelcode is an Integer kept apart from the text in cancellationReasons; no mapping between
     * a code and its reason lives in this class.
     */
    public Integer getCancelcode() {
        return cancelcode;
    }

    public void setCancelcode(Integer cancelcode) {
        this.cancelcode = cancelcode;
    }

    public String getCancellationReasons() {
        return cancellationReasons;
    }

    public void setCancellationReasons(String cancellationReasons) {
        this.cancellationReasons = cancellationReasons;
    }

    /**
     * Unlike the other time values this is a BigDecimal, so it can carry a fractional part such as
     * 2.5; converting with longValue or intValue drops that fraction.
     */
    public BigDecimal getPassengersTime() {
        return passengersTime;
    }

    public void setPassengersTime(BigDecimal passengersTime) {
        this.passengersTime = passengersTime;
    }

    public Boolean getBjnews() {
        return isBjnews;
    }

    public void setBjnews(Boolean bjnews) {
        isBjnews = bjnews;
    }

    public Integer getLineId() {
        return lineId;
    }

    public void setLineId(Integer lineId) {
        this.lineId = lineId;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getTravelTime() {
        return travelTime;
    }

    public void setTravelTime(String travelTime) {
        this.travelTime = travelTime;
    }

    public String getSupplement() {
        return supplement;
    }

    public void setSupplement(String supplement) {
        this.supplement = supplement;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public Integer getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(Integer enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    /**
     * reason is separate from cancellationReasons and description; each String is set and read on
     * its own.
     */
    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getOrdersFrom() {
        return ordersFrom;
    }

    public void setOrdersFrom(String ordersFrom) {
        this.ordersFrom = ordersFrom;
    }

    public String getOtherBlock() {
        return otherBlock;
    }

    public void setOtherBlock(String otherBlock) {
        this.otherBlock = otherBlock;
    }

    public String getAsyncBlock() {
        return asyncBlock;
    }

    public void setAsyncBlock(String asyncBlock) {
        this.asyncBlock = asyncBlock;
    }

    /**
     * budgetConducteurId and conducteurId are separate Integer fields, so a value set on one is
     * not reflected in the other.
     */
    public Integer getBudgetConducteurId() {
        return budgetConducteurId;
    }

    public void setBudgetConducteurId(Integer budgetConducteurId) {
        this.budgetConducteurId = budgetConducteurId;
    }

    public String getCalling_id() {
        return calling_id;
    }

    public void setCalling_id(String calling_id) {
        this.calling_id = calling_id;
    }

    /**
     * Returns the raw Integer; treat null separately from 0, since nothing here maps an unset
     * value to a default.
     */
    public Integer getIs_sharing_car() {
        return is_sharing_car;
    }

    public void setIs_sharing_car(Integer is_sharing_car) {
        this.is_sharing_car = is_sharing_car;
    }
}
