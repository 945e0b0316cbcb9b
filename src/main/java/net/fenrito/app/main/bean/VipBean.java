package net.fenrito.app.main.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * Whether membership and meal packages are switched on (1 = on) for the driver's drawer.
 */
public class VipBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int memberConfigOpen;
        private int mealConfigOpen;

        public int getMemberConfigOpen() {
            return memberConfigOpen;
        }

        public int getMealConfigOpen() {
            return mealConfigOpen;
        }
    }
}
