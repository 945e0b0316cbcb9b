/*
 * Holds one response's payload as plain mutable state in three nested levels: SInfoBean holds a
 * single DataBean, DataBean holds a long flat set of scalar and loosely typed fields plus a list
 * of UserOrderBean entries, and each UserOrderBean repeats nearly the same field set with a few
 * extras of its own. No method computes, checks or converts anything; each getter returns its
 * field exactly as stored and each setter overwrites it, so values flow through untouched.
 * Reference fields read as null and int fields as 0 until set, and the accessors may be called in
 * any order. Both nested types are static and Serializable, so they can be serialized without an
 * enclosing instance.
 */
package net.fenrito.app.trip.bean;

import java.io.Serializable;
import java.util.List;

import net.fenrito.app.base.BaseResponse;

/**
 * Adds a single payload slot to what BaseResponse already defines. The slot is null until setData
 * runs, so a chain such as getData().getStatus() throws NullPointerException on a response whose
 * data was never set.
 */
public class SInfoBean extends BaseResponse {

    private DataBean data;

    /**
     * Returns the stored DataBean itself rather than a copy, so a setter called on the result
     * changes this response's payload directly.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole payload in one step. Fields of an earlier DataBean are not merged into
     * the new one, and passing null empties the slot again.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Flat payload type; because it is static, its instances stand alone without an SInfoBean. It
     * declares no serialVersionUID, so Java serialization computes one from the class shape.
     * Adding, removing or retyping a field changes that value, and bytes written before the change
     * then fail to read back with InvalidClassException. Every Object-typed field and the
     * user_order list must hold serializable values when written, or writeObject throws
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {
        /**
         * Primitive int fields start at 0 and cannot be null, so a caller cannot tell a value that
         * was set to 0 from one that was never set; the same holds for every int field in both
         * nested types.
         */
        private int id;
        /**
         * company_id (an int) and CompanyId (a String, next line) are two independent fields with
         * near-identical accessor names, getCompany_id and getCompanyId. Setting one leaves the
         * other unchanged, and nothing here keeps them in step.
         */
        private int company_id;
        private String CompanyId;
        /**
         * Address is declared as an int, not as text, so it holds only whole numbers; its
         * accessors pass that int straight through.
         */
        private int Address;
        /**
         * OrderId here is a String, while order_id further down is a separate int field. The two
         * are never converted or compared, so a caller must pick the one it means.
         */
        private String OrderId;
        /**
         * DepartTime is held as a String and OrderTime as an int. Nothing parses, formats or
         * relates them, so any time comparison needs the caller to convert both to one form first.
         */
        private String DepartTime;
        private int OrderTime;
        private String PassengerNote;
        private String Departure;
        /**
         * Coordinates are kept as text, not as numbers. Doing math on them means parsing each one,
         * for example Double.parseDouble(getDepLatitude()). That call throws NullPointerException
         * when the field was never set and NumberFormatException when the text is not a number.
         */
        private String DepLongitude;
        private String DepLatitude;
        private String Destination;
        /**
         * The destination pair uses the same text form as the departure pair. Nothing here checks
         * that a longitude and its latitude are both present.
         */
        private String DestLongitude;
        private String DestLatitude;
        private int Encrypt;
        private String FareType;
        private int city_id;
        private String order_code;
        /**
         * create_time, like OrderTime, pay_time, end_time and free_time, is a Java int, so it
         * holds at most 2147483647; a larger value cannot be stored in it without a wider type.
         */
        private int create_time;
        private String type_service;
        private String classification;
        private String payer_time;
        private int payer_fut;
        /**
         * The three conducteur_ fields form a group of phone, name and id, as do the three user_
         * fields below. Each field is set on its own, so nothing ensures that the id, name and
         * phone in a group belong together.
         */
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
         * money, like discounts_money and the company and chauffeur money fields, is a String, so
         * no arithmetic or rounding happens here. Comparing these values as text is unreliable:
         * "12.50" and "12.5" are unequal strings. Even parsed with new BigDecimal, equals still
         * reports them unequal, while compareTo returns 0. Callers should parse the text and
         * compare numerically before summing or matching amounts.
         */
        private String money;
        private String estimated_mileage;
        private int pay_time;
        private int seating_count;
        /**
         * seating_A through seating_D are typed Object here but String in UserOrderBean, so moving
         * a value from this class to an entry needs a cast or conversion. A (String) cast throws
         * ClassCastException when the held value is of any other type.
         */
        private Object seating_A;
        private Object seating_B;
        private Object seating_C;
        private Object seating_D;
        /**
         * Ridership and seating_count are separate ints. Nothing checks one against the other or
         * against the four seating_ slots.
         */
        private int Ridership;
        private int business_type_id;
        private int business_id;
        private String discounts_money;
        /**
         * discounts_details, like rates, tracks, seat, require and total_price, is typed Object,
         * so the getter gives no hint of the runtime type. Callers need an instanceof check before
         * casting, and instanceof is false for null.
         */
        private Object discounts_details;
        /**
         * actual_amount_money, balance_payment_money and third_party_money are separate text
         * amounts. Nothing here checks that they add up to money or agree with each other.
         */
        private String actual_amount_money;
        private String balance_payment_money;
        private String third_party_money;
        /**
         * third_party_type is an int code stored beside the third_party_money text; the two are
         * set separately and never checked against each other.
         */
        private int third_party_type;
        private String parent_company_money;
        private String superior_company_money;
        private String filiale_company_money;
        private String chauffeur_income_money;
        private int end_time;
        private String filiale_company_settlement;
        /**
         * key, service, terimnal and trace are plain Strings with no format checks. service is
         * independent of service_ID further down, despite the similar names.
         */
        private String key;
        private String service;
        private String terimnal;
        private String trace;
        private Object rates;
        private int free_time;
        private Object tracks;
        private String user_cancel_money;
        /**
         * is_grab, like is_cancel and force, is an int rather than a boolean, so any value, not
         * only 0 and 1, can be stored and read back.
         */
        private int is_grab;
        /**
         * order_id is an int distinct from the String OrderId above and from order_line_id next;
         * none of the three is derived from another.
         */
        private int order_id;
        private int order_line_id;
        private Object seat;
        private Object require;
        private int discounts_manner;
        /**
         * total_price is typed Object while money is a String, so one cannot stand in for the
         * other without a conversion by the caller.
         */
        private Object total_price;
        private int is_cancel;
        private int force;

