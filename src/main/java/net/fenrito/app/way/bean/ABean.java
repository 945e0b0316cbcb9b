package net.fenrito.app.way.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * Seats offered at stop A of a line.
 */
public class ABean extends BaseResponse {

    private String A;

    public ABean(String A) {
        this.A = A;
    }

    public String getA() {
        return A;
    }

    public void setA(String A) {
        this.A = A;
    }
}
