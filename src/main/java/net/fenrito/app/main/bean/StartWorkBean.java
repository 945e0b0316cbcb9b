package net.fenrito.app.main.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * Server check before going online. status 1 = may go online; the others ask for a dialog (see
 * the work bench), with message, title and herf (page address) for it. obj is the unfinished
 * order, when there is one.
 */
public class StartWorkBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;
        private String message;
        private String title;
        private String herf;
        private OrderVo obj;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getTitle() {
            return title;
        }

        public String getHerf() {
            return herf;
        }

        public OrderVo getObj() {
            return obj;
        }

        public static class OrderVo {
            private Integer orderId;

            public Integer getOrderId() {
                return orderId;
            }
        }
    }
}
