package net.fenrito.app.gift.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * Answer of getTeamLdByConducteurId.
 */
public class TeamModel extends BaseResponse {
}
