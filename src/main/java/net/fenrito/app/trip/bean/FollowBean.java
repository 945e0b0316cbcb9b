/*
 * Holds the row type of the carpool trip list: each DataBean is one record with a name, numeric
 * status, money, creation time and route, read through getters only.
 */
package net.fenrito.app.trip.bean;

import net.fenrito.app.base.BaseBean;
import net.fenrito.app.base.BaseResponse;

/**
 * Carpool trip records for the trip list; create_time is in seconds.
 */
public class FollowBean extends BaseResponse {

    public static class DataBean extends BaseBean {
        private String order_name;
        private int status;
        private String money;
        /**
         * Seconds as text; multiply the parsed value by 1000 before passing it to millisecond APIs
         * such as java.util.Date.
         */
        private String create_time;
        private String origin;
        private String destination;

        public String getOrder_name() {
            return order_name;
        }

        public int getStatus() {
            return status;
        }

        public String getMoney() {
            return money;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getOrigin() {
            return origin;
        }

        public String getDestination() {
            return destination;
        }
    }
}
