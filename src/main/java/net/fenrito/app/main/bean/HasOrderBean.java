package net.fenrito.app.main.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * Whether the driver is in a trip (flag 1), that order's id and status, and the track ids of the
 * trip being recorded.
 */
public class HasOrderBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int flag;
        private Integer status;
        private Integer orderId;
        private String key;
        private String service;
        private String terimnal;
        private String trace;

        public int getFlag() {
            return flag;
        }

        public Integer getStatus() {
            return status;
        }

        public Integer getOrderId() {
            return orderId;
        }

        public String getKey() {
            return key;
        }

        public String getService() {
            return service;
        }

        public String getTerimnal() {
            return terimnal;
        }

        public String getTrace() {
            return trace;
        }
    }
}
