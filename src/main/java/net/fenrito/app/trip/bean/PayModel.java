/*
 * Wraps a single DataBean in a BaseResponse. The record holds an id, a company_id and two int
 * fields, is_offline and is_lineon. Every int reads 0 until set, so an unset value and an explicit
 * 0 look the same.
 */
package net.fenrito.app.trip.bean;

import net.fenrito.app.base.BaseResponse;

public class PayModel extends  BaseResponse {

    /**
     * A single object, unlike the list in OrderBean; it stays null until setData is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Does not extend BaseBean, unlike OrderBean.DataBean, so it has only the four fields declared
     * here.
     */
    public static class DataBean {

        private int id;
        private int company_id;
        private int is_offline;
        private int is_lineon;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_lineon() {
            return is_lineon;
        }

        public void setIs_lineon(int is_lineon) {
            this.is_lineon = is_lineon;
        }

        public int getIs_offline() {
            return is_offline;
        }

        public void setIs_offline(int is_offline) {
            this.is_offline = is_offline;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }
    }
}
