/*
 * Response model for a driver balance query, holding the BaseResponse fields plus a data object
 * with balance figures kept as strings. MyWalletFragment.CashBalance parses withdraw_balance with
 * Double.parseDouble, so that field must hold a plain number.
 */
package net.fenrito.app.wallet.bean;

import net.fenrito.app.base.BaseResponse;

public class DriverYueBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every amount here is a String, so callers must parse it before doing arithmetic. A null or
     * non-numeric value makes Double.parseDouble throw.
     */
    public static class DataBean {

        private String locking_balance;
        private String freeze_balance;//  冻结余额
        private String withdraw_balance;// 还能提现金额
        private String minWithdraw;// 最小提现金额

        public String getMinWithdraw() {
            return minWithdraw;
        }

        public void setMinWithdraw(String minWithdraw) {
            this.minWithdraw = minWithdraw;
        }

        public String getWithdraw_balance() {
            return withdraw_balance;
        }

        public void setWithdraw_balance(String withdraw_balance) {
            this.withdraw_balance = withdraw_balance;
        }

        public String getLocking_balance() {
            return locking_balance;
        }

        public void setLocking_balance(String locking_balance) {
            this.locking_balance = locking_balance;
        }

        public String getFreeze_balance() {
            return freeze_balance;
        }

        public void setFreeze_balance(String freeze_balance) {
            this.freeze_balance = freeze_balance;
        }
    }
}
