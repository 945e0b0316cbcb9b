/*
 * Models the gateway's answer for one shared-car trip: a data object holding the trip's route,
 * status, times, seat count and coordinates, plus a list of passenger orders. Each passenger order
 * repeats its own route and coordinates beside the trip's own. Each order also carries its fare
 * breakdown as text that needs a second parse into PriceDetailBean. Every field is reached only
 * through a getter, and nothing here computes or checks a value. Passenger orders are Serializable
 * so they can be put into Intents; the outer trip classes are not.
 */
package net.fenrito.app.trip.bean;

import net.fenrito.app.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * A shared-car trip (main order) with its passenger orders in formlist. status_name is the title
 * shown for the trip's status. Coordinates are numeric text.
 */
public class CarpoolingBean extends BaseResponse {

    /**
     * Stays null when the response has no data object, so check it before reading any trip field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * status is the numeric code and status_name the text shown for it; both come from the server,
     * and nothing here keeps them consistent.
     */
    public static class DataBean {
        /**
         * One entry per passenger order on the trip; it may be null or empty, so check before
         * looping over it.
         */
        private List<FormList> formlist;
        private String origin;
        private String destination;
        private int status;
        private String status_name;
        private String travel_duration;
        private String arrive_time;
        private String end_time;
        private int seating_count;
        /**
         * Coordinates are text; Double.parseDouble throws on null or non-numeric values, so guard
         * them before building map points.
         */
        private String depLatitude;
        private String depLongitude;
        private String destLatitude;
        private String destLongitude;

        public List<FormList> getFormlist() {
            return formlist;
        }

        public String getOrigin() {
            return origin;
        }

        public String getDestination() {
            return destination;
        }

        public int getStatus() {
            return status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getTravel_duration() {
            return travel_duration;
        }

        public String getArrive_time() {
            return arrive_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getSeating_count() {
            return seating_count;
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

        /**
         * One passenger order. rates is the fare breakdown as an escaped JSON string
         * (PriceDetailBean); evaluation 1 = already rated. Travels in Intents, hence Serializable.
         */
        public static class FormList implements Serializable {
            /**
             * No serialVersionUID is declared, so Java serialization derives one from the class
             * shape, and adding, removing or retyping a field changes it; every field is a String
             * or int, so the whole order serializes.
             */
            private String id;
            private String user_id;
            private String passengerPhone;
            private String portrait;
            private String money;
            private int ridership;
            private int seating_count;
            /**
             * A JSON string, not a nested object, so it needs its own parse into PriceDetailBean;
             * check for null or empty text before parsing.
             */
            private String rates;
            private String isSharingCarFormulas;
            private int status;
            private String origin;
            private String destination;
            private String depLatitude;
            private String depLongitude;
            private String destLatitude;
            private String destLongitude;
            private String business_id;
            private int evaluation;

            public String getId() {
                return id;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getPassengerPhone() {
                return passengerPhone;
            }

            public String getPortrait() {
                return portrait;
            }

            public String getMoney() {
                return money;
            }

            public int getRidership() {
                return ridership;
            }

            public int getSeating_count() {
                return seating_count;
            }

            public String getRates() {
                return rates;
            }

            public String getIsSharingCarFormulas() {
                return isSharingCarFormulas;
            }

            public int getStatus() {
                return status;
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

            public String getBusiness_id() {
                return business_id;
            }

            public int getEvaluation() {
                return evaluation;
            }
        }
    }
}
