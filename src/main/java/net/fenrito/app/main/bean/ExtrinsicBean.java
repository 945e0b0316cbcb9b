package net.fenrito.app.main.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * The driver's extrinsic value: distance in metres and its type (2 = stressed). data is null when
 * the driver has none.
 */
public class ExtrinsicBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int distance;
        private int type;

        public int getDistance() {
            return distance;
        }

        public int getType() {
            return type;
        }
    }
}
