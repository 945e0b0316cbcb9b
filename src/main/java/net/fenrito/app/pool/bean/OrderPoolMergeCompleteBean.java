/*
 * Unlike the other pool answers, sum sits at the top level next to data, not inside it, so it is
 * read from the bean itself.
 */
package net.fenrito.app.pool.bean;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * Merged trips (main orders) waiting to start; sum is the number of grabbed orders not yet merged.
 */
public class OrderPoolMergeCompleteBean extends BaseResponse {

    /**
     * An int, so it reads as 0 when absent.
     */
    private int sum;
    private List<DataBean> data;

    public int getSum() {
        return sum;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id is text here, while the pool list and the grabbed-order list use int ids.
         */
        private String id;
        private String voice;
        private String origin;
        private String destination;
        private String money;

        public String getId() {
            return id;
        }

        public String getVoice() {
            return voice;
        }

        public String getOrigin() {
            return origin;
        }

        public String getDestination() {
            return destination;
        }

        public String getMoney() {
            return money;
        }
    }
}
