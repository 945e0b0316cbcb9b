/*
 * The detail of a single passenger order: contact, portrait, title, price, times, seats, addresses
 * or voice, both coordinate pairs, and status. Only seating_count and status are ints, so those
 * two read as 0 when absent while every other field reads as null. Callers parse coordinates and
 * money from text themselves; nothing here converts them.
 */
package net.fenrito.app.pool.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * One passenger order of a pooled trip. Coordinates are numeric text.
 */
public class OrderPoolPassengerBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String passengerPhone;
        private String portrait;
        private String title;
        private String money;
        private String departTime;
        /**
         * An int count of seats, unlike the text fields around it.
         */
        private int seating_count;
        private String voice;
        private String origin;
        private String destination;
        private String distance;
        private String latestDepartureTime;
        /**
         * Departure and destination positions as latitude and longitude pairs. They are kept as
         * separate strings, so a missing one is null, not 0.
         */
        private String depLatitude;
        private String depLongitude;
        private String destLatitude;
        private String destLongitude;
        /**
         * user_id is text here but an int in the pool list.
         */
        private String user_id;
        /**
         * The passenger order's own status; an absent value reads as 0.
         */
        private int status;

        public String getPassengerPhone() {
            return passengerPhone;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getDepartTime() {
            return departTime;
        }

        public int getSeating_count() {
            return seating_count;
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

        public String getDistance() {
            return distance;
        }

        public String getLatestDepartureTime() {
            return latestDepartureTime;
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

        public String getUser_id() {
            return user_id;
        }

        public int getStatus() {
            return status;
        }
    }
}
