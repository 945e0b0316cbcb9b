/*
 * The server's answer on what the driver may take: a list of entries, each with two
 * comma-separated id strings, read through getters only, since the class has no setters.
 */
package net.fenrito.app.main.bean;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * The businesses the driver may listen for, as comma-separated id lists.
 */
public class QueryDriverAuthorityBean extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Field names keep the response's snake_case keys, because each field name is the key it
         * is read from.
         */
        private String business_id;
        private String business_type_id;

        public String getBusiness_id() {
            return business_id;
        }

        public String getBusiness_type_id() {
            return business_type_id;
        }
    }
}
