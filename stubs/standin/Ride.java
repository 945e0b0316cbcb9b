// Part of the stand-in server (see StandInServer): one passenger order, held in Rides. A ride
// order (快车, 专车, 的士, 代驾) is pushed to listening drivers and moves through the statuses of
// the trip screens; a pool order (business 14, 拼车) waits in the order pool until a driver grabs
// it and goes on a pooled trip (PoolTrip).
package standin;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Ride {
    // Statuses (the app's OrderStatus).
    static final int CALLING = 1;
    static final int WAIT_PICK_UP = 2;
    static final int WAIT_TRAVEL = 3;
    static final int TRAVELLING = 4;
    static final int CANCELLED = 5;
    static final int PAID = 6;
    static final int WAIT_PAY = 7;
    static final int APPRAISED = 8;
    static final int WAIT_CONFIRM_FEE = 11;
    static final int GO_PICK_UP = 12;

    static final String REALTIME = "实时";
    static final String BOOKING = "预约";

    final int id;
    final long created;
    int cityId;
    int companyId;
    int businessId;
    int businessTypeId;
    String classification = REALTIME;
    /** The booked departure (ms); 0 for a real-time order. */
    long departTime;
    int userId;
    String userPhone = "";
    String userName = "";
    String origin = "";
    double depLat;
    double depLng;
    String destination = "";
    boolean hasDestination;
    double destLat;
    double destLng;
    boolean bargain;
    double dispatchFee;
    int ridership = 1;
    /** The passenger will share the car (拼车): the order notice says is_sharing_car. */
    boolean sharing;
    /** A voice order's recording (URL; "" for a typed order) and the seconds its grab stays locked. */
    String voice = "";
    int lockTime;
    /** The fixed price of a 一口价 pool order; the price the driver offered on a bargained order. */
    double agreedPrice;

    int status = CALLING;
    int driverId;
    /** Drivers the order was pushed to while calling. */
    final Set<Integer> pushedTo = new LinkedHashSet<>();
    long grabbedAt;
    long beganAt;
    /** Arrival at the pickup (ms); 0 before. */
    long arrivedAt;
    /** When the driver started charging the waiting fee (ms); 0 = not charging. */
    long waitFrom;
    long boardedAt;
    long endedAt;
    long feeAt;
    long paidAt;
    /** The AMap track (trid) the trip is recorded in from boarding on; "" before. */
    String trace = "";
    /** The points reported while the passenger was on board ({lat, lng}). */
    final List<double[]> track = new ArrayList<>();
    Fare fare;
    double surcharge;
    /** The bill: the fare plus the surcharge, or the fare the taxi meter showed. */
    double money;
    /** What the passenger paid in advance when calling the car; the bill's remainder is collected. */
    double prepay;
    /** The driver asked the passenger to pay in cash. */
    boolean cashAsked;
    /** 1 = paid online, 3 = paid in cash (线下). */
    int payType;
    /** The last bill created for the pay QR code, and its amount. */
    String billNo;
    double billMoney;
    boolean rated;
    int star;
    String rateItems = "";
    String rateMark = "";
    String cancelReason = "";
    /** The pooled trip a pool order rides in; 0 when none. */
    int poolTripId;

    Ride(int id, long created) {
        this.id = id;
        this.created = created;
    }

    boolean isPool() {
        return businessId == Rides.POOL_BUSINESS;
    }

    boolean isBooking() {
        return BOOKING.equals(classification);
    }

    /** Driving to the pickup or carrying the passenger: the driver is busy with this order. */
    boolean running() {
        return status == WAIT_PICK_UP || status == GO_PICK_UP || status == TRAVELLING || status == WAIT_CONFIRM_FEE;
    }

    /** The trip is over and the bill is set (awaiting payment, paid, rated). */
    boolean billed() {
        return status == WAIT_PAY || status == PAID || status == APPRAISED;
    }

    boolean paid() {
        return status == PAID || status == APPRAISED;
    }

    /** What is still to pay: the bill less the prepayment. */
    double outstanding() {
        return status == WAIT_PAY ? Fare.round(Math.max(0, money - prepay)) : 0;
    }
}
