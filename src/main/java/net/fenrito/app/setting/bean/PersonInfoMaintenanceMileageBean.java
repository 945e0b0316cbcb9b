/*
 * Holds one response whose data is a single record of companyid, address, vehicleno and totalmile,
 * all strings that only reflection, such as a JSON parser, can fill.
 */
package net.fenrito.app.setting.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * The vehicle's mileage record kept for the transport authority; every value is text.
 */
public class PersonInfoMaintenanceMileageBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String companyid;
        private String address;
        private String vehicleno;
        /**
         * Text, so convert it before adding or comparing distances.
         */
        private String totalmile;

        public String getCompanyid() {
            return companyid;
        }

        public String getAddress() {
            return address;
        }

        public String getVehicleno() {
            return vehicleno;
        }

        public String getTotalmile() {
            return totalmile;
        }
    }
}
