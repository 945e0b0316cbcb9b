package net.fenrito.app.main.bean;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * The queues the driver is in: zone id, the driver's zero-based place and the queue length.
 */
public class LineUpUserBean extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private int index;
        private int size;

        public String getId() {
            return id;
        }

        public int getIndex() {
            return index;
        }

        public int getSize() {
            return size;
        }
    }
}
