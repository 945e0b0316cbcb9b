package net.fenrito.app.way.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * Seats offered at stop C of a line.
 */
public class CBean extends BaseResponse {

    private String C;

    public CBean(String C) {
        this.C = C;
    }

    public String getC() {
        return C;
    }

    public void setC(String C) {
        this.C = C;
    }
}
