package net.fenrito.app.wallet.bean;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * Order income not yet credited (frozen): order id, the driver's income and the time in seconds.
 */
public class DongjieBean extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int orderId;
        private String chauffeur_income_money;
        private long create_time;

        public int getOrderId() {
            return orderId;
        }

        public String getChauffeur_income_money() {
            return chauffeur_income_money;
        }

        public long getCreate_time() {
            return create_time;
        }
    }
}
