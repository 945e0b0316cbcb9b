package net.fenrito.app.trip.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * Answer of the gateway's action calls (carpool, pool, queue, record updates): code and msg only.
 */
public class CarpoolingBaseBean extends BaseResponse {
}
