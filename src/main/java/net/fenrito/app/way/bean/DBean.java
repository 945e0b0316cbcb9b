package net.fenrito.app.way.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * Seats offered at stop D of a line.
 */
public class DBean extends BaseResponse {

    private String D;

    public DBean(String D) {
        this.D = D;
    }

    public String getD() {
        return D;
    }

    public void setD(String D) {
        this.D = D;
    }
}
