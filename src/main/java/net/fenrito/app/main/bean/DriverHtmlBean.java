package net.fenrito.app.main.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * Answer of getDriverPopou (driver pop-up page).
 */
public class DriverHtmlBean extends BaseResponse {
}
