package net.fenrito.app.customer.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * Answer of relation_Airlines (customer service contact of the driver's company).
 */
public class ContactCustomerServiceBean extends BaseResponse {
}
