/*
 * Holds a login response: a ConducteurBean profile with text contact fields and many integer
 * status codes, plus the top-level seating, flag and voiceLocking integers. The profile nests a
 * list of Business entries, and each Business nests a list of BusinessType entries. Callers walk
 * this three-level tree through getConducteur, getBusiness and getBusiness_type. Two more static
 * records, CompanyPatternBean and CompanyDisplayBean, sit beside it, but no field in this class
 * has their types. Every member is a plain field with a getter and setter, so nothing is
 * validated, copied or computed.
 */
package net.fenrito.app.login.bean;

import java.io.Serializable;
import java.util.List;

import net.fenrito.app.base.BaseResponse;

public class LoginUserBean extends BaseResponse {

    /**
     * Null until set, so callers who chain into getConducteur() must check it first.
     */
    private ConducteurBean conducteur;
    /**
     * Unset int fields here read as 0, so a missing value cannot be told apart from an explicit 0.
     */
    private int seating;
    private int flag;
    private int voiceLocking;

    public ConducteurBean getConducteur() {
        return conducteur;
    }

    public void setConducteur(ConducteurBean conducteur) {
        this.conducteur = conducteur;
    }

    public int getSeating() {
        return seating;
    }

    public void setSeating(int seating) {
        this.seating = seating;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getVoiceLocking() {
        return voiceLocking;
    }

    public void setVoiceLocking(int voiceLocking) {
        this.voiceLocking = voiceLocking;
    }

    /**
     * Static and Serializable, so it can be built and serialized without an enclosing
     * LoginUserBean. Its business list is written along with it, which needs the list object
     * itself to be serializable.
     */
    public static class ConducteurBean implements Serializable {

        private int id;
        /**
         * Capitalised field names are kept as they are. The setters below assign to them without
         * this, because the lower-case parameter names do not shadow the fields.
         */
        private String DriverName;
        private String DriverPhone;
        private String wechat;
        private String DriverGender;
        /**
         * The is_ fields are int codes, not booleans, so callers compare numbers, and each starts
         * at 0.
         */
        private int is_certification;
        private int is_Intercity;
        private int is_designated;
        private int is_facility;
        /**
         * A separate field from LocationBean.DataBean's city_id, and nothing here keeps the two
         * equal.
         */
        private int city_id;
        private int company_id;
        private int is_company_id;
        private int is_license;
        private int car_type;
        private int is_card;
        /**
         * Held as text, unlike the integer status codes around it.
         */
        private String grandet;
        private int is_driver;
        private int is_own_vehile;
        private int is_NoTaxi;
        private int is_cruise;
        private int is_transportation;
        private String openid;
        /**
         * is_transport and is_transportation are distinct fields with distinct accessors, so
         * setting one leaves the other unchanged.
         */
        private int is_transport;
        private int is_attestation;

        public int getIs_attestation() {
            return is_attestation;
        }

        public void setIs_attestation(int is_attestation) {
            this.is_attestation = is_attestation;
        }

        public int getIs_transport() {
            return is_transport;
        }

        public void setIs_transport(int is_transport) {
            this.is_transport = is_transport;
        }

        /**
         * Declared after some accessors, which Java allows. It is null until setBusiness is
         * called.
         */
        private List<Business> business;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDriverName() {
            return DriverName;
        }

        /**
         * Assigns without this, because the parameter driverName differs in case from the field
         * DriverName.
         */
        public void setDriverName(String driverName) {
            DriverName = driverName;
        }

        public String getDriverPhone() {
            return DriverPhone;
        }

        public void setDriverPhone(String driverPhone) {
            DriverPhone = driverPhone;
        }

        public String getDriverGender() {
            return DriverGender;
        }

        public void setDriverGender(String driverGender) {
            DriverGender = driverGender;
        }

        public int getCity_id() {
            return city_id;
        }

        public void setCity_id(int city_id) {
            this.city_id = city_id;
        }

        public String getGrandet() {
            return grandet;
        }

        public void setGrandet(String grandet) {
            this.grandet = grandet;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public int getCar_type() {
            return car_type;
        }

        public void setCar_type(int car_type) {
            this.car_type = car_type;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public int getIs_Intercity() {
            return is_Intercity;
        }

        public void setIs_Intercity(int is_Intercity) {
            this.is_Intercity = is_Intercity;
        }

        public int getIs_facility() {
            return is_facility;
        }

        public void setIs_facility(int is_facility) {
            this.is_facility = is_facility;
        }

        public int getIs_designated() {
            return is_designated;
        }

        public void setIs_designated(int is_designated) {
            this.is_designated = is_designated;
        }

        /**
         * Returns the stored list itself with no copy, so changes made through the result show up
         * in this bean.
         */
        public List<Business> getBusiness() {
            return business;
        }

        /**
         * Keeps the caller's reference, so later changes the caller makes to that list are seen
         * here too.
         */
        public void setBusiness(List<Business> business) {
            this.business = business;
        }

        public int getIs_license() {
            return is_license;
        }

        public void setIs_license(int is_license) {
            this.is_license = is_license;
        }

        public int getIs_card() {
            return is_card;
        }

        public void setIs_card(int is_card) {
            this.is_card = is_card;
        }

        public int getIs_driver() {
            return is_driver;
        }

        public void setIs_driver(int is_driver) {
            this.is_driver = is_driver;
        }

        public int getIs_company_id() {
            return is_company_id;
        }

        public void setIs_company_id(int is_company_id) {
            this.is_company_id = is_company_id;
        }

        public int getIs_own_vehile() {
            return is_own_vehile;
        }

        public void setIs_own_vehile(int is_own_vehile) {
            this.is_own_vehile = is_own_vehile;
        }

        public int getIs_NoTaxi() {
            return is_NoTaxi;
        }

        public void setIs_NoTaxi(int is_NoTaxi) {
            this.is_NoTaxi = is_NoTaxi;
        }

        public int getIs_cruise() {
            return is_cruise;
        }

        public void setIs_cruise(int is_cruise) {
            this.is_cruise = is_cruise;
        }

        public int getIs_transportation() {
            return is_transportation;
        }

        public void setIs_transportation(int is_transportation) {
            this.is_transportation = is_transportation;
        }

        public int getIs_certification() {
            return is_certification;
        }

        public void setIs_certification(int is_certification) {
            this.is_certification = is_certification;
        }

        /**
         * One entry of the profile's business list, carrying an id, a boolean flag, a name and its
         * own list of BusinessType entries.
         */
        public static class Business implements Serializable {

            private int business_id;
            /**
             * A primitive boolean, so it reads false until set and is never null.
             */
            private boolean business_id_flag;
            private String business_name;
            private List<BusinessType> business_type;

            public int getBusiness_id() {
                return business_id;
            }

            public void setBusiness_id(int business_id) {
                this.business_id = business_id;
            }

            public String getBusiness_name() {
                return business_name;
            }

            public void setBusiness_name(String business_name) {
                this.business_name = business_name;
            }

            /**
             * Returns the nested list directly, and it is null until setBusiness_type is called.
             */
            public List<BusinessType> getBusiness_type() {
                return business_type;
            }

            public void setBusiness_type(List<BusinessType> business_type) {
                this.business_type = business_type;
            }

            public boolean getBusiness_id_flag() {
                return business_id_flag;
            }

            public void setBusiness_id_flag(boolean business_id_flag) {
                this.business_id_flag = business_id_flag;
            }

            /**
             * Leaf of the tree. Each type has an id, a name, a boolean flag and an integer figure,
             * with no further nesting.
             */
            public static class BusinessType implements Serializable {

                private int business_type_id;
                private String business_type_name;
                private boolean business_type_flag;
                /**
                 * Defaults to 0 when the response leaves it unset.
                 */
                private int figure;

                public int getBusiness_type_id() {
                    return business_type_id;
                }

                public void setBusiness_type_id(int business_type_id) {
                    this.business_type_id = business_type_id;
                }

                public String getBusiness_type_name() {
                    return business_type_name;
                }

                public void setBusiness_type_name(String business_type_name) {
                    this.business_type_name = business_type_name;
                }

                public boolean getBusiness_type_flag() {
                    return business_type_flag;
                }

                public void setBusiness_type_flag(boolean business_type_flag) {
                    this.business_type_flag = business_type_flag;
                }

                public int getFigure() {
                    return figure;
                }

                public void setFigure(int figure) {
                    this.figure = figure;
                }
            }
        }
    }

    /**
     * Static and Serializable like the profile records, but no field in LoginUserBean refers to
     * it, so instances are created and held on their own.
     */
    public static class CompanyPatternBean implements Serializable {
        private int id;
        private int company_id;
        private String title;
        /**
         * An int code that defaults to 0.
         */
        private int is_display;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIs_display() {
            return is_display;
        }

        public void setIs_display(int is_display) {
            this.is_display = is_display;
        }
    }

    public static class CompanyDisplayBean implements Serializable {

        private int id;
        private int company_id;
        /**
         * Unlike the int is_ codes elsewhere, this one is a String, so an unset value is null
         * rather than 0 and comparisons need equals.
         */
        private String is_appointment;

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

        public String getIs_appointment() {
            return is_appointment;
        }

        public void setIs_appointment(String is_appointment) {
            this.is_appointment = is_appointment;
        }

    }
}
