package net.fenrito.app.trip.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * Answer of waitingTime (waiting-fee button).
 */
public class QueryWaitingTimeStateBean extends BaseResponse {
}
