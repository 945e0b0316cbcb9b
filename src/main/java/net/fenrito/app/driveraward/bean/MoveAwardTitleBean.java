/*
 * Holds the header of one activity inside the shared code and msg envelope. data is a single
 * object rather than a list, and its title and time are both kept as display text.
 */
package net.fenrito.app.driveraward.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * Header of an activity: its title and time text.
 */
public class MoveAwardTitleBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String activity_title;
        private String activity_time;

        public String getActivity_title() {
            return activity_title;
        }

        public String getActivity_time() {
            return activity_time;
        }
    }
}
