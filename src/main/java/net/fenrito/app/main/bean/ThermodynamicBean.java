package net.fenrito.app.main.bean;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * Points of the order heat map, latitude and longitude as text.
 */
public class ThermodynamicBean extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String lat;
        private String lng;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
