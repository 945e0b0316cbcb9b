package net.fenrito.app.gift.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * Answer of joinTeam: only code and msg are read.
 */
public class JoinTeamModel extends BaseResponse {
}
