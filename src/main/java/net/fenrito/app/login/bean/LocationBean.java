/*
 * Wraps one nested DataBean record in a BaseResponse. The outer object holds only a reference to
 * that record, which stores a city id, an integer scope and a longitude/latitude pair.
 */
package net.fenrito.app.login.bean;

import java.io.Serializable;

import net.fenrito.app.base.BaseResponse;

public class LocationBean extends BaseResponse {

    /**
     * Stays null until setData is called, so callers must check it before reading city or
     * coordinates.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private int city_id;
        private int scope;
        /**
         * Coordinates are held as text, so any numeric use means the caller has to parse them.
         */
        private String scope_longitude;

        public String getScope_longitude() {
            return scope_longitude;
        }

        public void setScope_longitude(String scope_longitude) {
            this.scope_longitude = scope_longitude;
        }

        public String getScope_latitude() {
            return scope_latitude;
        }

        public void setScope_latitude(String scope_latitude) {
            this.scope_latitude = scope_latitude;
        }

        /**
         * Declared after its accessors, which Java allows because field position does not affect
         * member lookup.
         */
        private String scope_latitude;

        public int getCity_id() {
            return city_id;
        }

        public void setCity_id(int city_id) {
            this.city_id = city_id;
        }

        public int getScope() {
            return scope;
        }

        public void setScope(int scope) {
            this.scope = scope;
        }

    }
}
