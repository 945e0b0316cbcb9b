package net.fenrito.app.setting.bean;

import net.fenrito.app.base.BaseResponse;
import java.util.List;

/**
 * Agreement classes, or the agreements of one class: id and title.
 */
public class PolicyBean extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
