/*
 * Matches the pool list with userPhone added, and with money as a double instead of text.
 * choose_flag is the only field with a setter.
 */
package net.fenrito.app.pool.bean;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * Grabbed pool orders not yet merged into a trip. choose_flag is the screen's selection, not sent
 * by the server.
 */
public class OrderPoolStateBean extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int id, while merged trips use text ids.
         */
        private int id;
        private String voice;
        private String origin;
        private String destination;
        private String departTime;
        private String distance;
        private String duration;
        private String userPhone;
        /**
         * A double, unlike the text money of the other pool answers; an absent value reads as 0.0.
         */
        private double money;
        /**
         * A primitive boolean, so it starts false for every item until setChoose_flag changes it.
         */
        private boolean choose_flag;

        public int getId() {
            return id;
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

        public String getDepartTime() {
            return departTime;
        }

        public String getDistance() {
            return distance;
        }

        public String getDuration() {
            return duration;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public double getMoney() {
            return money;
        }

        public boolean isChoose_flag() {
            return choose_flag;
        }

        public void setChoose_flag(boolean choose_flag) {
            this.choose_flag = choose_flag;
        }
    }
}
