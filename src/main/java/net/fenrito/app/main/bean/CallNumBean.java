package net.fenrito.app.main.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * Answer of bindCall (virtual number binding).
 */
public class CallNumBean extends BaseResponse {
}
