package net.fenrito.app.trip.bean;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * Origins of a carpool line a seat can be sold from.
 */
public class OriginModel extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String origin;

        public String getOrigin() {
            return origin;
        }
    }
}
