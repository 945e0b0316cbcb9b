package net.fenrito.app.pool.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * The trip (main order) the chosen pool orders were merged into.
 */
public class OrderPoolMergeBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
