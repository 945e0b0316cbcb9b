package net.fenrito.app.main.bean;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * The drivers of the manager service; this answer carries its list in body, not data.
 */
public class TjdjBean extends BaseResponse {

    private List<DataBean> body;

    public List<DataBean> getBody() {
        return body;
    }

    public static class DataBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
