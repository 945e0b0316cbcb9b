/*
 * Holds the emergency contact response as a list of contacts, each with an id, a name and a phone.
 */
package net.fenrito.app.setting.bean;

import net.fenrito.app.base.BaseResponse;
import java.util.List;

/**
 * The driver's emergency contacts.
 */
public class EmergencyPerson extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int, so it reads 0 when it was never set.
         */
        private int id;
        private String name;
        private String phone;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
