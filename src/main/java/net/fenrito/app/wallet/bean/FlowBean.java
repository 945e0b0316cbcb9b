package net.fenrito.app.wallet.bean;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * Money flow of a period: income and expenditure, the income by class (fare, reward, other, in
 * that order), the number of orders, and the entries.
 */
public class FlowBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String board_money;
        private String expend_money;
        private List<ClassifyBean> classify;
        private int order_count;
        private List<BoardBean> board;

        public String getBoard_money() {
            return board_money;
        }

        public String getExpend_money() {
            return expend_money;
        }

        public List<ClassifyBean> getClassify() {
            return classify;
        }

        public int getOrder_count() {
            return order_count;
        }

        public List<BoardBean> getBoard() {
            return board;
        }

        public static class ClassifyBean {
            private String money;

            public String getMoney() {
                return money;
            }
        }

        /**
         * One entry: title, time in seconds, amount without sign, symbol 1 = money in.
         */
        public static class BoardBean {
            private String title;
            private String create_time;
            private int symbol;
            private String money;

            public String getTitle() {
                return title;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getSymbol() {
                return symbol;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
