package net.fenrito.app.driveraward.bean;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * One page of people recommended in an activity; row_num is the total number recommended.
 */
public class MoveAwardBean extends BaseResponse {

    private int row_num;
    private List<DataBean> data;

    public int getRow_num() {
        return row_num;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Paging cursor: the next page starts after the id of the last row.
         */
        private int id;
        private String nickname;
        private String create_time;
        private String money;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getMoney() {
            return money;
        }
    }
}
