package net.fenrito.app.base;

import java.io.Serializable;

/**
 * The envelope every server answer shares: {"code":200,"msg":"...","data":...}. Subclasses declare
 * their own typed data. code 200 means success.
 */
public class BaseResponse implements Serializable {

    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
