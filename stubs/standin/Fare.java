// Part of the stand-in server (see StandInServer): what a ride costs. A Tariff is the operator's
// price table of one kind of service; a Fare is the bill of one trip, worked out from the distance
// driven (haversine over the points the app reported, or the straight line from start to end when
// it reported fewer than two), the minutes on board and the minutes of charged waiting.
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

final class Fare {

    /** The price table of one kind of service. */
    static final class Tariff {
        /** The base fare, which covers startKm kilometres and startMinutes minutes. */
        final double startMoney;
        final double startKm;
        final int startMinutes;
        final double perKm;
        final double perMinute;
        /** Beyond longKm kilometres every further kilometre also costs longPerKm. */
        final double longKm;
        final double longPerKm;
        /** Per minute of waiting at the pickup once the driver starts charging it. */
        final double waitPerMinute;

        Tariff(double startMoney, double startKm, int startMinutes, double perKm, double perMinute,
               double longKm, double longPerKm, double waitPerMinute) {
            this.startMoney = startMoney;
            this.startKm = startKm;
            this.startMinutes = startMinutes;
            this.perKm = perKm;
            this.perMinute = perMinute;
            this.longKm = longKm;
            this.longPerKm = longPerKm;
            this.waitPerMinute = waitPerMinute;
        }
    }

    final Tariff tariff;
    final double km;
    final int minutes;
    final double extraKm;
    final double kmFee;
    final int extraMinutes;
    final double minuteFee;
    final double longKm;
    final double longFee;
    final int waitMinutes;
    final double waitFee;
    final double dispatchFee;
    /** The fare: the agreed price of a bargained or fixed-price order, else the sum of the parts. */
    final double total;
    final boolean agreed;

    private Fare(Tariff tariff, double km, int minutes, int waitMinutes, double dispatchFee, double agreedPrice) {
        this.tariff = tariff;
        this.km = round(km);
        this.minutes = minutes;
        this.extraKm = round(Math.max(0, km - tariff.startKm));
        this.kmFee = round(extraKm * tariff.perKm);
        this.extraMinutes = Math.max(0, minutes - tariff.startMinutes);
        this.minuteFee = round(extraMinutes * tariff.perMinute);
        this.longKm = round(Math.max(0, km - tariff.longKm));
        this.longFee = round(longKm * tariff.longPerKm);
        this.waitMinutes = waitMinutes;
        this.waitFee = round(waitMinutes * tariff.waitPerMinute);
        this.dispatchFee = round(dispatchFee);
        this.agreed = agreedPrice > 0;
        this.total = agreed ? round(agreedPrice + dispatchFee)
                : round(tariff.startMoney + kmFee + minuteFee + longFee + waitFee + dispatchFee);
    }

    /** The bill of a trip of km kilometres and minutes on board. */
    static Fare of(Tariff tariff, double km, int minutes, int waitMinutes, double dispatchFee, double agreedPrice) {
        return new Fare(tariff, km, minutes, waitMinutes, dispatchFee, agreedPrice);
    }

    /** Kilometres along the points ({lat, lng}); 0 for fewer than two. */
    static double pathKm(List<double[]> points) {
        double sum = 0;
        for (int i = 1; i < points.size(); i++) {
            sum += haversineKm(points.get(i - 1)[0], points.get(i - 1)[1], points.get(i)[0], points.get(i)[1]);
        }
        return sum;
    }

    static double haversineKm(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0088;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** "lng,lat" as the app sends locations ({lat, lng}), or null when it holds no position. */
    static double[] lngLat(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(",");
        if (parts.length < 2) {
            return null;
        }
        try {
            double lng = Double.parseDouble(parts[0].trim());
            double lat = Double.parseDouble(parts[1].trim());
            if (Double.isNaN(lat) || Double.isNaN(lng) || (lat == 0 && lng == 0)) {
                return null;
            }
            return new double[]{lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static double round(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** Money as the app shows it: two decimals. */
    static String money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
