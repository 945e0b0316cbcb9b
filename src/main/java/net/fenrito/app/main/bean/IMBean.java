/*
 * Adds one int to the shared response type; it reads 0 until set.
 */
package net.fenrito.app.main.bean;

import net.fenrito.app.base.BaseResponse;

public class IMBean extends BaseResponse {

    private int Im;

    public int getIm() {
        return Im;
    }

    public void setIm(int im) {
        Im = im;
    }
}
