/*
 * Describes a three-level server answer read only through getters: the data list of cities, each
 * city's company list, and each company's business list. No field has a setter or an initial
 * value, so any list the answer leaves out stays null and callers check it before iterating.
 */
package net.fenrito.app.login.bean;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * Cities that are open, each with its companies and each company with its business kinds.
 */
public class CityModel extends BaseResponse {

    /**
     * Null unless the answer fills it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private List<Company> company;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Company> getCompany() {
            return company;
        }

        public static class Company {
            private int id;
            private String companyName;
            private List<Business> business;

            public int getId() {
                return id;
            }

            public String getCompanyName() {
                return companyName;
            }

            public List<Business> getBusiness() {
                return business;
            }

            /**
             * Field names keep the underscore form, so the getters are getBusiness_id and
             * getBusiness_name.
             */
            public static class Business {
                private int business_id;
                private String business_name;

                public int getBusiness_id() {
                    return business_id;
                }

                public String getBusiness_name() {
                    return business_name;
                }
            }
        }
    }
}
