/*
 * Holds one fare record as plain data. FullFareModel extends BaseResponse and adds a single
 * payload of type DataBean, and DataBean is a flat set of private fields, each with one public
 * getter and one public setter. No method here computes, validates or converts anything, so each
 * value is returned exactly as it was set. Fields that were never set keep the Java defaults: 0
 * for int fields and null for String and Object fields. Callers reach the record through
 * getData(), which returns null until setData() has stored a DataBean, so the outer object must be
 * filled before any DataBean getter is used.
 */
package net.fenrito.app.trip.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * Adds one field, data, to whatever BaseResponse already carries; getData() and setData() are the
 * only public access to it.
 */
public class FullFareModel extends BaseResponse {

    /**
     * Stays null until setData() is called, because nothing in this class creates a DataBean on
     * its own.
     */
    private DataBean data;

    /**
     * Returns the stored reference itself, not a copy, so a change made through the returned
     * DataBean is seen by every other holder of this FullFareModel.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Stores the given reference without copying or checking it; passing null clears the payload,
     * and later getData() calls then return null.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so a DataBean can be created and filled without an enclosing
     * FullFareModel instance. Its fields use three Java types: int, String and Object. Setting one
     * field never touches another.
     */
    public static class DataBean {

        /**
         * An int field cannot hold null, so an unset value and a real 0 look the same to a caller.
         * For example, getId() returns 0 both before any setId() call and after setId(0).
         */
        private int id;
        /**
         * company_id (int) and CompanyId (String) are separate fields whose names differ only in
         * spelling. Their types differ as well. A value set through setCompany_id() is not visible
         * through getCompanyId(), and the reverse.
         */
        private int company_id;
        private String CompanyId;
        private int Address;
        /**
         * OrderId here and order_id further down are two independent String fields. Code that
         * writes one and reads the other gets null back.
         */
        private String OrderId;
        /**
         * DepartTime and payer_time are text, while OrderTime, create_time, pay_time and end_time
         * are int. Comparing or ordering the String ones needs a parse by the caller, and the int
         * ones need none.
         */
        private String DepartTime;
        private int OrderTime;
        private String PassengerNote;
        private String Departure;
        /**
         * Coordinates are kept as String, so no rounding or conversion happens here. The text is
         * returned exactly as set, and a caller that needs a number must parse it and handle a
         * null or non-numeric value itself.
         */
        private String DepLongitude;
        private String DepLatitude;
        private String Destination;
        private String DestLongitude;
        private String DestLatitude;
        private int Encrypt;
        private String FareType;
        private int city_id;
        private String order_code;
        private int create_time;
        private String type_service;
        private String classification;
        private String payer_time;
        private int payer_fut;
        private String conducteur_phone;
        private String conducteur_name;
        private int conducteur_id;
        private int status;
        private int user_id;
        private String user_phone;
        private String user_name;
        private int servir_score;
        private String origin;
        private int serve_give;
        private int customer_give;
        private String order_name;
        /**
         * Amounts in this class, such as money, discounts_money, actual_amount_money and the
         * company and chauffeur shares below, are Strings. Nothing here adds, compares or checks
         * them. A value like "12.50" comes back as that same text, and any total must be computed
         * by the caller after parsing each part.
         */
        private String money;
        private String estimated_mileage;
        private int pay_time;
        /**
         * seating_count is a plain int and is not tied to the four seating fields that follow.
         * Setting it to 2 does not limit or fill seating_A to seating_D.
         */
        private int seating_count;
        /**
         * The seating fields, like every Object field in this class, accept a value of any type. A
         * caller must test the runtime type, for example with instanceof, before casting. A null
         * result means nothing was set.
         */
        private Object seating_A;
        private Object seating_B;
        private Object seating_C;
        private Object seating_D;
        private int Ridership;
        private int business_type_id;
        private int business_id;
        private String discounts_money;
        /**
         * discounts_details is Object while discounts_money is String, so the two are read in
         * different ways. One needs a type check and the other needs a parse.
         */
        private Object discounts_details;
        private String actual_amount_money;
        private String balance_payment_money;
        private String third_party_money;
        private int third_party_type;
        private String parent_company_money;
        private String superior_company_money;
        private String filiale_company_money;
        private String chauffeur_income_money;
        private int end_time;
        private String filiale_company_settlement;
        private String key;
        private String service;
        private String terimnal;
        private String trace;
        /**
         * gps_number, rates and tracks are untyped like the seating fields. Their getters hand
         * back whatever reference was stored, so a caller that mutates a returned object changes
         * the value held here too.
         */
        private Object gps_number;
        private Object rates;
        private int free_time;
        private Object tracks;
        private String user_cancel_money;
        /**
         * is_grab and is_cancel are int rather than boolean, so any number can be stored, not only
         * 0 and 1. Code that treats them as yes-or-no values must decide how to read any other
         * number.
         */
        private int is_grab;
        private String order_id;
        private String order_line_id;
        private Object seat;
        private Object require;
        private int discounts_manner;
        /**
         * total_price is Object even though the other amounts are String. It cannot go through the
         * same String parsing path without first checking its runtime type.
         */
        private Object total_price;
        private int is_cancel;
        private int force;
        /**
         * surcharge, fare and auto_cancel are Strings and are not derived from money or from each
         * other. Changing fare leaves every other amount as it was.
         */
        private String surcharge;
        private String fare;
        private String auto_cancel;
        private Object spot;
        private String VehicleNo;

