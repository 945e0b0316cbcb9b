/*
 * Holds a response with three integer codes (flag, is_equipment and is_identity) on top of
 * BaseResponse. Each is a plain field with a getter and setter, and each reads as 0 until it is
 * set.
 */
package net.fenrito.app.login.bean;

import net.fenrito.app.base.BaseResponse;

public class JudgmentBean extends BaseResponse {

    private int flag;
    private int is_equipment;
    private int is_identity;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getIs_equipment() {
        return is_equipment;
    }

    public void setIs_equipment(int is_equipment) {
        this.is_equipment = is_equipment;
    }

    public int getIs_identity() {
        return is_identity;
    }

    public void setIs_identity(int is_identity) {
        this.is_identity = is_identity;
    }
}
