/*
 * Holds one trip's detail: its money, title, status and latest departure time, with its passenger
 * orders in mxOrders. Each MxOrder carries nearly the same data as OrderPoolPassengerBean: user,
 * status, money, addresses or voice, both coordinate pairs, contact, portrait and depart time. It
 * lacks title, distance, seating_count and latestDepartureTime, and adds its own id. Only the two
 * status fields are ints, so they read as 0 when absent while the rest read as null.
 */
package net.fenrito.app.pool.bean;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * A pooled trip (main order) with its passenger orders in mxOrders.
 */
public class OrderPoolTripBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String money;
        private String title;
        /**
         * The trip's status, separate from the status of each passenger order in mxOrders.
         */
        private int status;
        private String latestDepartureTime;
        /**
         * Nothing sets a default, so this is null when the answer has no passenger list; callers
         * check before looping.
         */
        private List<MxOrder> mxOrders;

        public String getMoney() {
            return money;
        }

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }

        public String getLatestDepartureTime() {
            return latestDepartureTime;
        }

        public List<MxOrder> getMxOrders() {
            return mxOrders;
        }

        /**
         * One passenger order of the trip. Coordinates are numeric text.
         */
        public static class MxOrder {
            /**
             * Both ids are text here, while the pool list holds them as ints.
             */
            private String id;
            private String user_id;
            private int status;
            private String money;
            private String origin;
            private String destination;
            /**
             * Coordinates as separate text values. They are not parsed here, so a missing one is
             * null.
             */
            private String depLatitude;
            private String depLongitude;
            private String destLatitude;
            private String destLongitude;
            /**
             * Set for an order given by voice, in place of the addresses.
             */
            private String voice;
            private String passengerPhone;
            private String portrait;
            private String departTime;

            public String getId() {
                return id;
            }

            public String getUser_id() {
                return user_id;
            }

            public int getStatus() {
                return status;
            }

            public String getMoney() {
                return money;
            }

            public String getOrigin() {
                return origin;
            }

            public String getDestination() {
                return destination;
            }

            public String getDepLatitude() {
                return depLatitude;
            }

            public String getDepLongitude() {
                return depLongitude;
            }

            public String getDestLatitude() {
                return destLatitude;
            }

            public String getDestLongitude() {
                return destLongitude;
            }

            public String getVoice() {
                return voice;
            }

            public String getPassengerPhone() {
                return passengerPhone;
            }

            public String getPortrait() {
                return portrait;
            }

            public String getDepartTime() {
                return departTime;
            }
        }
    }
}