        /**
         * Holds the nested entries. It is null until setUser_order runs, and an empty list is kept
         * as given, so callers iterating it must handle both null and zero elements.
         */
        private List<UserOrderBean> user_order;
        /**
         * ak and service_ID are plain Strings, set and read only through their accessors. They
         * exist in DataBean but not in UserOrderBean.
         */
        private String ak;
        private String service_ID;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        /**
         * Returns the String company field, not the int one; getCompany_id above returns the other
         * field.
         */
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

        /**
         * Returns the longitude text exactly as it was set, with no trimming or validation.
         */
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

        /**
         * Returns the raw int. This class defines no constants for its values, so callers compare
         * it against plain numbers.
         */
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

        /**
         * Returns the amount text unchanged; any number parsing or display formatting is left to
         * the caller.
         */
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
         * Returns whatever object was set, with no cast; the caller decides how to treat it.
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

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public int getOrder_line_id() {
            return order_line_id;
        }

        public void setOrder_line_id(int order_line_id) {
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

        public Object getTotal_price() {
            return total_price;
        }

        public void setTotal_price(Object total_price) {
            this.total_price = total_price;
        }

        /**
         * Returns the stored int. Values other than 0 and 1 can be stored, so callers treating it
         * as a flag must decide how to handle them.
         */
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

        /**
         * Returns the stored list itself, not a copy. Adding to or removing from it changes this
         * DataBean's entries, and the result may be null.
         */
        public List<UserOrderBean> getUser_order() {
            return user_order;
        }

        /**
         * Stores the given list reference as-is, so later changes the caller makes to that list
         * show through getUser_order; passing null clears the entries.
         */
        public void setUser_order(List<UserOrderBean> user_order) {
            this.user_order = user_order;
        }

        public String getAk() {
            return ak;
        }

        public void setAk(String ak) {
            this.ak = ak;
        }

        public String getService_ID() {
            return service_ID;
        }

        public void setService_ID(String service_ID) {
            this.service_ID = service_ID;
        }

        /**
         * Element type of user_order. Its field set matches DataBean's, with three differences.
         * seating_A through seating_D, seat and require are Strings instead of Objects. It adds
         * user_virtual, portrait, star and description. It has no user_order, ak or service_ID, so
         * the nesting goes no deeper than this level. The same serialization rules as DataBean
         * apply: there is no declared serialVersionUID, and its Object fields must hold
         * serializable values.
         */
        public static class UserOrderBean implements  Serializable{

            /**
             * These fields mirror DataBean's one for one by name. Copying the shared fields from a
             * DataBean into an entry is therefore a plain field-by-field assignment, except for
             * the six String-typed ones, which need a conversion.
             */
            private int id;
            private int company_id;
            private String CompanyId;
            private int Address;
            private String OrderId;
            private String DepartTime;
            private int OrderTime;
            private String PassengerNote;
            private String Departure;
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
            private String money;
            private String estimated_mileage;
            private int pay_time;
            private int seating_count;
            /**
             * Typed String here, unlike DataBean's Object field of the same name. Assigning from
             * DataBean.getSeating_A() needs a cast or String.valueOf, and String.valueOf turns a
             * null Object into the four-letter text "null" rather than into null.
             */
            private String seating_A;
            private String seating_B;
            private String seating_C;
            private String seating_D;
            private int Ridership;
            private int business_type_id;
            private int business_id;
            private String discounts_money;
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
            private Object rates;
            private int free_time;
            private Object tracks;
            private String user_cancel_money;
            private int is_grab;
            private int order_id;
            private int order_line_id;
            /**
             * seat and require are Strings here but Objects in DataBean. setRequire accepts only a
             * String, so an Object taken from DataBean must be converted first.
             */
            private String seat;
            private String require;
            private int discounts_manner;
            private Object total_price;
            private int is_cancel;
            private int force;

            /**
             * user_virtual, portrait, star and description exist only on entries. DataBean has no
             * counterpart fields, so these values have nowhere to go if an entry's data is copied
             * into a DataBean.
             */
            private String user_virtual;
            private String portrait;
            /**
             * star is an int, so an entry with no star value reads as 0 and cannot be told apart
             * from one explicitly set to 0.
             */
            private int star;

            private String description;

            /**
             * The accessors for the entry-only fields come first in this class. They behave like
             * every other pair here: a direct read and a direct overwrite.
             */
            public String getPortrait() {
                return portrait;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public String getUser_virtual() {
                return user_virtual;
            }

            public void setUser_virtual(String user_virtual) {
                this.user_virtual = user_virtual;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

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

            /**
             * An entry's status is independent of the DataBean's status; setting one never updates
             * the other.
             */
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

            /**
             * Each entry carries its own money text. Nothing here sums entry amounts into the
             * DataBean's money field or checks them against it.
             */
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
             * Returns the String as stored, which may be null; no conversion from DataBean's
             * Object form happens here.
             */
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
             * Each entry has its own order_id int, separate from the DataBean's. An entry holds no
             * reference back to its parent, so nothing here links the two by this or any other
             * field.
             */
            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public int getOrder_line_id() {
                return order_line_id;
            }

            public void setOrder_line_id(int order_line_id) {
                this.order_line_id = order_line_id;
            }

            /**
             * Returns the String seat value, whereas DataBean's getSeat returns an Object for the
             * field of the same name.
             */
            public String getSeat() {
                return seat;
            }

            public void setSeat(String seat) {
                this.seat = seat;
            }

            public String getRequire() {
                return require;
            }

            /**
             * Overwrites require with the given String, which may be null; the earlier value is
             * dropped.
             */
            public void setRequire(String  require) {
                this.require = require;
            }

            public int getDiscounts_manner() {
                return discounts_manner;
            }

            public void setDiscounts_manner(int discounts_manner) {
                this.discounts_manner = discounts_manner;
            }

            /**
             * total_price stays Object even here, unlike seat and require, so readers of an entry
             * still need an instanceof check before using it.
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

            public int getStar() {
                return star;
            }

            /**
             * Stores any int, including negative values; no range is enforced here.
             */
            public void setStar(int star) {
                this.star = star;
            }
        }
    }
}
