package net.fenrito.app.main.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * Today's figures on the work bench: turnover, order count and online minutes, as display text.
 */
public class HomeBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String order_money;
        private String order_count;
        private String sum_hour;

        public String getOrder_money() {
            return order_money;
        }

        public String getOrder_count() {
            return order_count;
        }

        public String getSum_hour() {
            return sum_hour;
        }
    }
}
