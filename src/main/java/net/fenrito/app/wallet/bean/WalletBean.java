/*
 * Response model for the wallet query in MyWalletFragment.getWallet. Besides the BaseResponse
 * fields, it carries Days, a proprietary-withdraw flag and a data object with the balances and the
 * nautre code.
 */
package net.fenrito.app.wallet.bean;

import net.fenrito.app.base.BaseResponse;

public class WalletBean extends BaseResponse {

    private int Days;

    /**
     * MyWalletFragment compares this with 1. Together with nautre "1", that value makes the
     * balance withdraw button visible.
     */
    private int is_proprietary_withdraw;

    public int getIs_proprietary_withdraw() {
        return is_proprietary_withdraw;
    }

    public void setIs_proprietary_withdraw(int is_proprietary_withdraw) {
        this.is_proprietary_withdraw = is_proprietary_withdraw;
    }

    private DataBean data;

    public DataBean getData() {
        return data;
    }


    public void setData(DataBean data) {
        this.data = data;
    }

    public int getDays() {
        return Days;
    }

    public void setDays(int days) {
        Days = days;
    }

    /**
     * MyWalletFragment compares nautre with "2" and "1" to decide which button shows, so a null
     * nautre makes that equals call throw. It also adds balance and distribution_money with
     * Double.parseDouble, so both must be plain numbers.
     */
    public static class DataBean {
        private String nautre;

        public String getNautre() {
            return nautre;
        }

        public void setNautre(String nautre) {
            this.nautre = nautre;
        }

        private int id;
        private String distribution_money;//推广余额
        private String balance;// 余额

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getDistribution_money() {
            return distribution_money;
        }

        public void setDistribution_money(String distribution_money) {
            this.distribution_money = distribution_money;
        }

    }
}
