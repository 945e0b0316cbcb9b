/*
 * Carries the list that the contact screen turns into rows of name and phone. data may be absent,
 * and that screen treats null as an empty list.
 */
package net.fenrito.app.customer.bean;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * Answer of relation_Airlines (customer service contacts of the driver's company).
 */
public class ContactCustomerServiceBean extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String phone;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
