/*
 * A list of pool orders. Each order holds int ids plus text for addresses, departure time,
 * distance, duration and money. Nothing here gives data a default, so it stays null when the
 * answer lacks it.
 */
package net.fenrito.app.pool.bean;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * Pool orders waiting to be grabbed. An order given by voice has voice set instead of addresses.
 */
public class OrderPoolBean extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id and user_id are ints here, while the merge and trip answers carry ids as text.
         */
        private int id;
        private int user_id;
        private String voice;
        private String origin;
        private String destination;
        private String departTime;
        private String distance;
        private String duration;
        /**
         * Money, distance and duration stay text; nothing here parses them.
         */
        private String money;

        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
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

        public String getMoney() {
            return money;
        }
    }
}
