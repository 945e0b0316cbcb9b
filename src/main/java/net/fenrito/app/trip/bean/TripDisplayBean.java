package net.fenrito.app.trip.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * Trip details: tracks is the recorded track as a JSON list of PointsModel (empty = none).
 */
public class TripDisplayBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String tracks;

        public String getTracks() {
            return tracks;
        }
    }
}
