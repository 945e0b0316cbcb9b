/*
 * Holds one response whose data is a single driver record, not a list. No setter or constructor
 * fills its fields, so only reflection, such as a JSON parser, can set them. Any key absent from
 * the response leaves its field null.
 */
package net.fenrito.app.setting.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * The driver's record kept for the transport authority; every value is text.
 */
public class PersonInfoMaintenanceDriverBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        // Null unless it was set while parsing, so check it before reading any field.
        return data;
    }

    public static class DataBean {
        private String companyid;
        private String address;
        private String drivergender;
        private String driverbirthday;
        private String drivernation;
        private String drivercontactaddress;
        private String licenseid;
        /**
         * The field name begins with get, so its getter is getGetdriverlicensedate.
         */
        private String getdriverlicensedate;
        /**
         * driverlicenseon and driverlicenseoff are two separate strings, and nothing here checks
         * that on comes before off.
         */
        private String driverlicenseon;
        private String driverlicenseoff;
        private String taxidriver;
        private String certificateno;
        private String networkcarissueorganization;
        private String networkcarissuedate;
        /**
         * The name has the same leading get, so the getter is getGetnetworkcarproofdate.
         */
        private String getnetworkcarproofdate;
        private String networkcarproofon;
        /**
         * Pairs by name with networkcarproofon but is spelled without car, so its getter is
         * getNetworkproofoff.
         */
        private String networkproofoff;
        private String registerdate;
        /**
         * All lower case, unlike commercialType in the vehicle bean.
         */
        private String commercialtype;
        private String contractcompany;
        /**
         * contracton and contractoff are separate strings. Compared as text, they order by
         * characters, not by date.
         */
        private String contracton;
        private String contractoff;
        private String state;

        public String getCompanyid() {
            return companyid;
        }

        public String getAddress() {
            return address;
        }

        public String getDrivergender() {
            return drivergender;
        }

        public String getDriverbirthday() {
            return driverbirthday;
        }

        public String getDrivernation() {
            return drivernation;
        }

        public String getDrivercontactaddress() {
            return drivercontactaddress;
        }

        public String getLicenseid() {
            return licenseid;
        }

        public String getGetdriverlicensedate() {
            return getdriverlicensedate;
        }

        public String getDriverlicenseon() {
            return driverlicenseon;
        }

        public String getDriverlicenseoff() {
            return driverlicenseoff;
        }

        public String getTaxidriver() {
            return taxidriver;
        }

        public String getCertificateno() {
            return certificateno;
        }

        public String getNetworkcarissueorganization() {
            return networkcarissueorganization;
        }

        public String getNetworkcarissuedate() {
            return networkcarissuedate;
        }

        public String getGetnetworkcarproofdate() {
            return getnetworkcarproofdate;
        }

        public String getNetworkcarproofon() {
            return networkcarproofon;
        }

        public String getNetworkproofoff() {
            return networkproofoff;
        }

        public String getRegisterdate() {
            return registerdate;
        }

        public String getCommercialtype() {
            return commercialtype;
        }

        public String getContractcompany() {
            return contractcompany;
        }

        public String getContracton() {
            return contracton;
        }

        public String getContractoff() {
            return contractoff;
        }

        public String getState() {
            return state;
        }
    }
}
