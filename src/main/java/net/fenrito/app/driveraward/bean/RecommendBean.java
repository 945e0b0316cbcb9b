/*
 * Wraps the recommendation summary in the shared envelope. marketing_money arrives as text and is
 * shown as given. user_count and conducteur_count are Java int fields, so an answer without them
 * leaves them at 0.
 */
package net.fenrito.app.driveraward.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * Recommendation totals: money earned and the numbers of passengers and drivers recommended.
 */
public class RecommendBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String marketing_money;
        private int user_count;
        private int conducteur_count;

        public String getMarketing_money() {
            return marketing_money;
        }

        public int getUser_count() {
            return user_count;
        }

        public int getConducteur_count() {
            return conducteur_count;
        }
    }
}
