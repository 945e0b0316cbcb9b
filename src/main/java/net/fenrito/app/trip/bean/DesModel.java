package net.fenrito.app.trip.bean;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * Destinations reachable from a chosen origin of a carpool line, with the per-seat price and the
 * ids a seat order is made with.
 */
public class DesModel extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String destination;
        private String price;
        private String order_id;
        private String order_line_id;

        public String getDestination() {
            return destination;
        }

        public String getPrice() {
            return price;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_line_id() {
            return order_line_id;
        }
    }
}
