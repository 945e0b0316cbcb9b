/*
 * Maps one order's fare breakdown: a single base-fare object, lists of per-band distance fees and
 * per-band duration fees, long-distance fees, and two lists of waiting fees. Every amount,
 * distance, time and band bound is kept as text, so any sum or comparison needs a numeric parse
 * first. Getter and setter pairs follow the JavaBean pattern, which lets the JSON library bind
 * each key to its property by name. Nothing here validates, totals or orders the values.
 */
package net.fenrito.app.trip.bean;

import java.util.List;

/**
 * Fare breakdown held as a JSON string in an order's rates, parsed with fastjson (hence the
 * setters).
 */
public class PriceDetailBean {

    /**
     * A single object rather than a list, since the base fare has no day or time-band fields; it
     * is null when the JSON has no startMoney key.
     */
    private StartMoneyBean startMoney;
    /**
     * One entry per time band, each with its own day, startTime and endTime; a key missing from
     * the JSON leaves the list null, so check before looping.
     */
    private List<MileageBean> mileage;
    private List<TokinagaBean> tokinaga;
    private List<KilometreBean> kilometre;
    private List<AwaitBean> await;
    /**
     * Uses the same AwaitBean type as await, so both waiting lists have the moneys and await_min
     * shape and can be read by one routine.
     */
    private List<AwaitBean> startAwait;

    public StartMoneyBean getStartMoney() {
        return startMoney;
    }

    /**
     * The property name startMoney must match the JSON key, or the parser leaves this field null.
     */
    public void setStartMoney(StartMoneyBean startMoney) {
        this.startMoney = startMoney;
    }

    public List<MileageBean> getMileage() {
        return mileage;
    }

    public void setMileage(List<MileageBean> mileage) {
        this.mileage = mileage;
    }

    public List<TokinagaBean> getTokinaga() {
        return tokinaga;
    }

    public void setTokinaga(List<TokinagaBean> tokinaga) {
        this.tokinaga = tokinaga;
    }

    public List<KilometreBean> getKilometre() {
        return kilometre;
    }

    public void setKilometre(List<KilometreBean> kilometre) {
        this.kilometre = kilometre;
    }

    public List<AwaitBean> getAwait() {
        return await;
    }

    public void setAwait(List<AwaitBean> await) {
        this.await = await;
    }

    public List<AwaitBean> getStartAwait() {
        return startAwait;
    }

    public void setStartAwait(List<AwaitBean> startAwait) {
        this.startAwait = startAwait;
    }

    /**
     * Base fare: its money and the kilometres and minutes it includes.
     */
    public static class StartMoneyBean {
        /**
         * All three values are text; parse them before comparing a trip's distance or time with
         * what the base fare includes.
         */
        private String mileage;
        private String money;
        private String tokinaga;

        public String getMileage() {
            return mileage;
        }

        public void setMileage(String mileage) {
            this.mileage = mileage;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getTokinaga() {
            return tokinaga;
        }

        public void setTokinaga(String tokinaga) {
            this.tokinaga = tokinaga;
        }
    }

    /**
     * Distance fee of one time band.
     */
    public static class MileageBean {
        private String money;
        private String mileage;
        /**
         * day, startTime and endTime mark the band this fee belongs to; their format comes from
         * the server and is not checked here.
         */
        private String day;
        private String startTime;
        private String endTime;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getMileage() {
            return mileage;
        }

        public void setMileage(String mileage) {
            this.mileage = mileage;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }

    /**
     * Duration fee of one time band.
     */
    public static class TokinagaBean {
        /**
         * Same band fields as MileageBean, so one band-matching routine can serve both fee lists.
         */
        private String day;
        private String startTime;
        private String endTime;
        private String money;
        private String tokinaga;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getTokinaga() {
            return tokinaga;
        }

        public void setTokinaga(String tokinaga) {
            this.tokinaga = tokinaga;
        }
    }

    /**
     * Long-distance fee.
     */
    public static class KilometreBean {
        /**
         * Both values are text, and nothing here links the fee to the distance.
         */
        private String longfee;
        private String longKilometers;

        public String getLongfee() {
            return longfee;
        }

        public void setLongfee(String longfee) {
            this.longfee = longfee;
        }

        public String getLongKilometers() {
            return longKilometers;
        }

        public void setLongKilometers(String longKilometers) {
            this.longKilometers = longKilometers;
        }
    }

    /**
     * Waiting fee ("0.00" = none) and minutes waited.
     */
    public static class AwaitBean {
        /**
         * Both values are text; parse moneys as a decimal when adding waiting fees to the fare.
         */
        private String moneys;
        private String await_min;

        public String getMoneys() {
            return moneys;
        }

        public void setMoneys(String moneys) {
            this.moneys = moneys;
        }

        public String getAwait_min() {
            return await_min;
        }

        public void setAwait_min(String await_min) {
            this.await_min = await_min;
        }
    }
}
