/*
 * Two int counters for the pool screen. An absent value reads as 0, the int default, rather than
 * null.
 */
package net.fenrito.app.pool.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * Counts shown as "grabbed/grabbing" on the pool screen.
 */
public class OrderPoolCountBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int grabOrders;
        private int orderGrabbing;

        public int getGrabOrders() {
            return grabOrders;
        }

        public int getOrderGrabbing() {
            return orderGrabbing;
        }
    }
}