        /**
         * Each getter in this class returns its field directly and each setter assigns its
         * argument unchanged. There is no range check, trimming or null check anywhere, so an
         * empty or negative value is stored as given.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Reads only the int company_id. The String CompanyId has its own getter below and is
         * never consulted here.
         */
        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public String getCompanyId() {
            return CompanyId;
        }

        public void setCompanyId(String CompanyId) {
            this.CompanyId = CompanyId;
        }

        public int getAddress() {
            return Address;
        }

        public void setAddress(int Address) {
            this.Address = Address;
        }

        public String getOrderId() {
            return OrderId;
        }

        public void setOrderId(String OrderId) {
            this.OrderId = OrderId;
        }

        public String getDepartTime() {
            return DepartTime;
        }

        public void setDepartTime(String DepartTime) {
            this.DepartTime = DepartTime;
        }

        public int getOrderTime() {
            return OrderTime;
        }

        public void setOrderTime(int OrderTime) {
            this.OrderTime = OrderTime;
        }

        public String getPassengerNote() {
            return PassengerNote;
        }

        public void setPassengerNote(String PassengerNote) {
            this.PassengerNote = PassengerNote;
        }

        public String getDeparture() {
            return Departure;
        }

        public void setDeparture(String Departure) {
            this.Departure = Departure;
        }

        public String getDepLongitude() {
            return DepLongitude;
        }

        public void setDepLongitude(String DepLongitude) {
            this.DepLongitude = DepLongitude;
        }

        public String getDepLatitude() {
            return DepLatitude;
        }

        public void setDepLatitude(String DepLatitude) {
            this.DepLatitude = DepLatitude;
        }

        public String getDestination() {
            return Destination;
        }

        public void setDestination(String Destination) {
            this.Destination = Destination;
        }

        public String getDestLongitude() {
            return DestLongitude;
        }

        public void setDestLongitude(String DestLongitude) {
            this.DestLongitude = DestLongitude;
        }

        public String getDestLatitude() {
            return DestLatitude;
        }

        public void setDestLatitude(String DestLatitude) {
            this.DestLatitude = DestLatitude;
        }

        public int getEncrypt() {
            return Encrypt;
        }

        public void setEncrypt(int Encrypt) {
            this.Encrypt = Encrypt;
        }

        public String getFareType() {
            return FareType;
        }

        public void setFareType(String FareType) {
            this.FareType = FareType;
        }

        /**
         * Returns 0 when city_id was never set, the same as for every other int getter in this
         * class.
         */
        public int getCity_id() {
            return city_id;
        }

