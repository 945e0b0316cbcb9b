/*
 * Holds one response whose data is a single vehicle record, not a list. No setter or constructor
 * fills its fields, so only reflection, such as a JSON parser, can set them. Any key absent from
 * the response leaves its field null.
 */
package net.fenrito.app.setting.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * The vehicle's record kept for the transport authority; every value is text.
 */
public class PersonInfoMaintenanceCarBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        // Null unless it was set while parsing, so check it before reading any field of the
        // record.
        return data;
    }

    public static class DataBean {
        private String companyid;
        private String address;
        private String platecolor;
        /**
         * A count kept as text. Integer.parseInt throws NumberFormatException on an empty or
         * non-numeric value, so guard the parse.
         */
        private String seats;
        private String brand;
        private String model;
        private String vehicletype;
        private String ownername;
        private String vehiclecolor;
        private String engineid;
        private String vin;
        /**
         * Paired with certifydateb. As text, the two dates compare character by character, not as
         * dates.
         */
        private String certifydatea;
        private String fueltype;
        /**
         * Kept as text, so convert it before doing any arithmetic with it.
         */
        private String enginedisplace;
        private String transagency;
        private String transarea;
        /**
         * The start and stop of one range are separate strings, and nothing here checks one
         * against the other.
         */
        private String transdatestart;
        private String transdatestop;
        private String certifydateb;
        private String fixstate;
        private String checksate;
        private String feeprintid;
        private String gpsbrand;
        private String gpsmodel;
        /**
         * Kept as text, so any leading zeros stay exactly as received.
         */
        private String gpsimei;
        private String gpsinstalldate;
        private String registerdate;
        /**
         * The only camelCase field in this record. The driver bean's field with the same letters
         * is all lower case (commercialtype), so code that moves values between the two must map
         * the names by hand.
         */
        private String commercialType;
        private String faretype;
        private String state;

        public String getCompanyid() {
            return companyid;
        }

        public String getAddress() {
            return address;
        }

        public String getPlatecolor() {
            return platecolor;
        }

        public String getSeats() {
            return seats;
        }

        public String getBrand() {
            return brand;
        }

        public String getModel() {
            return model;
        }

        public String getVehicletype() {
            return vehicletype;
        }

        public String getOwnername() {
            return ownername;
        }

        public String getVehiclecolor() {
            return vehiclecolor;
        }

        public String getEngineid() {
            return engineid;
        }

        public String getVin() {
            return vin;
        }

        public String getCertifydatea() {
            return certifydatea;
        }

        public String getFueltype() {
            return fueltype;
        }

        public String getEnginedisplace() {
            return enginedisplace;
        }

        public String getTransagency() {
            return transagency;
        }

        public String getTransarea() {
            return transarea;
        }

        public String getTransdatestart() {
            return transdatestart;
        }

        public String getTransdatestop() {
            return transdatestop;
        }

        public String getCertifydateb() {
            return certifydateb;
        }

        public String getFixstate() {
            return fixstate;
        }

        public String getChecksate() {
            return checksate;
        }

        public String getFeeprintid() {
            return feeprintid;
        }

        public String getGpsbrand() {
            return gpsbrand;
        }

        public String getGpsmodel() {
            return gpsmodel;
        }

        public String getGpsimei() {
            return gpsimei;
        }

        public String getGpsinstalldate() {
            return gpsinstalldate;
        }

        public String getRegisterdate() {
            return registerdate;
        }

        public String getCommercialType() {
            return commercialType;
        }

        public String getFaretype() {
            return faretype;
        }

        public String getState() {
            return state;
        }
    }
}
