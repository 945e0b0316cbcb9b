/*
 * Adds one integer count to the shared response type.
 */
package net.fenrito.app.main.bean;

import net.fenrito.app.base.BaseResponse;

public class FirstCountBean extends BaseResponse {
    /**
     * 首单次数剩余
     */
    private int surplus_count;

    /**
     * Primitive int, so an unset value reads as 0.
     */
    public int getSurplus_count() {
        return surplus_count;
    }

    public void setSurplus_count(int surplus_count) {
        this.surplus_count = surplus_count;
    }
}
