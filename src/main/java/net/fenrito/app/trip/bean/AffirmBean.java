/*
 * Carries the fee-confirmation response. The top-level fields give totals and display switches,
 * and data breaks the fare into base fare, per-band distance and duration fees, long-distance,
 * waiting, bad-weather and other fees. The class only holds values: every field is read through a
 * getter and nothing in it assigns them, so they are filled by reflection-based deserialization
 * that writes fields directly. Field names therefore mirror the response keys, underscores
 * included, and renaming one stops it from being filled.
 */
package net.fenrito.app.trip.bean;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * The fare quote of an order waiting for its fee to be confirmed. The figures beside data are the
 * totals; data holds the breakdown. The lists in data are empty, not null, when there is nothing.
 */
public class AffirmBean extends BaseResponse {

    /**
     * 1 = bargained order: only the bargain amount is shown.
     */
    private int is_bargain;
    /**
     * Amounts and figures are kept as the server's text, so callers format or parse them
     * themselves.
     */
    private String bargain;
    private String mileage;
    private String total_time;
    private String money;
    /**
     * A number, unlike the string amounts beside it; when the key is absent it reads 0.0.
     */
    private double dispatch_fee;
    /**
     * 1 = the waiting rows are shown.
     */
    private int is_await;
    /**
     * The field name must match the response key exactly; here it is camelCase, unlike most of its
     * neighbours.
     */
    private String floorPrice;
    private DataBean data;

    public int getIs_bargain() {
        return is_bargain;
    }

    public String getBargain() {
        return bargain;
    }

    public String getMileage() {
        return mileage;
    }

    public String getTotal_time() {
        return total_time;
    }

    public String getMoney() {
        return money;
    }

    public double getDispatch_fee() {
        return dispatch_fee;
    }

    public int getIs_await() {
        return is_await;
    }

    public String getFloorPrice() {
        return floorPrice;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private StartMoneyBean startMoney;
        /**
         * One entry per time band; tokinaga uses the same startTime/endTime band shape for the
         * duration fee.
         */
        private List<MileageBean> mileage;
        private List<TokinagaBean> tokinaga;
        private List<KilometreBean> kilometre;
        /**
         * start_await and await share the Await shape; both are lists of waiting-fee rows with
         * money and minutes.
         */
        private List<Await> start_await;
        private List<Await> await;
        private List<Weather> inclement_weather;
        private Other other;

        public StartMoneyBean getStartMoney() {
            return startMoney;
        }

        public List<MileageBean> getMileage() {
            return mileage;
        }

        public List<TokinagaBean> getTokinaga() {
            return tokinaga;
        }

        public List<KilometreBean> getKilometre() {
            return kilometre;
        }

        public List<Await> getStart_await() {
            return start_await;
        }

        public List<Await> getAwait() {
            return await;
        }

        public List<Weather> getInclement_weather() {
            return inclement_weather;
        }

        public Other getOther() {
            return other;
        }

        /**
         * Base fare: its money and the minutes and kilometres it includes.
         */
        public static class StartMoneyBean {
            private String tokinaga;
            private String mileage;
            private String money;

            public String getTokinaga() {
                return tokinaga;
            }

            public String getMileage() {
                return mileage;
            }

            public String getMoney() {
                return money;
            }
        }

        /**
         * Distance fee of one time band.
         */
        public static class MileageBean {
            private String money;
            private String startTime;
            private String endTime;
            private String mileage;

            public String getMoney() {
                return money;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getMileage() {
                return mileage;
            }
        }

        /**
         * Duration fee of one time band.
         */
        public static class TokinagaBean {
            private String money;
            private String startTime;
            private String endTime;
            private String tokinaga;

            public String getMoney() {
                return money;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getTokinaga() {
                return tokinaga;
            }
        }

        /**
         * Long-distance fee.
         */
        public static class KilometreBean {
            private String longfee;
            private String longKilometers;

            public String getLongfee() {
                return longfee;
            }

            public String getLongKilometers() {
                return longKilometers;
            }
        }

        /**
         * Waiting fee: money and minutes waited.
         */
        public static class Await {
            private String moneys;
            private String await_min;

            public String getMoneys() {
                return moneys;
            }

            public String getAwait_min() {
                return await_min;
            }
        }

        /**
         * Bad-weather surcharge (0 = none) and its title.
         */
        public static class Weather {
            /**
             * A primitive double, so a missing surcharge reads 0, the value that means none.
             */
            private double weather;
            private String weather_title;

            public double getWeather() {
                return weather;
            }

            public String getWeather_title() {
                return weather_title;
            }
        }

        /**
         * Other fee (null or 0 = none) and its title.
         */
        public static class Other {
            /**
             * A boxed Double, so a missing amount stays null, which is treated like 0 as meaning
             * no other fee.
             */
            private Double money;
            private String title;

            public Double getMoney() {
                return money;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
