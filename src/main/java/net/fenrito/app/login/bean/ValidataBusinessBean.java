package net.fenrito.app.login.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * data tells whether the driver may take orders of the business asked about.
 */
public class ValidataBusinessBean extends BaseResponse {

    private boolean data;

    public boolean getData() {
        return data;
    }
}
