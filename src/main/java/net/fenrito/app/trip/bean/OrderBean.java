/*
 * Holds one response payload: the BaseResponse fields plus a top-level restimatedDelayTime and a
 * list of DataBean records. Each record is a flat set of order fields with one getter and one
 * setter per field. No method computes anything: every getter returns the stored field as it is
 * and every setter overwrites it, so callers see exactly what was last set. Numeric fields read 0
 * and reference fields read null until set. Amounts, coordinates and most times are kept as
 * String, so any arithmetic on them needs a parse first, and a few fields are typed Object and
 * keep whatever value was assigned.
 */
package net.fenrito.app.trip.bean;

import java.util.List;

import net.fenrito.app.base.BaseBean;
import net.fenrito.app.base.BaseResponse;

/**
 * Extends BaseResponse, while DataBean below extends BaseBean, so the outer object and its records
 * inherit different base members.
 */
public class OrderBean extends BaseResponse {

    /**
     * A delay value at response level. DataBean has its own field of the same name, and the two
     * are stored separately, so setting one never changes the other.
     */
    private int restimatedDelayTime;

    /**
     * Null until setData is called, so callers that iterate it must check for null first; a
     * missing list and an empty list are different states here.
     */
    private List<DataBean> data;

    /**
     * Returns 0 when the value was never set, the same as an explicit 0.
     */
    public int getRestimatedDelayTime() {
        return restimatedDelayTime;
    }