        public void setCity_id(int city_id) {
            this.city_id = city_id;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public String getType_service() {
            return type_service;
        }

        public void setType_service(String type_service) {
            this.type_service = type_service;
        }

        public String getClassification() {
            return classification;
        }

        public void setClassification(String classification) {
            this.classification = classification;
        }

        public String getPayer_time() {
            return payer_time;
        }

        public void setPayer_time(String payer_time) {
            this.payer_time = payer_time;
        }

        public int getPayer_fut() {
            return payer_fut;
        }

        public void setPayer_fut(int payer_fut) {
            this.payer_fut = payer_fut;
        }

        public String getConducteur_phone() {
            return conducteur_phone;
        }

        public void setConducteur_phone(String conducteur_phone) {
            this.conducteur_phone = conducteur_phone;
        }

        public String getConducteur_name() {
            return conducteur_name;
        }

        public void setConducteur_name(String conducteur_name) {
            this.conducteur_name = conducteur_name;
        }

        public int getConducteur_id() {
            return conducteur_id;
        }

        public void setConducteur_id(int conducteur_id) {
            this.conducteur_id = conducteur_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public int getServir_score() {
            return servir_score;
        }

        public void setServir_score(int servir_score) {
            this.servir_score = servir_score;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public int getServe_give() {
            return serve_give;
        }

        public void setServe_give(int serve_give) {
            this.serve_give = serve_give;
        }

        public int getCustomer_give() {
            return customer_give;
        }

        public void setCustomer_give(int customer_give) {
            this.customer_give = customer_give;
        }

        public String getOrder_name() {
            return order_name;
        }

        public void setOrder_name(String order_name) {
            this.order_name = order_name;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getEstimated_mileage() {
            return estimated_mileage;
        }

        public void setEstimated_mileage(String estimated_mileage) {
            this.estimated_mileage = estimated_mileage;
        }

        public int getPay_time() {
            return pay_time;
        }

        public void setPay_time(int pay_time) {
            this.pay_time = pay_time;
        }

        public int getSeating_count() {
            return seating_count;
        }

        public void setSeating_count(int seating_count) {
            this.seating_count = seating_count;
        }

        /**
         * Returns the stored reference for seating_A without copying it. The same holds for every
         * other Object getter in this class.
         */
        public Object getSeating_A() {
            return seating_A;
        }

        public void setSeating_A(Object seating_A) {
            this.seating_A = seating_A;
        }

        public Object getSeating_B() {
            return seating_B;
        }

        public void setSeating_B(Object seating_B) {
            this.seating_B = seating_B;
        }

        public Object getSeating_C() {
            return seating_C;
        }

        public void setSeating_C(Object seating_C) {
            this.seating_C = seating_C;
        }

        public Object getSeating_D() {
            return seating_D;
        }

        public void setSeating_D(Object seating_D) {
            this.seating_D = seating_D;
        }

        public int getRidership() {
            return Ridership;
        }

        public void setRidership(int Ridership) {
            this.Ridership = Ridership;
        }

        public int getBusiness_type_id() {
            return business_type_id;
        }

        public void setBusiness_type_id(int business_type_id) {
            this.business_type_id = business_type_id;
        }

        public int getBusiness_id() {
            return business_id;
        }

        public void setBusiness_id(int business_id) {
            this.business_id = business_id;
        }

        public String getDiscounts_money() {
            return discounts_money;
        }

        public void setDiscounts_money(String discounts_money) {
            this.discounts_money = discounts_money;
        }

        public Object getDiscounts_details() {
            return discounts_details;
        }

        public void setDiscounts_details(Object discounts_details) {
            this.discounts_details = discounts_details;
        }

        /**
         * actual_amount_money is not computed from money and discounts_money. It holds only what
         * setActual_amount_money() last stored, so a caller that needs the amounts to agree must
         * check that itself.
         */
        public String getActual_amount_money() {
            return actual_amount_money;
        }

        public void setActual_amount_money(String actual_amount_money) {
            this.actual_amount_money = actual_amount_money;
        }

        public String getBalance_payment_money() {
            return balance_payment_money;
        }

        public void setBalance_payment_money(String balance_payment_money) {
            this.balance_payment_money = balance_payment_money;
        }

        public String getThird_party_money() {
            return third_party_money;
        }

        public void setThird_party_money(String third_party_money) {
            this.third_party_money = third_party_money;
        }

        public int getThird_party_type() {
            return third_party_type;
        }

        public void setThird_party_type(int third_party_type) {
            this.third_party_type = third_party_type;
        }

        public String getParent_company_money() {
            return parent_company_money;
        }

        public void setParent_company_money(String parent_company_money) {
            this.parent_company_money = parent_company_money;
        }

        public String getSuperior_company_money() {
            return superior_company_money;
        }

        public void setSuperior_company_money(String superior_company_money) {
            this.superior_company_money = superior_company_money;
        }

        public String getFiliale_company_money() {
            return filiale_company_money;
        }

        public void setFiliale_company_money(String filiale_company_money) {
            this.filiale_company_money = filiale_company_money;
        }

        public String getChauffeur_income_money() {
            return chauffeur_income_money;
        }

        public void setChauffeur_income_money(String chauffeur_income_money) {
            this.chauffeur_income_money = chauffeur_income_money;
        }

        public int getEnd_time() {
            return end_time;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }

        public String getFiliale_company_settlement() {
            return filiale_company_settlement;
        }

        public void setFiliale_company_settlement(String filiale_company_settlement) {
            this.filiale_company_settlement = filiale_company_settlement;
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

        public String getTrace() {
            return trace;
        }

        public void setTrace(String trace) {
            this.trace = trace;
        }

        public Object getGps_number() {
            return gps_number;
        }

        public void setGps_number(Object gps_number) {
            this.gps_number = gps_number;
        }

        public Object getRates() {
            return rates;
        }

        public void setRates(Object rates) {
            this.rates = rates;
        }

        public int getFree_time() {
            return free_time;
        }

        public void setFree_time(int free_time) {
            this.free_time = free_time;
        }

        public Object getTracks() {
            return tracks;
        }

        public void setTracks(Object tracks) {
            this.tracks = tracks;
        }

        public String getUser_cancel_money() {
            return user_cancel_money;
        }

        public void setUser_cancel_money(String user_cancel_money) {
            this.user_cancel_money = user_cancel_money;
        }

        public int getIs_grab() {
            return is_grab;
        }

        public void setIs_grab(int is_grab) {
            this.is_grab = is_grab;
        }

        /**
         * Reads the snake_case order_id. This is not the same field that getOrderId() returns.
         */
        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_line_id() {
            return order_line_id;
        }

        public void setOrder_line_id(String order_line_id) {
            this.order_line_id = order_line_id;
        }

        public Object getSeat() {
            return seat;
        }

        public void setSeat(Object seat) {
            this.seat = seat;
        }

        public Object getRequire() {
            return require;
        }

        public void setRequire(Object require) {
            this.require = require;
        }

        public int getDiscounts_manner() {
            return discounts_manner;
        }

        public void setDiscounts_manner(int discounts_manner) {
            this.discounts_manner = discounts_manner;
        }

        /**
         * Callers cannot assume a numeric type here. The value may be any object or null,
         * depending on what setTotal_price() received.
         */
        public Object getTotal_price() {
            return total_price;
        }

        public void setTotal_price(Object total_price) {
            this.total_price = total_price;
        }

        public int getIs_cancel() {
            return is_cancel;
        }

        public void setIs_cancel(int is_cancel) {
            this.is_cancel = is_cancel;
        }

        public int getForce() {
            return force;
        }

        public void setForce(int force) {
            this.force = force;
        }

        public String getSurcharge() {
            return surcharge;
        }

        public void setSurcharge(String surcharge) {
            this.surcharge = surcharge;
        }

        public String getFare() {
            return fare;
        }

        public void setFare(String fare) {
            this.fare = fare;
        }

        public String getAuto_cancel() {
            return auto_cancel;
        }

        public void setAuto_cancel(String auto_cancel) {
            this.auto_cancel = auto_cancel;
        }

        public Object getSpot() {
            return spot;
        }

        public void setSpot(Object spot) {
            this.spot = spot;
        }

        public String getVehicleNo() {
            return VehicleNo;
        }

        /**
         * Last accessor pair of DataBean. Like the others, it stores the String reference as
         * given, including null.
         */
        public void setVehicleNo(String VehicleNo) {
            this.VehicleNo = VehicleNo;
        }
    }
}
