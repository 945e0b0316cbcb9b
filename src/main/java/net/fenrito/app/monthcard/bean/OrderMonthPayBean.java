package net.fenrito.app.monthcard.bean;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * The driver's order card: days left, title, period, validity and the plans on sale.
 */
public class OrderMonthPayBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String remain_day;
        private String title;
        private String start_day;
        private String end_day;
        private String validity;
        private List<Pay> pay;

        public String getRemain_day() {
            return remain_day;
        }

        public String getTitle() {
            return title;
        }

        public String getStart_day() {
            return start_day;
        }

        public String getEnd_day() {
            return end_day;
        }

        public String getValidity() {
            return validity;
        }

        public List<Pay> getPay() {
            return pay;
        }

        /**
         * One plan: price, days, orders dispatched first as a gift, title and the original price.
         * flag_sel is the screen's selection, not sent by the server.
         */
        public static class Pay {
            private String money;
            private String day;
            private String presented;
            private String title;
            private String preferential_price;
            private boolean flag_sel;

            public String getMoney() {
                return money;
            }

            public String getDay() {
                return day;
            }

            public String getPresented() {
                return presented;
            }

            public String getTitle() {
                return title;
            }

            public String getPreferential_price() {
                return preferential_price;
            }

            public boolean isFlag_sel() {
                return flag_sel;
            }

            public void setFlag_sel(boolean flag_sel) {
                this.flag_sel = flag_sel;
            }
        }
    }
}
