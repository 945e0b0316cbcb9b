package net.fenrito.app.main.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * Answer of BeganTravel: the passenger's user id, to address the IM notice to.
 */
public class BeganBean extends BaseResponse {

    private int user_id;

    public int getUser_id() {
        return user_id;
    }
}
