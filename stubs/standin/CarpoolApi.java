// Part of the stand-in server (see StandInServer): the two carpool services (state in Carpool).
//
// Sharing car (顺风车, the app's "Nine" screens, gateway prod-application-driver/api/sharingcar/
// driver/*). A passenger books seats with a driver (control call POST /stub/carpool driver_id=..);
// the first booking opens the driver's trip (IM -200 with is_sharing_car 1), later ones join it
// (IM -210). Each passenger is a Ride of 快车; the trip and its passengers move together:
//   trip 2 -arriveStartingPoint-> 12 (passengers 2 -> 12) -passengerBoarding (each, 12 -> 3)->
//   3 once all are on board -startTrip-> 4 (passengers 4) -arriveDestination-> 11 (each fare
//   worked out: the 快车 tariff over the track, then the sharing price by seats)
//   -surchargeOrder (TripApi, the trip's id)-> 7 (the surcharge shared by seats; passengers 7)
//   -each passenger paid (/stub/order/pay, IM -310)-> 9. Before the start a passenger can be
//   cancelled (cancelUserCarpool, or the passenger: /stub/carpool/cancel) or change seats
//   (modifyNumber); a trip whose passengers all cancelled is 5.
//
// Intercity (城际, php /api/Carpool/*). The operator's fixed lines (control call /stub/line) are
// listed by getLineList; a driver publishes a trip on one (SetRoute: seats, time, stops). A
// passenger buys seats on it - by the trip's QR code (control call /stub/carpool trip_id=..) or by
// phone through the driver (PhoneConfirmPayment) - as a ticket awaiting payment (7); the
// passenger pays (/stub/carpool/pay -> 12), the trip starts (BeganTravel: trip 12 -> 4, paid
// tickets 12 -> 3), passengers board (/stub/carpool/board -> 4) and press 已完成 at their stop
// (/stub/carpool/arrive -> 9); FinishTrip ends the trip (-> 9) once nobody paid is still on the
// way, or with force 1. The driver may cancel a ticket not on board (conducteurUserOrder) or the
// trip before it starts (conducteurCancel). A seat's price is the line's price by the share of
// the line's legs the ticket rides. Nothing the app calls marks anything paid.
// A wrong move is refused with code 400 (404 unknown, 403 not the driver's) and the reason.
package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CarpoolApi {
    private static final String S = "/prod-application-driver/api/sharingcar/driver/";
    private static final String C = "/api/Carpool/";
    /** The business sharing-car passengers ride under (快车) and its first type. */
    private static final int SHARE_BUSINESS = 1;
    /** The sharing price: the tariff fare times SHARE_RATE, each further seat adding SEAT_RATE of it. */
    private static final double SHARE_RATE = 0.7;
    private static final double SEAT_RATE = 0.5;
    private static final String FORMULAS = "拼车价 = 计价金额 × 70% × (1 + 50% × (乘车人数 - 1))";
    // IM typeu pushed to the driver.
    private static final int SHARE_ASSIGNED = -200;
    private static final int SHARE_JOINED = -210;
    private static final int SHARE_USER_CANCEL = 9991;
    private static final int INTERCITY_CHANGED = 6666;

    private StandInServer server;
    private Store store;
    private Rides rides;

    void register(StandInServer server) {
        this.server = server;
        store = server.store();
        rides = store.rides;
        server.route("/stub/carpool", this::stubBook);
        server.route("/stub/carpool/cancel", this::stubCancel);
        server.route("/stub/carpool/pay", this::stubPay);
        server.route("/stub/carpool/board", this::stubBoard);
        server.route("/stub/carpool/arrive", this::stubArrive);
        server.route("/stub/line", this::stubLine);
        server.route(S + "queryCarpoolRealtimeOrder", this::shareTrip);
        server.route(S + "arriveStartingPoint", this::arriveStart);
        server.route(S + "passengerBoarding", this::board);
        server.route(S + "startTrip", this::startTrip);
        server.route(S + "arriveDestination", this::arriveDestination);
        server.route(S + "cancelUserCarpool", this::cancelPassenger);
        server.route(S + "modifyNumber", this::modifySeats);
        server.route(C + "getLineList", this::lineList);
        server.route(C + "SetRoute", this::publish);
        server.route(C + "expressTrain", this::intercityTrips);
        server.route(C + "CarpoolInformation", this::intercityTrip);
        server.route(C + "BeganTravel", this::beganTravel);
        server.route(C + "FinishTrip", this::finishTrip);
        server.route(C + "conducteurCancel", this::cancelTrip);
        server.route("/prod-application-driver/api/Carpool/conducteurUserOrder", this::cancelTicket);
        server.route(C + "EwmFullFare", this::fullFare);
        server.route(C + "EwmOrigin", this::ticketOrigins);
        server.route(C + "EwmDestination", this::ticketDestinations);
        server.route("/user/Carpool/PhoneConfirmPayment", this::phoneOrder);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static StandInServer.Refusal refuse(String msg) {
        return new StandInServer.Refusal(400, msg);
    }

    private Driver driver(String id) {
        Driver d = null;
        try {
            d = store.drivers.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            // answered below
        }
        if (d == null) {
            throw new StandInServer.Refusal(404, "司机不存在");
        }
        return d;
    }

    private static int number(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void push(int driverId, int typeu, String content) {
        server.im().push("D" + driverId, "0", typeu, content);
    }

    private Store.Place place(String name) {
        for (Store.Place p : store.places) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        throw refuse("没有此地点: " + name);
    }

    private static String clock(long ms) {
        return ms <= 0 ? "" : new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(ms));
    }

    // ======================= sharing car =======================

    private Carpool.ShareTrip shareTrip(String id) {
        Carpool.ShareTrip t = rides.shareTrips.get(number(id));
        if (t == null) {
            throw new StandInServer.Refusal(404, "行程不存在");
        }
        return t;
    }

    /** The trip named by JSON id, refusing when conducteur_id is not its driver. */
    private Carpool.ShareTrip ownShareTrip(ApiRequest r) {
        Carpool.ShareTrip t = shareTrip(r.require("id", "请输入行程号"));
        if (driver(r.require("conducteur_id", "请输入司机id")).id != t.driverId) {
            throw new StandInServer.Refusal(403, "不是您的行程");
        }
        return t;
    }

    /** A passenger (JSON order_id) of the trip. */
    private Ride passengerOf(Carpool.ShareTrip t, ApiRequest r) {
        Ride ride = rides.ride(r.require("order_id", "请选择乘客"));
        if (!t.rideIds.contains(ride.id)) {
            throw refuse("该乘客不在此行程中");
        }
        return ride;
    }

    private List<Ride> live(Carpool.ShareTrip t) {
        List<Ride> list = new ArrayList<>();
        for (int id : t.rideIds) {
            Ride ride = rides.rides.get(id);
            if (ride.status != Ride.CANCELLED) {
                list.add(ride);
            }
        }
        return list;
    }

    private int seatsBooked(Carpool.ShareTrip t) {
        int seats = 0;
        for (Ride ride : live(t)) {
            seats += ride.ridership;
        }
        return seats;
    }

    /** What the passenger pays for the fare: the tariff fare times the sharing rate by seats. */
    private static double sharePrice(double fare, int seats) {
        return Fare.round(fare * SHARE_RATE * (1 + SEAT_RATE * (seats - 1)));
    }

    private static double straightKm(Ride ride) {
        return Fare.haversineKm(ride.depLat, ride.depLng, ride.destLat, ride.destLng);
    }

    /** The bill once the fee is confirmed, the sharing price of the fare once arrived, else an estimate by distance. */
    private double passengerMoney(Ride ride) {
        if (ride.billed() || ride.status == Ride.WAIT_CONFIRM_FEE) {
            return ride.money;
        }
        return sharePrice(Fare.of(rides.tariff(SHARE_BUSINESS), straightKm(ride), 0, 0, 0, 0).total, ride.ridership);
    }

    /** A trip whose passengers all paid (or cancelled) is finished; one whose passengers all cancelled is cancelled. */
    static void settle(Rides rides, Carpool.ShareTrip t) {
        boolean anyone = false;
        boolean allPaid = true;
        for (int id : t.rideIds) {
            Ride ride = rides.rides.get(id);
            if (ride.status != Ride.CANCELLED) {
                anyone = true;
                allPaid &= ride.paid();
            }
        }
        if (!anyone) {
            t.status = Ride.CANCELLED;
        } else if (t.status == Ride.WAIT_PAY && allPaid) {
            t.status = 9;
        }
    }

    /**
     * The fee of a sharing-car trip is confirmed (TripApi surchargeOrder with the trip's id): the
     * surcharge is shared by seats and every passenger's bill is set (trip and passengers 11 -> 7).
     */
    static Object confirmFee(Rides rides, Carpool.ShareTrip t, double surcharge) {
        if (t.status != Ride.WAIT_CONFIRM_FEE) {
            throw refuse("行程当前状态不能确认费用");
        }
        if (surcharge < 0) {
            throw refuse("附加费不能为负数");
        }
        int seats = 0;
        List<Ride> passengers = new ArrayList<>();
        for (int id : t.rideIds) {
            Ride ride = rides.rides.get(id);
            if (ride.status == Ride.WAIT_CONFIRM_FEE) {
                passengers.add(ride);
                seats += ride.ridership;
            }
        }
        long now = now();
        double left = Fare.round(surcharge);
        for (int i = 0; i < passengers.size(); i++) {
            Ride ride = passengers.get(i);
            // the last passenger takes the cents the rounding left over
            double share = i == passengers.size() - 1 ? left : Fare.round(surcharge * ride.ridership / seats);
            left = Fare.round(left - share);
            ride.surcharge = share;
            ride.money = Fare.round(ride.money + share);
            ride.status = Ride.WAIT_PAY;
            ride.feeAt = now;
        }
        t.surcharge = Fare.round(surcharge);
        t.status = Ride.WAIT_PAY;
        return StandInServer.ok("费用已确认");
    }

    private static String shareStatusName(int status) {
        switch (status) {
            case Ride.WAIT_PICK_UP:
                return "前往起点";
            case Ride.GO_PICK_UP:
                return "等待乘客上车";
            case Ride.WAIT_TRAVEL:
                return "乘客已上车";
            case Ride.TRAVELLING:
                return "行程中";
            case Ride.WAIT_CONFIRM_FEE:
                return "待确认费用";
            case Ride.WAIT_PAY:
                return "待付款";
            case Ride.CANCELLED:
                return "已取消";
            default:
                return "已完成";
        }
    }

    /** JSON {id, conducteur_id}: the trip as the app's CarpoolingBean (passengers not cancelled in formlist). */
    private Object shareTrip(ApiRequest r) {
        Carpool.ShareTrip t = ownShareTrip(r);
        settle(rides, t);
        List<Ride> passengers = live(t);
        Ride first = rides.rides.get((passengers.isEmpty() ? t.rideIds : ids(passengers)).get(0));
        List<Object> formlist = new ArrayList<>();
        for (Ride ride : passengers) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", String.valueOf(ride.id));
            o.put("user_id", String.valueOf(ride.userId));
            o.put("passengerPhone", ride.userPhone);
            o.put("portrait", "");
            o.put("money", Fare.money(passengerMoney(ride)));
            o.put("ridership", ride.ridership);
            o.put("seating_count", t.seats);
            o.put("rates", ride.fare == null ? "" : StandInServer.GSON.toJson(rates(ride)));
            o.put("isSharingCarFormulas", FORMULAS);
            o.put("status", ride.status);
            o.put("origin", ride.origin);
            o.put("destination", ride.destination);
            o.put("depLatitude", String.valueOf(ride.depLat));
            o.put("depLongitude", String.valueOf(ride.depLng));
            o.put("destLatitude", String.valueOf(ride.destLat));
            o.put("destLongitude", String.valueOf(ride.destLng));
            o.put("business_id", String.valueOf(ride.businessId));
            o.put("evaluation", ride.rated ? 1 : 0);
            formlist.add(o);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("formlist", formlist);
        data.put("origin", first.origin);
        data.put("destination", first.destination);
        data.put("status", t.status);
        data.put("status_name", shareStatusName(t.status));
        if (t.endedAt > 0) {
            data.put("travel_duration", (int) Math.ceil((t.endedAt - t.startedAt) / 60000.0) + "分钟");
            data.put("arrive_time", clock(t.startedAt));
            data.put("end_time", clock(t.endedAt));
        }
        data.put("seating_count", t.seats);
        data.put("depLatitude", String.valueOf(first.depLat));
        data.put("depLongitude", String.valueOf(first.depLng));
        data.put("destLatitude", String.valueOf(first.destLat));
        data.put("destLongitude", String.valueOf(first.destLng));
        return StandInServer.ok("ok", data);
    }

    private static List<Integer> ids(List<Ride> list) {
        List<Integer> ids = new ArrayList<>();
        for (Ride ride : list) {
            ids.add(ride.id);
        }
        return ids;
    }

    /** The fare breakdown as the app's PriceDetailBean (a passenger's "rates"). */
    private static Map<String, Object> rates(Ride ride) {
        Fare f = ride.fare;
        String day = new SimpleDateFormat("yyyy-MM-dd ", Locale.CHINA).format(new Date(ride.boardedAt));
        String from = clock(ride.boardedAt);
        String to = clock(ride.endedAt);
        Map<String, Object> rates = new LinkedHashMap<>();
        Map<String, Object> start = new LinkedHashMap<>();
        start.put("mileage", Fare.money(f.tariff.startKm));
        start.put("money", Fare.money(f.tariff.startMoney));
        start.put("tokinaga", String.valueOf(f.tariff.startMinutes));
        rates.put("startMoney", start);
        List<Object> mileage = new ArrayList<>();
        if (f.extraKm > 0) {
            mileage.add(row("money", Fare.money(f.kmFee), "mileage", Fare.money(f.extraKm), "day", day, "startTime", from, "endTime", to));
        }
        rates.put("mileage", mileage);
        List<Object> tokinaga = new ArrayList<>();
        if (f.extraMinutes > 0) {
            tokinaga.add(row("money", Fare.money(f.minuteFee), "tokinaga", String.valueOf(f.extraMinutes), "day", day, "startTime", from, "endTime", to));
        }
        rates.put("tokinaga", tokinaga);
        List<Object> kilometre = new ArrayList<>();
        if (f.longKm > 0) {
            kilometre.add(row("longfee", Fare.money(f.longFee), "longKilometers", Fare.money(f.longKm)));
        }
        rates.put("kilometre", kilometre);
        rates.put("await", new ArrayList<>());
        rates.put("startAwait", new ArrayList<>());
        return rates;
    }

    private static Map<String, Object> row(String... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            m.put(pairs[i], pairs[i + 1]);
        }
        return m;
    }

    /** JSON {id, conducteur_id}: the driver is at the start point (trip and passengers 2 -> 12). */
    private Object arriveStart(ApiRequest r) {
        Carpool.ShareTrip t = ownShareTrip(r);
        if (t.status != Ride.WAIT_PICK_UP) {
            throw refuse("行程当前状态不能到达起点");
        }
        long now = now();
        t.status = Ride.GO_PICK_UP;
        t.arrivedAt = now;
        for (Ride ride : live(t)) {
            ride.status = Ride.GO_PICK_UP;
            ride.arrivedAt = now;
        }
        return StandInServer.ok("已到达起点");
    }

    /** JSON {id, order_id, conducteur_id}: a passenger is on board (12 -> 3); the trip is ready once all are (12 -> 3). */
    private Object board(ApiRequest r) {
        Carpool.ShareTrip t = ownShareTrip(r);
        Ride ride = passengerOf(t, r);
        if (t.status != Ride.GO_PICK_UP) {
            throw refuse(t.status == Ride.WAIT_PICK_UP ? "请先到达起点" : "行程当前状态不能上车");
        }
        if (ride.status != Ride.GO_PICK_UP) {
            throw refuse("该乘客当前状态不能上车");
        }
        ride.status = Ride.WAIT_TRAVEL;
        boolean all = true;
        for (Ride p : live(t)) {
            all &= p.status == Ride.WAIT_TRAVEL;
        }
        if (all) {
            t.status = Ride.WAIT_TRAVEL;
        }
        return StandInServer.ok("乘客已上车");
    }

    /** The driver's position now as a track point of the passenger, when known. */
    private void trackHere(Ride ride) {
        Rides.Duty duty = rides.duties.get(ride.driverId);
        if (duty != null && duty.located) {
            ride.track.add(new double[]{duty.lat, duty.lng});
        }
    }

    /** JSON {id, conducteur_id}: every passenger on board, the trip sets off (3 -> 4). */
    private Object startTrip(ApiRequest r) {
        Carpool.ShareTrip t = ownShareTrip(r);
        if (t.status != Ride.WAIT_TRAVEL) {
            throw refuse(t.status == Ride.GO_PICK_UP ? "还有乘客未上车" : "行程当前状态不能开始");
        }
        long now = now();
        t.status = Ride.TRAVELLING;
        t.startedAt = now;
        for (Ride ride : live(t)) {
            ride.status = Ride.TRAVELLING;
            ride.boardedAt = now;
            trackHere(ride);
        }
        return StandInServer.ok("行程已开始");
    }

    /** JSON {id, conducteur_id}: at the destination (4 -> 11); each passenger's fare is worked out. */
    private Object arriveDestination(ApiRequest r) {
        Carpool.ShareTrip t = ownShareTrip(r);
        if (t.status != Ride.TRAVELLING) {
            throw refuse("行程当前状态不能到达目的地");
        }
        long now = now();
        t.status = Ride.WAIT_CONFIRM_FEE;
        t.endedAt = now;
        for (Ride ride : live(t)) {
            ride.endedAt = now;
            trackHere(ride);
            double km = ride.track.size() >= 2 ? Fare.pathKm(ride.track) : straightKm(ride);
            int minutes = (int) Math.ceil((ride.endedAt - ride.boardedAt) / 60000.0);
            ride.fare = Fare.of(rides.tariff(SHARE_BUSINESS), km, minutes, 0, 0, 0);
            ride.money = sharePrice(ride.fare.total, ride.ridership);
            ride.status = Ride.WAIT_CONFIRM_FEE;
        }
        return StandInServer.ok("已到达目的地，请确认费用");
    }

    /** JSON {id, order_id, conducteur_id}: the driver cancels a passenger not yet on the way (2/12/3 -> 5). */
    private Object cancelPassenger(ApiRequest r) {
        Carpool.ShareTrip t = ownShareTrip(r);
        Ride ride = passengerOf(t, r);
        cancel(t, ride, "司机取消");
        return StandInServer.ok("已取消该乘客");
    }

    private void cancel(Carpool.ShareTrip t, Ride ride, String reason) {
        if (ride.status == Ride.CANCELLED) {
            throw refuse("该乘客已取消");
        }
        if (ride.status != Ride.WAIT_PICK_UP && ride.status != Ride.GO_PICK_UP && ride.status != Ride.WAIT_TRAVEL) {
            throw refuse("行程已开始，不能取消该乘客");
        }
        ride.status = Ride.CANCELLED;
        ride.cancelReason = reason;
        settle(rides, t);
        if (t.status == Ride.GO_PICK_UP) {
            boolean all = true;
            for (Ride p : live(t)) {
                all &= p.status == Ride.WAIT_TRAVEL;
            }
            if (all) {
                t.status = Ride.WAIT_TRAVEL;
            }
        }
    }

    /** JSON {order_id, id, population, conducteur_id}: a passenger not yet on the way takes population seats. */
    private Object modifySeats(ApiRequest r) {
        Carpool.ShareTrip t = ownShareTrip(r);
        Ride ride = passengerOf(t, r);
        if (ride.status != Ride.WAIT_PICK_UP && ride.status != Ride.GO_PICK_UP && ride.status != Ride.WAIT_TRAVEL) {
            throw refuse("行程已开始，不能修改人数");
        }
        int seats = r.integer("population", 0);
        if (seats < 1) {
            throw refuse("乘车人数至少为1");
        }
        if (seatsBooked(t) - ride.ridership + seats > t.seats) {
            throw refuse("座位不足，最多还可乘坐" + (t.seats - seatsBooked(t) + ride.ridership) + "人");
        }
        ride.ridership = seats;
        return StandInServer.ok("已修改乘车人数");
    }

    // ======================= intercity =======================

    private Carpool.LineTrip lineTrip(String id) {
        Carpool.LineTrip t = rides.lineTrips.get(number(id));
        if (t == null) {
            throw new StandInServer.Refusal(404, "行程不存在");
        }
        return t;
    }

    private List<Carpool.Ticket> tickets(Carpool.LineTrip t) {
        List<Carpool.Ticket> list = new ArrayList<>();
        for (int id : t.ticketIds) {
            list.add(rides.tickets.get(id));
        }
        return list;
    }

    /** Seats sold and not given back (cancelled or arrived). */
    private int seatsSold(Carpool.LineTrip t) {
        int seats = 0;
        for (Carpool.Ticket k : tickets(t)) {
            if (k.status != Ride.CANCELLED && k.status != 9) {
                seats += k.seats;
            }
        }
        return seats;
    }

    private static String segment(int from, int to) {
        return from + "-" + to;
    }

    private static String seconds(long ms) {
        return String.valueOf(ms / 1000);
    }

    /** form city_id: data = the city's fixed lines as the app's AddresBean. */
    private Object lineList(ApiRequest r) {
        int cityId = r.integer("city_id", 0);
        List<Object> list = new ArrayList<>();
        for (Carpool.Line line : rides.lines.values()) {
            if (line.cityId != cityId) {
                continue;
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", line.id);
            o.put("origin", line.origin().name);
            o.put("destination", line.destination().name);
            o.put("price", Fare.money(line.price));
            o.put("origin_longitude", String.valueOf(line.origin().lng));
            o.put("origin_latitude", String.valueOf(line.origin().lat));
            o.put("destination_longitude", String.valueOf(line.destination().lng));
            o.put("destination_latitude", String.valueOf(line.destination().lat));
            o.put("spot", line.spotText());
            list.add(o);
        }
        return StandInServer.ok("ok", list);
    }

    /**
     * form origin, Destination, spot ("A,B," the stops served), seats_details, line_id,
     * seating_count, DepartTime ("yyyy-M-d H:mm"), conducteur_id and the coordinates: the driver
     * publishes a trip on the line.
     */
    private Object publish(ApiRequest r) {
        Driver d = driver(r.require("conducteur_id", "请输入司机id"));
        if (!d.business.contains(4)) {
            throw refuse("您未开通城际业务");
        }
        Carpool.Line line = rides.lines.get(number(r.require("line_id", "请选择路线")));
        if (line == null || line.cityId != d.cityId) {
            throw new StandInServer.Refusal(404, "路线不存在");
        }
        int seats = r.integer("seating_count", 0);
        if (seats < 1) {
            throw refuse("至少选择一个座位");
        }
        if (seats > d.seating) {
            throw refuse("座位数不能超过核定载客" + d.seating + "人");
        }
        long depart;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d H:mm", Locale.CHINA);
            f.setLenient(false);
            depart = f.parse(r.require("DepartTime", "请选择出发时间")).getTime();
        } catch (ParseException e) {
            throw refuse("出发时间格式错误");
        }
        long now = now();
        if (depart < now - 60000) {
            throw refuse("不能选择过去的时间");
        }
        List<Integer> stops = new ArrayList<>();
        stops.add(0);
        List<String> chosen = new ArrayList<>();
        for (String s : r.text("spot").split(",")) {
            if (!s.trim().isEmpty()) {
                chosen.add(s.trim());
            }
        }
        for (String s : chosen) {
            boolean known = false;
            for (int i = 1; i < line.stops.size() - 1; i++) {
                known |= line.stops.get(i).name.equals(s);
            }
            if (!known) {
                throw refuse("路线没有此途经点: " + s);
            }
        }
        for (int i = 1; i < line.stops.size() - 1; i++) {
            if (chosen.contains(line.stops.get(i).name)) {
                stops.add(i);
            }
        }
        stops.add(line.stops.size() - 1);
        Carpool.LineTrip t = new Carpool.LineTrip(rides.newOrderId(), d.id, line, stops, seats, depart, now);
        rides.lineTrips.put(t.id, t);
        Map<String, Object> reply = StandInServer.ok("发布成功");
        reply.put("data", t.id);
        return reply;
    }

    /** An intercity trip as the app's SFBean / SInfoBean / FullFareModel data. */
    private Map<String, Object> trip(Carpool.LineTrip t) {
        Driver d = store.drivers.get(t.driverId);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", t.id);
        o.put("OrderId", String.valueOf(t.id));
        o.put("order_code", "C" + t.id);
        o.put("status", t.status);
        o.put("business_id", 4);
        o.put("order_name", "城际");
        o.put("classification", "预约");
        o.put("city_id", t.line.cityId);
        o.put("conducteur_id", t.driverId);
        o.put("conducteur_name", d.name);
        o.put("conducteur_phone", d.phone);
        o.put("origin", t.line.origin().name);
        o.put("Departure", t.line.origin().name);
        o.put("DepLatitude", String.valueOf(t.line.origin().lat));
        o.put("DepLongitude", String.valueOf(t.line.origin().lng));
        o.put("Destination", t.line.destination().name);
        o.put("DestLatitude", String.valueOf(t.line.destination().lat));
        o.put("DestLongitude", String.valueOf(t.line.destination().lng));
        o.put("DepartTime", seconds(t.departTime));
        o.put("create_time", (int) (t.created / 1000));
        o.put("money", Fare.money(t.line.price));
        o.put("seating_count", t.seats);
        o.put("Ridership", seatsSold(t));
        o.put("is_chartered", 0);
        o.put("order_line_id", t.line.id);
        return o;
    }

    /** form conducteur_id: data = the driver's intercity trips not finished (12 waiting, 4 on the way). */
    private Object intercityTrips(ApiRequest r) {
        Driver d = driver(r.require("conducteur_id", "请输入司机id"));
        List<Object> list = new ArrayList<>();
        for (Carpool.LineTrip t : rides.lineTrips.values()) {
            if (t.driverId == d.id && (t.status == Ride.GO_PICK_UP || t.status == Ride.TRAVELLING)) {
                list.add(trip(t));
            }
        }
        return StandInServer.ok("ok", list);
    }

    /** form order_id: the trip with its passengers (tickets not cancelled) as the app's SInfoBean. */
    private Object intercityTrip(ApiRequest r) {
        Carpool.LineTrip t = lineTrip(r.require("order_id", "请输入行程号"));
        Map<String, Object> data = trip(t);
        List<Object> passengers = new ArrayList<>();
        for (Carpool.Ticket k : tickets(t)) {
            if (k.status == Ride.CANCELLED) {
                continue;
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", k.id);
            o.put("user_id", k.userId);
            o.put("user_phone", k.phone);
            o.put("origin", t.line.stops.get(k.from).name);
            o.put("Destination", t.line.stops.get(k.to).name);
            o.put("portrait", "");
            o.put("money", Fare.money(k.money));
            o.put("Ridership", k.seats);
            o.put("seating_count", t.seats);
            o.put("status", k.status);
            o.put("order_line_id", t.line.id);
            o.put("require", "");
            o.put("description", "");
            if (k.paidAt > 0) {
                o.put("pay_time", (int) (k.paidAt / 1000));
                o.put("third_party_type", k.payType);
            }
            passengers.add(o);
        }
        data.put("user_order", passengers);
        return StandInServer.ok("ok", data);
    }

    private Carpool.LineTrip ownLineTrip(ApiRequest r, boolean checkDriver) {
        Carpool.LineTrip t = lineTrip(r.require("order_id", "请输入行程号"));
        if (checkDriver && driver(r.require("conducteur_id", "请输入司机id")).id != t.driverId) {
            throw new StandInServer.Refusal(403, "不是您的行程");
        }
        return t;
    }

    /** form order_id, conducteur_id, coords: the trip sets off (12 -> 4); paid passengers not on board become 3. */
    private Object beganTravel(ApiRequest r) {
        Carpool.LineTrip t = ownLineTrip(r, true);
        if (t.status != Ride.GO_PICK_UP) {
            throw refuse("行程当前状态不能开始");
        }
        boolean paid = false;
        for (Carpool.Ticket k : tickets(t)) {
            paid |= k.status == Ride.GO_PICK_UP || k.status == Ride.TRAVELLING;
        }
        if (!paid) {
            throw refuse("还没有已付款的乘客");
        }
        t.status = Ride.TRAVELLING;
        t.startedAt = now();
        for (Carpool.Ticket k : tickets(t)) {
            if (k.status == Ride.GO_PICK_UP) {
                k.status = Ride.WAIT_TRAVEL;
            }
        }
        return StandInServer.ok("行程已开始");
    }

    /**
     * form order_id, force, coords: the trip ends (4 -> 9). Without force it is refused while a
     * paid passenger has not pressed 已完成; with force 1 they are finished too. Unpaid tickets lapse.
     */
    private Object finishTrip(ApiRequest r) {
        Carpool.LineTrip t = ownLineTrip(r, false);
        if (t.status != Ride.TRAVELLING) {
            throw refuse(t.status == Ride.GO_PICK_UP ? "行程尚未开始" : "行程当前状态不能结束");
        }
        boolean force = "1".equals(r.text("force"));
        List<Carpool.Ticket> open = new ArrayList<>();
        for (Carpool.Ticket k : tickets(t)) {
            if (k.status == Ride.GO_PICK_UP || k.status == Ride.WAIT_TRAVEL || k.status == Ride.TRAVELLING) {
                open.add(k);
            }
        }
        if (!open.isEmpty() && !force) {
            throw refuse("已有乘客未点击已完成");
        }
        for (Carpool.Ticket k : tickets(t)) {
            if (open.contains(k)) {
                k.status = 9;
            } else if (k.status == Ride.WAIT_PAY) {
                k.status = Ride.CANCELLED;
            }
        }
        t.status = 9;
        t.endedAt = now();
        return StandInServer.ok("行程已结束");
    }

    /** form order_id: the driver cancels a trip not started (12 -> 5) with all its tickets. */
    private Object cancelTrip(ApiRequest r) {
        Carpool.LineTrip t = ownLineTrip(r, false);
        if (t.status != Ride.GO_PICK_UP) {
            throw refuse(t.status == Ride.TRAVELLING ? "行程已开始，不能取消" : "行程已结束");
        }
        t.status = Ride.CANCELLED;
        for (Carpool.Ticket k : tickets(t)) {
            k.status = Ride.CANCELLED;
        }
        return StandInServer.ok("行程已取消");
    }

    private Carpool.Ticket ticket(String id) {
        Carpool.Ticket k = rides.tickets.get(number(id));
        if (k == null) {
            throw new StandInServer.Refusal(404, "订单不存在");
        }
        return k;
    }

    /** query order_id (a ticket): the driver cancels a passenger not on board (7/12/3 -> 5). */
    private Object cancelTicket(ApiRequest r) {
        Carpool.Ticket k = ticket(r.require("order_id", "请输入订单号"));
        cancelTicket(k);
        return StandInServer.ok("已取消该乘客");
    }

    private static void cancelTicket(Carpool.Ticket k) {
        if (k.status == Ride.TRAVELLING) {
            throw refuse("乘客已上车，不能取消");
        }
        if (k.status != Ride.WAIT_PAY && k.status != Ride.GO_PICK_UP && k.status != Ride.WAIT_TRAVEL) {
            throw refuse("订单当前状态不能取消");
        }
        k.status = Ride.CANCELLED;
    }

    /** A trip still selling seats (waiting or on the way). */
    private Carpool.LineTrip selling(String id) {
        Carpool.LineTrip t = lineTrip(id);
        if (t.status != Ride.GO_PICK_UP && t.status != Ride.TRAVELLING) {
            throw refuse("行程已结束，不能购票");
        }
        return t;
    }

    /** form order_id: the whole-line ticket as the app's FullFareModel (money = one seat). */
    private Object fullFare(ApiRequest r) {
        Carpool.LineTrip t = selling(r.require("order_id", "请输入行程号"));
        Map<String, Object> data = trip(t);
        int last = t.line.stops.size() - 1;
        data.put("money", Fare.money(t.line.price(0, last)));
        data.put("order_line_id", segment(0, last));
        data.put("order_id", String.valueOf(t.id));
        Driver d = store.drivers.get(t.driverId);
        String plate = d.documents.get("vehicleno");
        data.put("VehicleNo", plate == null ? "" : plate);
        return StandInServer.ok("ok", data);
    }

    /** form order_id: data = the stops where a segment ticket may start. */
    private Object ticketOrigins(ApiRequest r) {
        Carpool.LineTrip t = selling(r.require("order_id", "请输入行程号"));
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < t.stops.size() - 1; i++) {
            list.add(row("origin", t.line.stops.get(t.stops.get(i)).name));
        }
        return StandInServer.ok("ok", list);
    }

    private int stopIndex(Carpool.LineTrip t, String name) {
        for (int i : t.stops) {
            if (t.line.stops.get(i).name.equals(name)) {
                return i;
            }
        }
        throw refuse("该行程没有此站点: " + name);
    }

    /** form order_id, origin: data = the stops after origin with the price of one seat to each. */
    private Object ticketDestinations(ApiRequest r) {
        Carpool.LineTrip t = selling(r.require("order_id", "请输入行程号"));
        int from = stopIndex(t, r.require("origin", "请选择上车点"));
        List<Object> list = new ArrayList<>();
        for (int to : t.stops) {
            if (to > from) {
                list.add(row("destination", t.line.stops.get(to).name, "price", Fare.money(t.line.price(from, to)),
                        "order_id", String.valueOf(t.id), "order_line_id", segment(from, to)));
            }
        }
        return StandInServer.ok("ok", list);
    }

    /** Sells seats on the trip from stop from to stop to; money, when given, must be the price. */
    private Carpool.Ticket sell(Carpool.LineTrip t, String phone, int from, int to, int seats, String money) {
        if (!Store.isPhone(phone)) {
            throw refuse("手机号码格式不正确");
        }
        if (!t.stops.contains(from) || !t.stops.contains(to) || from >= to) {
            throw refuse("该行程没有此区间");
        }
        if (seats < 1) {
            throw refuse("请选择乘车人数");
        }
        if (seatsSold(t) + seats > t.seats) {
            throw refuse("座位不足，剩余" + (t.seats - seatsSold(t)) + "座");
        }
        double price = Fare.round(t.line.price(from, to) * seats);
        if (money != null) {
            double given;
            try {
                given = Double.parseDouble(money.trim());
            } catch (NumberFormatException e) {
                throw refuse("金额格式错误");
            }
            if (Math.abs(given - price) > 0.005) {
                throw refuse("金额与票价不符，应付" + Fare.money(price) + "元");
            }
        }
        Carpool.Ticket k = new Carpool.Ticket(rides.newOrderId(), t.id, rides.passengerId(phone), phone, from, to, seats, price, now());
        rides.tickets.put(k.id, k);
        t.ticketIds.add(k.id);
        return k;
    }

    private int[] parseSegment(String code) {
        String[] parts = code.split("-");
        if (parts.length != 2 || number(parts[0]) < 0 || number(parts[1]) < 0) {
            throw refuse("票价区间有误");
        }
        return new int[]{number(parts[0]), number(parts[1])};
    }

    /**
     * JSON {order_id, order_line_id (the segment "from-to"), phone, seat, money (all seats),
     * ...}: the driver books seats for a passenger who called; the ticket awaits payment (7).
     */
    private Object phoneOrder(ApiRequest r) {
        Carpool.LineTrip t = selling(r.require("order_id", "请输入行程号"));
        int[] seg = parseSegment(r.require("order_line_id", "请选择区间"));
        int seats = r.integer("seat", r.integer("seating_count", 1));
        Carpool.Ticket k = sell(t, r.text("phone"), seg[0], seg[1], seats, r.require("money", "请输入金额"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", k.id);
        data.put("money", Fare.money(k.money));
        return StandInServer.ok("下单成功，请乘客付款", data);
    }

    // ======================= control calls (the operator and the passengers) =======================

    /**
     * POST /stub/line: the operator opens a fixed intercity line. Fields: city_id (default the
     * first city), from, to and spots (comma-separated, in order) = names of places added with
     * /stub/place, price (one seat, whole line). data = {id}.
     */
    private Object stubLine(ApiRequest r) {
        int cityId = r.has("city_id") ? r.integer("city_id", 0)
                : (store.cities.isEmpty() ? 0 : store.cities.keySet().iterator().next());
        if (!store.cities.containsKey(cityId)) {
            throw refuse("该城市未开通服务");
        }
        double price = r.decimal("price", 0);
        if (price <= 0) {
            throw refuse("请输入票价");
        }
        List<Carpool.Stop> stops = new ArrayList<>();
        List<String> names = new ArrayList<>();
        names.add(r.require("from", "请输入起点"));
        for (String s : r.text("spots").split(",")) {
            if (!s.trim().isEmpty()) {
                names.add(s.trim());
            }
        }
        names.add(r.require("to", "请输入终点"));
        for (String name : names) {
            Store.Place p = place(name);
            stops.add(new Carpool.Stop(p.name, p.lat, p.lng));
        }
        Carpool.Line line = new Carpool.Line(rides.lines.size() + 1, cityId, Fare.round(price), stops);
        rides.lines.put(line.id, line);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", line.id);
        return StandInServer.ok("ok", data);
    }

    /**
     * POST /stub/carpool: a passenger books seats. Fields: phone (required), name, seats (default 1).
     * Intercity - trip_id (a trip published with SetRoute), from / to (stop names; default the
     * trip's first and last stop): a ticket awaiting payment; the driver gets 6666.
     * Sharing car - driver_id, the pickup as from (a place) or origin + dep_lat + dep_lng, the
     * destination as to or destination + dest_lat + dest_lng: joins the driver's trip not yet
     * on the way (IM -210) or opens a new one (IM -200). data = {id, trip_id, status, money}.
     */
    private Object stubBook(ApiRequest r) {
        String phone = r.text("phone");
        if (!Store.isPhone(phone)) {
            throw refuse("请输入乘客手机号");
        }
        int seats = r.integer("seats", 1);
        Map<String, Object> data = new LinkedHashMap<>();
        if (r.has("trip_id")) {
            Carpool.LineTrip t = selling(r.text("trip_id"));
            int from = r.has("from") ? stopIndex(t, r.text("from")) : t.stops.get(0);
            int to = r.has("to") ? stopIndex(t, r.text("to")) : t.stops.get(t.stops.size() - 1);
            Carpool.Ticket k = sell(t, phone, from, to, seats, null);
            push(t.driverId, INTERCITY_CHANGED, String.valueOf(t.id));
            data.put("id", k.id);
            data.put("trip_id", t.id);
            data.put("status", k.status);
            data.put("money", Fare.money(k.money));
            return StandInServer.ok("ok", data);
        }
        Driver d = driver(r.require("driver_id", "请输入trip_id(城际)或driver_id(顺风车)"));
        Ride running = rides.running(d.id);
        if (running != null && rides.shareTripOf(running) == null) {
            throw refuse("司机正在服务其他订单");
        }
        // the driver's trip not yet on the way takes the passenger; one on the way or at its fee refuses
        Carpool.ShareTrip trip = null;
        for (Carpool.ShareTrip t : rides.shareTrips.values()) {
            if (t.driverId == d.id && (t.status == Ride.TRAVELLING || t.status == Ride.WAIT_CONFIRM_FEE)) {
                throw refuse("司机的行程已出发");
            }
            if (t.driverId == d.id && (t.status == Ride.WAIT_PICK_UP || t.status == Ride.GO_PICK_UP || t.status == Ride.WAIT_TRAVEL)) {
                trip = t;
            }
        }
        int capacity = trip != null ? trip.seats : d.seating;
        if (seats < 1 || (trip != null ? seatsBooked(trip) : 0) + seats > capacity) {
            throw refuse("座位不足");
        }
        Store.Place from = r.has("from") ? place(r.text("from")) : null;
        if (from == null && (!r.has("dep_lat") || !r.has("dep_lng"))) {
            throw refuse("请输入上车地点");
        }
        Store.Place to = r.has("to") ? place(r.text("to")) : null;
        if (to == null && (!r.has("dest_lat") || !r.has("dest_lng"))) {
            throw refuse("请输入目的地");
        }
        long now = now();
        boolean opened = trip == null;
        if (opened) {
            trip = new Carpool.ShareTrip(rides.newOrderId(), d.id, d.seating, now);
            rides.shareTrips.put(trip.id, trip);
        }
        Ride ride = rides.newRide(now);
        ride.cityId = d.cityId;
        ride.companyId = d.companyId;
        ride.businessId = SHARE_BUSINESS;
        Store.Business business = store.businesses.get(SHARE_BUSINESS);
        ride.businessTypeId = business.types.isEmpty() ? 0 : business.types.get(0).id;
        ride.userPhone = phone;
        ride.userId = rides.passengerId(phone);
        ride.userName = r.text("name");
        ride.origin = from != null ? from.name : r.text("origin");
        ride.depLat = from != null ? from.lat : r.decimal("dep_lat", 0);
        ride.depLng = from != null ? from.lng : r.decimal("dep_lng", 0);
        ride.destination = to != null ? to.name : r.text("destination");
        ride.destLat = to != null ? to.lat : r.decimal("dest_lat", 0);
        ride.destLng = to != null ? to.lng : r.decimal("dest_lng", 0);
        ride.hasDestination = true;
        ride.ridership = seats;
        ride.driverId = d.id;
        ride.grabbedAt = now;
        // a passenger joining at the start point waits to board; the trip waits for them
        ride.status = trip.status == Ride.WAIT_PICK_UP ? Ride.WAIT_PICK_UP : Ride.GO_PICK_UP;
        if (trip.status == Ride.WAIT_TRAVEL) {
            trip.status = Ride.GO_PICK_UP;
        }
        trip.rideIds.add(ride.id);
        if (opened) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", trip.id);
            o.put("orderid", String.valueOf(trip.id));
            o.put("status", trip.status);
            o.put("userId", ride.userId);
            o.put("userPhone", ride.userPhone);
            o.put("cityId", ride.cityId);
            o.put("businessId", ride.businessId);
            o.put("origin", ride.origin);
            o.put("deplatitude", String.valueOf(ride.depLat));
            o.put("deplongitude", String.valueOf(ride.depLng));
            o.put("destination", ride.destination);
            o.put("destlatitude", String.valueOf(ride.destLat));
            o.put("destlongitude", String.valueOf(ride.destLng));
            o.put("conducteurId", d.id);
            o.put("ridership", seats);
            o.put("createTime", now);
            o.put("is_sharing_car", 1);
            push(d.id, SHARE_ASSIGNED, StandInServer.GSON.toJson(o));
        } else {
            push(d.id, SHARE_JOINED, String.valueOf(ride.id));
        }
        data.put("id", ride.id);
        data.put("trip_id", trip.id);
        data.put("status", ride.status);
        data.put("money", Fare.money(passengerMoney(ride)));
        return StandInServer.ok("ok", data);
    }

    /**
     * POST /stub/carpool/cancel: the passenger cancels (id = a sharing-car passenger order before
     * the trip sets off, the driver gets 9991; or an intercity ticket not on board, the driver
     * gets 6666).
     */
    private Object stubCancel(ApiRequest r) {
        String id = r.require("id", "请输入订单号");
        Carpool.Ticket k = rides.tickets.get(number(id));
        if (k != null) {
            cancelTicket(k);
            push(rides.lineTrips.get(k.tripId).driverId, INTERCITY_CHANGED, String.valueOf(k.tripId));
            return StandInServer.ok("订单已取消");
        }
        Ride ride = rides.ride(id);
        Carpool.ShareTrip t = rides.shareTripOf(ride);
        if (t == null) {
            throw new StandInServer.Refusal(404, "不是拼车订单");
        }
        cancel(t, ride, r.text("reason"));
        push(t.driverId, SHARE_USER_CANCEL, String.valueOf(ride.id));
        return StandInServer.ok("订单已取消");
    }

    /**
     * POST /stub/carpool/pay: the passenger pays an intercity ticket awaiting payment (id; way cash
     * | wechat, default wechat; money, when given, must be the price): 7 -> 12 (3 when the trip is
     * on the way); the driver gets 6666. (A sharing-car passenger pays with /stub/order/pay.)
     */
    private Object stubPay(ApiRequest r) {
        Carpool.Ticket k = ticket(r.require("id", "请输入订单号"));
        if (k.status != Ride.WAIT_PAY) {
            throw refuse(k.paidAt > 0 ? "订单已支付" : "订单当前状态不能支付");
        }
        if (r.has("money") && Math.abs(r.decimal("money", 0) - k.money) > 0.005) {
            throw refuse("支付金额与票价不符，应付" + Fare.money(k.money) + "元");
        }
        String way = r.has("way") ? r.text("way") : "wechat";
        if (!way.equals("cash") && !way.equals("wechat")) {
            throw refuse("支付方式只能是cash或wechat");
        }
        Carpool.LineTrip t = rides.lineTrips.get(k.tripId);
        k.payType = way.equals("cash") ? 3 : 1;
        k.paidAt = now();
        k.status = t.status == Ride.TRAVELLING ? Ride.WAIT_TRAVEL : Ride.GO_PICK_UP;
        push(t.driverId, INTERCITY_CHANGED, String.valueOf(t.id));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", k.id);
        data.put("status", k.status);
        data.put("money", Fare.money(k.money));
        return StandInServer.ok("支付成功", data);
    }

    /** POST /stub/carpool/board: the passenger of a paid ticket scans the car's code on board (12/3 -> 4); the driver gets 6666. */
    private Object stubBoard(ApiRequest r) {
        Carpool.Ticket k = ticket(r.require("id", "请输入订单号"));
        if (k.status == Ride.WAIT_PAY) {
            throw refuse("请先支付车票");
        }
        if (k.status != Ride.GO_PICK_UP && k.status != Ride.WAIT_TRAVEL) {
            throw refuse("订单当前状态不能上车");
        }
        k.status = Ride.TRAVELLING;
        push(rides.lineTrips.get(k.tripId).driverId, INTERCITY_CHANGED, String.valueOf(k.tripId));
        return StandInServer.ok("已上车");
    }

    /** POST /stub/carpool/arrive: the passenger on board presses 已完成 (4 -> 9) while the trip is on the way; the driver gets 6666. */
    private Object stubArrive(ApiRequest r) {
        Carpool.Ticket k = ticket(r.require("id", "请输入订单号"));
        Carpool.LineTrip t = rides.lineTrips.get(k.tripId);
        if (k.status != Ride.TRAVELLING || t.status != Ride.TRAVELLING) {
            throw refuse("订单当前状态不能完成");
        }
        k.status = 9;
        push(t.driverId, INTERCITY_CHANGED, String.valueOf(t.id));
        return StandInServer.ok("已完成");
    }
}
