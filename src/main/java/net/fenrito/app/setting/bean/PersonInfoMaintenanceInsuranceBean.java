/*
 * Holds one response whose data is a single insurance record. Only reflection, such as a JSON
 * parser, can fill its fields, and any absent key leaves its field null.
 */
package net.fenrito.app.setting.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * The vehicle's insurance record kept for the transport authority; every value is text.
 */
public class PersonInfoMaintenanceInsuranceBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String companyid;
        private String vehicleno;
        private String insurcom;
        private String insurnum;
        private String insurtype;
        /**
         * Kept as text, so Integer.parseInt throws NumberFormatException if the value is empty or
         * non-numeric.
         */
        private String insurcount;
        /**
         * insureff and insurexp are two independent strings, and nothing here checks their order.
         */
        private String insureff;
        private String insurexp;

        public String getCompanyid() {
            return companyid;
        }

        public String getVehicleno() {
            return vehicleno;
        }

        public String getInsurcom() {
            return insurcom;
        }

        public String getInsurnum() {
            return insurnum;
        }

        public String getInsurtype() {
            return insurtype;
        }

        public String getInsurcount() {
            return insurcount;
        }

        public String getInsureff() {
            return insureff;
        }

        public String getInsurexp() {
            return insurexp;
        }
    }
}
