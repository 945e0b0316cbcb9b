package net.fenrito.app.main.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * Whether this is the passenger's first ride today, and otherwise the how-manieth it is.
 */
public class CallCountBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean frist;
        private int count;

        public boolean isFrist() {
            return frist;
        }

        public int getCount() {
            return count;
        }
    }
}
