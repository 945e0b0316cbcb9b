package net.fenrito.app.way.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * Seats offered at stop B of a line.
 */
public class BBean extends BaseResponse {

    private String B;

    public BBean(String B) {
        this.B = B;
    }

    public String getB() {
        return B;
    }

    public void setB(String B) {
        this.B = B;
    }
}