    public void setRestimatedDelayTime(int restimatedDelayTime) {
        this.restimatedDelayTime = restimatedDelayTime;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this response.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record in data. Besides the BaseBean members it declares only private fields with one
     * getter and one setter each. No field depends on another, so setting them in any order gives
     * the same result.
     */
    public static class DataBean extends BaseBean {

        /**
         * Held as an int rather than a boolean, so a caller must decide how to read values other
         * than 0 and 1; it reads 0 until set.
         */
        private int is_bargain;
        public int getIs_bargain() {
            return is_bargain;
        }

        public void setIs_bargain(int is_bargain) {
            this.is_bargain = is_bargain;
        }
        /**
         * 是否强制点对点
         */
        private int force;

        /**
         * Returns the int as stored, so for this yes/no value a 0 cannot be told apart from a
         * record where it was never set.
         */
        public int getForce() {
            return force;
        }

        public void setForce(int force) {
            this.force = force;
        }
        /**
         * Independent of the outer OrderBean.restimatedDelayTime: a record's value is whatever was
         * set on that record, with no fallback to the response-level one.
         */
        private int restimatedDelayTime;

        public int getRestimatedDelayTime() {
            return restimatedDelayTime;
        }

        public void setRestimatedDelayTime(int restimatedDelayTime) {
            this.restimatedDelayTime = restimatedDelayTime;
        }

        /**
         * A text label. The numeric business_type_id further down is a separate field, and this
         * class does not keep the two in step.
         */
        private String business_type_name;

        public String getBusiness_type_name() {
            return business_type_name;
        }

        public void setBusiness_type_name(String business_type_name) {
            this.business_type_name = business_type_name;
        }

        /**
         * 是否限行费
         */
        private String surcharge;

        /**
         * Although the comment above describes a yes/no value, the field is a String, so a check
         * on it compares text, and an unset value is null rather than false.
         */
        public String getSurcharge() {
            return surcharge;
        }

        public void setSurcharge(String surcharge) {
            this.surcharge = surcharge;
        }

        private String portrait;

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        /**
         * arrive_time is text, while end_time and pay_time are int, so comparing them needs a
         * conversion first.
         */
        private String arrive_time;

        public String getArrive_time() {
            return arrive_time;
        }

        public void setArrive_time(String arrive_time) {
            this.arrive_time = arrive_time;
        }

        private String business_name;

        public String getBusiness_name() {
            return business_name;
        }

        public void setBusiness_name(String business_name) {
            this.business_name = business_name;
        }

        /**
         * company_id is an int, while CompanyId below is a String with its own accessors
         * getCompanyId and setCompanyId. They are distinct fields, so each must be set on its own.
         */
        private int company_id;

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        /**
         * From here on the fields mix naming styles. Several start with a capital letter, such as
         * OrderId, CompanyId, Address and DepartTime, while their accessors use the usual get/set
         * prefix. A tool that matches keys by field name therefore sees the capitalised name, and
         * one that matches by accessor sees a lower-case first letter.
         */
        private String OrderId;
        private String CompanyId;
        /**
         * Address is an int here, while Departure and Destination hold text.
         */
        private int Address;
        private String DepartTime;
        /**
         * Typed Object, so it keeps any assigned value, whether a String, a number or a nested
         * structure; callers must check its runtime type before casting.
         */
        private Object OrderTime;
        private String PassengerNote;
        private String Departure;
        /**
         * Coordinates are Strings, one field per axis for departure and for destination. They must
         * be parsed before any numeric use, and a null or non-numeric value fails that parse.
         */
        private String DepLongitude;
        private String DepLatitude;
        private String Destination;
        private String DestLongitude;
        private String DestLatitude;
        private int Encrypt;
        private String FareType;
        private int city_id;
        /**
         * order_code is a String while id below is an Integer. They are separate values, and this
         * class never derives one from the other.
         */
        private String order_code;
        private String create_time;
        private String type_service;
        private String classification;
        private String payer_time;
        private int payer_fut;
        private String conducteur_phone;
        private String conducteur_name;
        private int conducteur_id;
        /**
         * status is a plain int, so reading it from a record that never had it set gives 0, the
         * same as an explicit 0.
         */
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
         * money and the other *_money fields below are Strings, so this class computes no totals.
         * A caller adding them must parse each one first, and null or an empty string fails a
         * numeric parse.
         */
        private String money;
        private String estimated_mileage;
        private int pay_time;
        /**
         * seating_count is an int while the four seating_ fields after it are Strings, and nothing
         * here checks that the count matches how many of them are filled.
         */
        private int seating_count;
        private String seating_A;
        private String seating_B;
        private String seating_C;
        private String seating_D;
        private int Ridership;
        private int business_type_id;
        private int business_id;
        private String discounts_money;
        /**
         * Like OrderTime, this is typed Object, so its shape depends entirely on what was
         * assigned.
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
        /**
         * end_time is an int while create_time and payer_time are Strings, so time fields on one
         * record need different handling.
         */
        private int end_time;
        private int star;
        private String rates;
        private String total_price;
        private String user_virtual;
        private String key;
        private String service;
        private String terimnal;
        private String trace;
        private String tracks;
        private String voice;
        /**
         * id is the only boxed Integer among these fields, so unlike the int fields it can be
         * null, and unboxing it to int while null throws NullPointerException.
         */
        private Integer id;
        private int is_sharing_car;
        private int is_await;
        /**
         * speed and accuracy are doubles here, whereas PointInfo holds its speed and accuracy as
         * Strings, so moving values between the two needs a conversion.
         */
        private double speed;
        private String prepay;
        private double accuracy;
        private String ak;
        private String service_ID;
        /** 调度费 */
        private String dispatch_fee;

        /**
         * dispatch_fee is declared after the other fields, but its accessors come first. The order
         * has no effect, since each accessor only reads or writes its own field.
         */
        public String getDispatch_fee() {
            return dispatch_fee;
        }

        public void setDispatch_fee(String dispatch_fee) {
            this.dispatch_fee = dispatch_fee;
        }

        /**
         * Returns the capitalised field OrderId; the accessor name and the field name differ only
         * in case.
         */
        public String getOrderId() {
            return OrderId;
        }

        public void setOrderId(String OrderId) {
            this.OrderId = OrderId;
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

        public String getDepartTime() {
            return DepartTime;
        }

        public void setDepartTime(String DepartTime) {
            this.DepartTime = DepartTime;
        }

        /**
         * Returns the Object as stored, with no conversion or copy.
         */
        public Object getOrderTime() {
            return OrderTime;
        }

        public void setOrderTime(Object OrderTime) {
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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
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

        public String getSeating_A() {
            return seating_A;
        }

        public void setSeating_A(String seating_A) {
            this.seating_A = seating_A;
        }

        public String getSeating_B() {
            return seating_B;
        }

        public void setSeating_B(String seating_B) {
            this.seating_B = seating_B;
        }

        public String getSeating_C() {
            return seating_C;
        }

        public void setSeating_C(String seating_C) {
            this.seating_C = seating_C;
        }

        public String getSeating_D() {
            return seating_D;
        }

        public void setSeating_D(String seating_D) {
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

        /**
         * Returns the raw Object, so a caller expecting a list or map must cast, and a
         * ClassCastException follows if the stored value is of another type.
         */
        public Object getDiscounts_details() {
            return discounts_details;
        }

        public void setDiscounts_details(Object discounts_details) {
            this.discounts_details = discounts_details;
        }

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

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public String getRates() {
            return rates;
        }

        public void setRates(String rates) {
            this.rates = rates;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getUser_virtual() {
            return user_virtual;
        }

        public void setUser_virtual(String user_virtual) {
            this.user_virtual = user_virtual;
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

        public String getTracks() {
            return tracks;
        }

        public void setTracks(String tracks) {
            this.tracks = tracks;
        }

        public String getVoice() {
            return voice;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        public Integer getId() {
            return id;
        }

        /**
         * Accepts null, which clears the id. The int fields have no such unset state and fall back
         * to 0.
         */
        public void setId(Integer id) {
            this.id = id;
        }

        /**
         * is_sharing_car and is_await are int values. PassengerWaitBean carries an is_await of its
         * own, and nothing links the two objects.
         */
        public int getIs_sharing_car() {
            return is_sharing_car;
        }

        public void setIs_sharing_car(int is_sharing_car) {
            this.is_sharing_car = is_sharing_car;
        }

        public int getIs_await() {
            return is_await;
        }

        public void setIs_await(int is_await) {
            this.is_await = is_await;
        }

        /**
         * Returns the double as stored, so 0.0 is both the default and a valid reading.
         */
        public double getSpeed() {
            return speed;
        }

        public void setSpeed(double speed) {
            this.speed = speed;
        }

        public String getPrepay() {
            return prepay;
        }

        public void setPrepay(String prepay) {
            this.prepay = prepay;
        }

        public double getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(double accuracy) {
            this.accuracy = accuracy;
        }

        public String getAk() {
            return ak;
        }

        public void setAk(String ak) {
            this.ak = ak;
        }

        /**
         * service_ID and service are two separate String fields with independent accessors.
         */
        public String getService_ID() {
            return service_ID;
        }

        public void setService_ID(String service_ID) {
            this.service_ID = service_ID;
        }
    }
}
