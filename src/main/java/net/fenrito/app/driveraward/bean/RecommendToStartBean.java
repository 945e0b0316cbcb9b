package net.fenrito.app.driveraward.bean;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * Recommendation activities that are running; id is passed on as the int extra "activity_id".
 */
public class RecommendToStartBean extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String activity_title;
        private String end_time;

        public int getId() {
            return id;
        }

        public String getActivity_title() {
            return activity_title;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
