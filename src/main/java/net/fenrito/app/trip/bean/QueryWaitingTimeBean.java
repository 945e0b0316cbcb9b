package net.fenrito.app.trip.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * Waiting at the pickup: minutes waited, the waiting fee so far, and state 1 = the fee is being
 * charged.
 */
public class QueryWaitingTimeBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int state;
        private String waiting_time;
        private String waiting_fee;

        public int getState() {
            return state;
        }

        public String getWaiting_time() {
            return waiting_time;
        }

        public String getWaiting_fee() {
            return waiting_fee;
        }
    }
}
