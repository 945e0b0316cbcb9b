/*
 * Holds a parsed withdrawal-records answer: getData gives a DataBean with the total as text and
 * the list of withdrawals, each read through plain getters with no conversion or checks.
 */
package net.fenrito.app.wallet.bean;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * Withdrawal records of the balance or of the promotion money.
 */
public class CashBean extends BaseResponse {

    /**
     * Nothing here gives it a default, so callers must handle null before reading the total or the
     * list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String money;
        private List<ConducteurWithdrawBean> conducteur_withdraw;

        public String getMoney() {
            return money;
        }

        public List<ConducteurWithdrawBean> getConducteur_withdraw() {
            return conducteur_withdraw;
        }

        /**
         * One withdrawal: title, time in seconds, amount, and state 0 = under review, 1 = paid
         * out, 2 = failed.
         */
        public static class ConducteurWithdrawBean {
            private String title;
            /**
             * Kept as text, like both amounts, so any caller that needs a number must parse it and
             * deal with text that isn't numeric.
             */
            private String create_time;
            private String money;
            private int state;

            public String getTitle() {
                return title;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getMoney() {
                return money;
            }

            public int getState() {
                return state;
            }
        }
    }
}
