package net.fenrito.app.gift.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * data tells whether the driver leads a team (the drawer then shows team management).
 */
public class ValidataTeamLdModel extends BaseResponse {

    private Boolean data;

    public Boolean getData() {
        return data;
    }
}
