/*
 * Holds a response with one text field, rand_code, which is null until setRand_code is called.
 */
package net.fenrito.app.login.bean;

import net.fenrito.app.base.BaseResponse;

public class SendCode extends BaseResponse {

    private String rand_code;

    public String getRand_code() {
        return rand_code;
    }

    public void setRand_code(String rand_code) {
        this.rand_code = rand_code;
    }
}
