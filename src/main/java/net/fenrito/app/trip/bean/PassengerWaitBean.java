/*
 * Carries one int, is_await, on top of the BaseResponse fields; it reads 0 until set.
 */
package net.fenrito.app.trip.bean;

import net.fenrito.app.base.BaseResponse;

public class PassengerWaitBean extends BaseResponse {
    private int is_await;

    public int getIs_await() {
        return is_await;
    }

    public void setIs_await(int is_await) {
        this.is_await = is_await;
    }
}
