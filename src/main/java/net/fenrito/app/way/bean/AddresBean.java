/*
 * Holds the answer listing a city's fixed carpool lines: getData gives the rows, and each DataBean
 * only stores values behind getters. Nothing is converted here, so whoever uses the price, the
 * coordinates or spot must parse them.
 */
package net.fenrito.app.way.bean;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * Fixed carpool lines of a city: ends and their coordinates (text), price, and spot, the stops as
 * "X-1,Y-2".
 */
public class AddresBean extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String origin;
        private String destination;
        /**
         * AddressAdapter shows this with "元" appended, and shows nothing when it is null.
         */
        private String price;
        /**
         * All four coordinates are strings; parsing one with Double.parseDouble throws
         * NumberFormatException on empty or non-numeric text.
         */
        private String origin_longitude;
        private String origin_latitude;
        private String destination_longitude;
        private String destination_latitude;
        /**
         * Splitting "X-1,Y-2" on "," gives "X-1" and "Y-2", and each of these splits on "-" into a
         * stop and its number.
         */
        private String spot;

        public int getId() {
            return id;
        }

        public String getOrigin() {
            return origin;
        }

        public String getDestination() {
            return destination;
        }

        public String getPrice() {
            return price;
        }

        public String getOrigin_longitude() {
            return origin_longitude;
        }

        public String getOrigin_latitude() {
            return origin_latitude;
        }

        public String getDestination_longitude() {
            return destination_longitude;
        }

        public String getDestination_latitude() {
            return destination_latitude;
        }

        public String getSpot() {
            return spot;
        }
    }
}
