// Part of the stand-in server (see StandInServer): the state of the drivers' work - passenger
// orders (Ride), pooled trips (PoolTrip), who is listening and where (Duty), the queue zones, the
// withdrawals and the operator's tariffs. Held by Store; the areas BenchApi, TripApi, PoolApi and
// WalletApi read and change it under the server's lock.
package standin;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Rides {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The business id of pool orders (拼车), and its types 预估里程计价 / 一口价. */
    static final int POOL_BUSINESS = 14;
    static final int POOL_ESTIMATE_TYPE = 7;
    static final int POOL_FIXED_TYPE = 8;
    /** The order_type values the pool screens filter with (prefs pool_estimate / pool_price). */
    static final String POOL_ESTIMATE = "-20";
    static final String POOL_FIXED = "-10";

    /** A driver's listening state and last known position. */
    static final class Duty {
        boolean listening;
        final List<Integer> carTypes = new ArrayList<>();
        final List<Integer> businessTypes = new ArrayList<>();
        final List<Integer> serviceTypes = new ArrayList<>();
        int priority;
        boolean located;
        double lat;
        double lng;
        long locatedAt;
        /** Listening periods {from, to} in ms; to = 0 while open. */
        final List<long[]> sessions = new ArrayList<>();
    }

    /** A queue zone (特殊地点) of a city: drivers inside it queue for its orders. */
    static final class Zone {
        final int id;
        final int cityId;
        final String title;
        /** Outline points {lat, lng}. */
        final List<double[]> outline;
        final List<Integer> queue = new ArrayList<>();

        Zone(int id, int cityId, String title, List<double[]> outline) {
            this.id = id;
            this.cityId = cityId;
            this.title = title;
            this.outline = outline;
        }

        boolean contains(double lat, double lng) {
            boolean inside = false;
            for (int i = 0, j = outline.size() - 1; i < outline.size(); j = i++) {
                double[] a = outline.get(i);
                double[] b = outline.get(j);
                if ((a[0] > lat) != (b[0] > lat) && lng < (b[1] - a[1]) * (lat - a[0]) / (b[0] - a[0]) + a[1]) {
                    inside = !inside;
                }
            }
            return inside;
        }
    }

    /** A withdrawal request: type 1 = balance, 2 = promotion money; state 0 = under review. */
    static final class Withdrawal {
        final int driverId;
        final int type;
        final double money;
        final long created;
        int state;

        Withdrawal(int driverId, int type, double money, long created) {
            this.driverId = driverId;
            this.type = type;
            this.money = money;
            this.created = created;
        }
    }

    final Map<Integer, Ride> rides = new LinkedHashMap<>();
    final Map<Integer, PoolTrip> poolTrips = new LinkedHashMap<>();
    /** Sharing-car trips, fixed intercity lines, published intercity trips and their tickets (CarpoolApi). */
    final Map<Integer, Carpool.ShareTrip> shareTrips = new LinkedHashMap<>();
    final Map<Integer, Carpool.Line> lines = new LinkedHashMap<>();
    final Map<Integer, Carpool.LineTrip> lineTrips = new LinkedHashMap<>();
    final Map<Integer, Carpool.Ticket> tickets = new LinkedHashMap<>();
    final Map<Integer, Duty> duties = new LinkedHashMap<>();
    /** Passenger ids by phone. */
    final Map<String, Integer> passengers = new LinkedHashMap<>();
    final List<Zone> zones = new ArrayList<>();
    final List<Withdrawal> withdrawals = new ArrayList<>();
    /** The operator's tariffs by business id. */
    final Map<Integer, Fare.Tariff> tariffs = new LinkedHashMap<>();
    /** The platform's share of every fare. */
    double commissionRate = 0.10;
    /** Orders a driver may take with first-order priority each day. */
    int dailyPriorityOrders = 1;
    /** Pushed orders go to listening drivers within this distance of the pickup (when located). */
    double dispatchRadiusKm = 20;
    /** The operator's AMap track service: its web key and service id (sid). */
    final String trackKey = String.format("%032x", new BigInteger(128, RANDOM));
    final String trackService = String.valueOf(100000 + RANDOM.nextInt(900000));
    /** The AMap track terminal (tid) of each driver who has carried a passenger. */
    final Map<Integer, String> terminals = new LinkedHashMap<>();

    private int nextRide = 10001;
    private int nextPoolTrip = 9001;
    private int nextPassenger = 501;
    private int nextZone = 1;
    private int nextBill = 1;
    private int nextTrack = 1;

    Rides() {
        tariffs.put(1, new Fare.Tariff(8.00, 3, 10, 1.80, 0.40, 15, 0.90, 0.50));
        tariffs.put(2, new Fare.Tariff(12.00, 3, 10, 2.80, 0.60, 15, 1.20, 0.80));
        tariffs.put(7, new Fare.Tariff(8.00, 3, 0, 1.90, 0, 10, 0.95, 0.40));
        tariffs.put(10, new Fare.Tariff(25.00, 5, 0, 4.00, 0, 30, 2.00, 1.00));
        tariffs.put(POOL_BUSINESS, new Fare.Tariff(10.00, 5, 0, 1.20, 0, 100, 0.50, 0));
    }

    Ride newRide(long now) {
        Ride r = new Ride(nextRide++, now);
        rides.put(r.id, r);
        return r;
    }

    /** A new order number, from the same series as the ride orders (carpool trips and tickets). */
    int newOrderId() {
        return nextRide++;
    }

    /** The sharing-car trip a passenger order rides in, or null. */
    Carpool.ShareTrip shareTripOf(Ride ride) {
        for (Carpool.ShareTrip t : shareTrips.values()) {
            if (t.rideIds.contains(ride.id)) {
                return t;
            }
        }
        return null;
    }

    PoolTrip newPoolTrip(int driverId, long now) {
        PoolTrip t = new PoolTrip(nextPoolTrip++, driverId, now);
        poolTrips.put(t.id, t);
        return t;
    }

    Zone newZone(int cityId, String title, List<double[]> outline) {
        Zone z = new Zone(nextZone++, cityId, title, outline);
        zones.add(z);
        return z;
    }

    String newBillNo(long now) {
        return String.format("B%d%04d", now, nextBill++);
    }

    /** A new track (trid) for the trip the driver starts, in the driver's terminal (made on the first trip). */
    String newTrace(int driverId) {
        terminals.computeIfAbsent(driverId, id -> String.valueOf(nextTrack++));
        return String.valueOf(nextTrack++);
    }

    int passengerId(String phone) {
        Integer id = passengers.get(phone);
        if (id == null) {
            id = nextPassenger++;
            passengers.put(phone, id);
        }
        return id;
    }

    Duty duty(int driverId) {
        Duty d = duties.get(driverId);
        if (d == null) {
            d = new Duty();
            duties.put(driverId, d);
        }
        return d;
    }

    Fare.Tariff tariff(int businessId) {
        Fare.Tariff t = tariffs.get(businessId);
        return t != null ? t : tariffs.get(1);
    }

    /** The order named by text, refusing an unknown one. */
    Ride ride(String id) {
        Ride r = null;
        try {
            r = rides.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            // answered below
        }
        if (r == null) {
            throw new StandInServer.Refusal(404, "订单不存在");
        }
        return r;
    }

    PoolTrip poolTrip(String id) {
        PoolTrip t = null;
        try {
            t = poolTrips.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            // answered below
        }
        if (t == null) {
            throw new StandInServer.Refusal(404, "行程不存在");
        }
        return t;
    }

    /** The ride order the driver is busy with (to the pickup, on board, fee to confirm), or null. */
    Ride running(int driverId) {
        for (Ride r : rides.values()) {
            if (r.driverId == driverId && !r.isPool() && r.running()) {
                return r;
            }
        }
        return null;
    }

    /** The driver's newest ride order whose bill is still unpaid, or null. */
    Ride unpaid(int driverId) {
        Ride found = null;
        for (Ride r : rides.values()) {
            if (r.driverId == driverId && !r.isPool() && r.status == Ride.WAIT_PAY) {
                found = r;
            }
        }
        return found;
    }

    /** The driver's share of a bill. */
    double income(Ride r) {
        return Fare.round(r.money - commission(r));
    }

    double commission(Ride r) {
        return Fare.round(r.money * commissionRate);
    }

    /**
     * The driver's withdrawable money of one kind: 1 = balance from the orders paid by the time
     * credited (of a bill paid in cash only its prepaid part, less the commission), 2 = promotion money.
     */
    double available(int driverId, int type, long credited) {
        double sum = 0;
        if (type == 1) {
            for (Ride r : rides.values()) {
                if (r.driverId == driverId && r.paid() && r.paidAt <= credited) {
                    sum += r.payType == 3 ? r.prepay - commission(r) : income(r);
                }
            }
        }
        for (Withdrawal w : withdrawals) {
            if (w.driverId == driverId && w.type == type && w.state != 2) {
                sum -= w.money;
            }
        }
        return Fare.round(sum);
    }

    /** Orders the driver accepted since midnight. */
    int acceptedToday(int driverId, long now) {
        long midnight = midnight(now);
        int count = 0;
        for (Ride r : rides.values()) {
            if (r.driverId == driverId && r.grabbedAt >= midnight) {
                count++;
            }
        }
        return count;
    }

    static long midnight(long now) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
