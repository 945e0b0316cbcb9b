// Part of the stand-in server (see StandInServer): the order pool (拼车, business 14). Pool orders
// (created with POST /stub/order business_id=14; type 7 预估里程计价 = order_type "-20", type 8
// 一口价 = "-10") wait in the pool of their city; a driver grabs them (1 -> 3), merges grabbed
// ones into a pooled trip (passengers 3 -> 12, trip 12) or adds them to one still waiting, starts
// it (trip 12 -> 4), confirms each passenger on board (12/3 -> 4) and at the destination (4 -> 11,
// fare worked out), confirms the fee (11 -> 7; a 一口价 order keeps its price), shows the pay code
// (negotiationyard issues the bill; the passenger pays with /stub/order/pay -> 6) and ends the
// trip once every passenger paid or cancelled (trip -> 9). A wrong move is refused with the reason.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PoolApi {
    /** The average speed the pool screens' duration estimates assume. */
    private static final double ESTIMATE_KMH = 40;
    private static final String P = "/prod-application-driver/jiu/order/";

    private StandInServer server;
    private Store store;
    private Rides rides;

    void register(StandInServer server) {
        this.server = server;
        store = server.store();
        rides = store.rides;
        server.route(P + "orderPoolList", this::poolList);
        server.route(P + "waitingForDepartureRecord", this::poolCount);
        server.route(P + "crossCityOrderGrabbing", this::grab);
        server.route(P + "withTripList", this::grabbedList);
        server.route(P + "mergeTrip", this::merge);
        server.route(P + "addTrip", this::addToTrip);
        server.route(P + "listOfMasterOrdersToBeSent", this::tripsToDepart);
        server.route(P + "myItinerary", this::trip);
        server.route(P + "individualOrderDetails", this::passenger);
        server.route(P + "startStroke", this::start);
        server.route(P + "passengersHaveBoarded", this::board);
        server.route(P + "expensesToBeConfirmed", this::arrived);
        server.route(P + "confirm", this::confirmFee);
        server.route(P + "reachedDestination", this::end);
        server.route("/api/Rewards/negotiationyard", this::payCode);
    }

    /** When every passenger of the trip cancelled, the trip is cancelled too. */
    static void settle(Rides rides, int tripId) {
        PoolTrip trip = rides.poolTrips.get(tripId);
        if (trip == null) {
            return;
        }
        for (int id : trip.rideIds) {
            if (rides.rides.get(id).status != Ride.CANCELLED) {
                return;
            }
        }
        trip.status = Ride.CANCELLED;
    }

    private Driver driver(ApiRequest r) {
        String id = r.require("conducteur_id", "请输入司机id");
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

    private Ride poolRide(String id) {
        Ride ride = rides.ride(id);
        if (!ride.isPool()) {
            throw new StandInServer.Refusal(404, "不是拼车订单");
        }
        return ride;
    }

    /** A passenger of the trip (JSON id = trip, order_id = passenger order). */
    private Ride passengerOf(PoolTrip trip, ApiRequest r) {
        Ride ride = poolRide(r.require("order_id", "请选择乘客"));
        if (ride.poolTripId != trip.id) {
            throw new StandInServer.Refusal("该乘客不在此行程中");
        }
        return ride;
    }

    private static boolean typeWanted(Ride ride, String orderType) {
        List<String> wanted = Arrays.asList(orderType.split(","));
        return (ride.businessTypeId == Rides.POOL_FIXED_TYPE && wanted.contains(Rides.POOL_FIXED))
                || (ride.businessTypeId == Rides.POOL_ESTIMATE_TYPE && wanted.contains(Rides.POOL_ESTIMATE));
    }

    private List<Ride> inPool(Driver d, String orderType) {
        List<Ride> list = new ArrayList<>();
        for (Ride ride : rides.rides.values()) {
            if (ride.isPool() && ride.status == Ride.CALLING && ride.cityId == d.cityId && typeWanted(ride, orderType)) {
                list.add(ride);
            }
        }
        return list;
    }

    private List<Ride> grabbed(Driver d) {
        List<Ride> list = new ArrayList<>();
        for (Ride ride : rides.rides.values()) {
            if (ride.isPool() && ride.driverId == d.id && ride.status == Ride.WAIT_TRAVEL && ride.poolTripId == 0) {
                list.add(ride);
            }
        }
        return list;
    }

    private static double straightKm(Ride ride) {
        return ride.hasDestination ? Fare.haversineKm(ride.depLat, ride.depLng, ride.destLat, ride.destLng) : 0;
    }

    /** What the passenger pays: the bill once set, else the fixed price, else the estimate by distance. */
    private double price(Ride ride) {
        if (ride.status == Ride.WAIT_PAY || ride.paid()) {
            return ride.money;
        }
        if (ride.agreedPrice > 0) {
            return ride.agreedPrice;
        }
        return Fare.of(rides.tariff(ride.businessId), straightKm(ride), 0, 0, 0, 0).total;
    }

    private static String when(long ms) {
        return ms <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
    }

    private static String departText(Ride ride) {
        return ride.departTime > 0 ? when(ride.departTime) : "随时出发";
    }

    private Map<String, Object> listItem(Ride ride) {
        double km = straightKm(ride);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", ride.id);
        o.put("user_id", ride.userId);
        o.put("origin", ride.origin);
        o.put("destination", ride.destination);
        o.put("departTime", departText(ride));
        o.put("distance", Fare.money(km));
        o.put("duration", String.valueOf((int) Math.ceil(km / ESTIMATE_KMH * 60)));
        return o;
    }

    /** JSON {conducteur_id, order_type ("-10,-20"), pageNum, PageSize}: the pool orders of the driver's city. */
    private Object poolList(ApiRequest r) {
        Driver d = driver(r);
        List<Ride> all = inPool(d, r.text("order_type"));
        int page = Math.max(1, r.integer("pageNum", 1));
        int size = Math.max(1, r.integer("PageSize", 10));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            Map<String, Object> o = listItem(all.get(i));
            o.put("money", Fare.money(price(all.get(i))));
            list.add(o);
        }
        return StandInServer.ok("ok", list);
    }

    /** JSON {conducteur_id, orderType}: data = {grabOrders (grabbed, not on a trip yet), orderGrabbing (in the pool)}. */
    private Object poolCount(ApiRequest r) {
        Driver d = driver(r);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("grabOrders", grabbed(d).size());
        data.put("orderGrabbing", inPool(d, r.text("orderType")).size());
        return StandInServer.ok("ok", data);
    }

    /** Seats the driver has promised: passengers grabbed or on trips not ended. */
    private int seatsTaken(Driver d) {
        int seats = 0;
        for (Ride ride : rides.rides.values()) {
            if (ride.isPool() && ride.driverId == d.id
                    && (ride.status == Ride.WAIT_TRAVEL || ride.status == Ride.GO_PICK_UP || ride.status == Ride.TRAVELLING)) {
                seats += ride.ridership;
            }
        }
        return seats;
    }

    /** JSON {conducteur_id, order_id}: the driver takes a pool order (1 -> 3) when the seats allow. */
    private Object grab(ApiRequest r) {
        Driver d = driver(r);
        Ride ride = poolRide(r.require("order_id", "请选择订单"));
        if (ride.status == Ride.CANCELLED) {
            throw new StandInServer.Refusal("乘客已取消订单");
        }
        if (ride.status != Ride.CALLING) {
            throw new StandInServer.Refusal(ride.driverId == d.id ? "您已抢到该订单" : "订单已被其他司机抢走");
        }
        if (ride.cityId != d.cityId) {
            throw new StandInServer.Refusal("该订单不在您的城市");
        }
        if (seatsTaken(d) + ride.ridership > d.seating) {
            throw new StandInServer.Refusal("座位不足，无法抢单");
        }
        ride.driverId = d.id;
        ride.grabbedAt = System.currentTimeMillis();
        ride.status = Ride.WAIT_TRAVEL;
        return StandInServer.ok("抢单成功");
    }

    /** JSON {conducteur_id}: the pool orders the driver grabbed and has not put on a trip. */
    private Object grabbedList(ApiRequest r) {
        Driver d = driver(r);
        List<Object> list = new ArrayList<>();
        for (Ride ride : grabbed(d)) {
            Map<String, Object> o = listItem(ride);
            o.put("userPhone", ride.userPhone);
            o.put("money", price(ride));
            list.add(o);
        }
        return StandInServer.ok("ok", list);
    }

    /** The grabbed, unmerged orders named by "12,15", refusing any other. */
    private List<Ride> pick(Driver d, String ids) {
        List<Ride> picked = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Ride ride = poolRide(id);
            if (ride.driverId != d.id || ride.status != Ride.WAIT_TRAVEL || ride.poolTripId != 0) {
                throw new StandInServer.Refusal("订单" + ride.id + "不能加入行程");
            }
            if (!picked.contains(ride)) {
                picked.add(ride);
            }
        }
        if (picked.isEmpty()) {
            throw new StandInServer.Refusal("请选择订单");
        }
        return picked;
    }

    private static void join(PoolTrip trip, List<Ride> picked) {
        for (Ride ride : picked) {
            ride.poolTripId = trip.id;
            ride.status = Ride.GO_PICK_UP;
            trip.rideIds.add(ride.id);
        }
    }

    /** JSON {conducteur_id, order_ids}: a new trip of the chosen orders; data = {id}. */
    private Object merge(ApiRequest r) {
        Driver d = driver(r);
        List<Ride> picked = pick(d, r.require("order_ids", "请选择订单"));
        PoolTrip trip = rides.newPoolTrip(d.id, System.currentTimeMillis());
        join(trip, picked);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", String.valueOf(trip.id));
        return StandInServer.ok("合并成功", data);
    }

    /** JSON {conducteur_id, id (the trip), order_ids}: more passengers for a trip not yet started. */
    private Object addToTrip(ApiRequest r) {
        Driver d = driver(r);
        PoolTrip trip = rides.poolTrip(r.require("id", "请选择行程"));
        if (trip.driverId != d.id) {
            throw new StandInServer.Refusal(403, "不是您的行程");
        }
        if (trip.status != Ride.GO_PICK_UP) {
            throw new StandInServer.Refusal("行程已出发或已结束，不能加人");
        }
        join(trip, pick(d, r.require("order_ids", "请选择订单")));
        return StandInServer.ok("加入成功");
    }

    /** JSON {conducteur_id}: data = the driver's trips waiting to depart; sum = grabbed orders not on a trip. */
    private Object tripsToDepart(ApiRequest r) {
        Driver d = driver(r);
        List<Object> list = new ArrayList<>();
        for (PoolTrip trip : rides.poolTrips.values()) {
            if (trip.driverId != d.id || trip.status != Ride.GO_PICK_UP) {
                continue;
            }
            Ride first = rides.rides.get(trip.rideIds.get(0));
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", String.valueOf(trip.id));
            o.put("origin", first.origin);
            o.put("destination", first.destination);
            o.put("money", Fare.money(tripMoney(trip)));
            list.add(o);
        }
        Map<String, Object> reply = StandInServer.ok("ok", list);
        reply.put("sum", grabbed(d).size());
        return reply;
    }

    private double tripMoney(PoolTrip trip) {
        double sum = 0;
        for (int id : trip.rideIds) {
            Ride ride = rides.rides.get(id);
            if (ride.status != Ride.CANCELLED) {
                sum += price(ride);
            }
        }
        return Fare.round(sum);
    }

    private static String statusName(int status) {
        switch (status) {
            case Ride.GO_PICK_UP:
                return "待出发";
            case Ride.TRAVELLING:
                return "行程中";
            case Ride.CANCELLED:
                return "已取消";
            default:
                return "已完成";
        }
    }

    /** JSON {id}: the trip as the app's OrderPoolTripBean. */
    private Object trip(ApiRequest r) {
        PoolTrip trip = rides.poolTrip(r.require("id", "请选择行程"));
        long earliest = 0;
        List<Object> passengers = new ArrayList<>();
        for (int id : trip.rideIds) {
            Ride ride = rides.rides.get(id);
            if (ride.departTime > 0 && (earliest == 0 || ride.departTime < earliest)) {
                earliest = ride.departTime;
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", String.valueOf(ride.id));
            o.put("user_id", String.valueOf(ride.userId));
            o.put("status", ride.status);
            o.put("money", Fare.money(price(ride)));
            o.put("origin", ride.origin);
            o.put("destination", ride.destination);
            o.put("depLatitude", String.valueOf(ride.depLat));
            o.put("depLongitude", String.valueOf(ride.depLng));
            if (ride.hasDestination) {
                o.put("destLatitude", String.valueOf(ride.destLat));
                o.put("destLongitude", String.valueOf(ride.destLng));
            }
            o.put("passengerPhone", ride.userPhone);
            o.put("portrait", "");
            o.put("departTime", departText(ride));
            passengers.add(o);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("money", Fare.money(tripMoney(trip)));
        data.put("title", "拼车行程·" + statusName(trip.status));
        data.put("status", trip.status);
        data.put("latestDepartureTime", earliest > 0 ? when(earliest) : "随时出发");
        data.put("mxOrders", passengers);
        return StandInServer.ok("ok", data);
    }

    /** JSON {id (the passenger order)}: one passenger as the app's OrderPoolPassengerBean. */
    private Object passenger(ApiRequest r) {
        Ride ride = poolRide(r.require("id", "请选择乘客"));
        Store.Business business = store.businesses.get(ride.businessId);
        String typeName = "";
        for (Store.BusinessType t : business.types) {
            if (t.id == ride.businessTypeId) {
                typeName = t.name;
            }
        }
        PoolTrip trip = rides.poolTrips.get(ride.poolTripId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("passengerPhone", ride.userPhone);
        data.put("portrait", "");
        data.put("title", business.name + "·" + typeName);
        data.put("money", Fare.money(price(ride)));
        data.put("departTime", departText(ride));
        data.put("seating_count", ride.ridership);
        data.put("origin", ride.origin);
        data.put("destination", ride.destination);
        data.put("distance", Fare.money(ride.fare != null ? ride.fare.km : straightKm(ride)));
        data.put("latestDepartureTime", trip != null && trip.startedAt > 0 ? when(trip.startedAt) : departText(ride));
        data.put("depLatitude", String.valueOf(ride.depLat));
        data.put("depLongitude", String.valueOf(ride.depLng));
        if (ride.hasDestination) {
            data.put("destLatitude", String.valueOf(ride.destLat));
            data.put("destLongitude", String.valueOf(ride.destLng));
        }
        data.put("user_id", String.valueOf(ride.userId));
        data.put("status", ride.status);
        return StandInServer.ok("ok", data);
    }

    private PoolTrip ownTrip(ApiRequest r, Driver d) {
        PoolTrip trip = rides.poolTrip(r.require("id", "请选择行程"));
        if (d != null && trip.driverId != d.id) {
            throw new StandInServer.Refusal(403, "不是您的行程");
        }
        return trip;
    }

    /** JSON {id, conducteur_id}: the trip sets off (12 -> 4). */
    private Object start(ApiRequest r) {
        PoolTrip trip = ownTrip(r, driver(r));
        if (trip.status != Ride.GO_PICK_UP) {
            throw new StandInServer.Refusal("行程当前状态不能开始");
        }
        boolean anyone = false;
        for (int id : trip.rideIds) {
            anyone |= rides.rides.get(id).status != Ride.CANCELLED;
        }
        if (!anyone) {
            throw new StandInServer.Refusal("行程中没有乘客");
        }
        trip.status = Ride.TRAVELLING;
        trip.startedAt = System.currentTimeMillis();
        return StandInServer.ok("行程已开始");
    }

    /** The driver's position now, as a track point, when known. */
    private void trackHere(Ride ride) {
        Rides.Duty duty = rides.duties.get(ride.driverId);
        if (duty != null && duty.located) {
            ride.track.add(new double[]{duty.lat, duty.lng});
        }
    }

    /** JSON {id, order_id}: the passenger is on board (12/3 -> 4). */
    private Object board(ApiRequest r) {
        PoolTrip trip = ownTrip(r, null);
        Ride ride = passengerOf(trip, r);
        if (trip.status != Ride.GO_PICK_UP && trip.status != Ride.TRAVELLING) {
            throw new StandInServer.Refusal("行程已结束");
        }
        if (ride.status != Ride.GO_PICK_UP && ride.status != Ride.WAIT_TRAVEL) {
            throw new StandInServer.Refusal("该乘客当前状态不能上车");
        }
        ride.status = Ride.TRAVELLING;
        ride.boardedAt = System.currentTimeMillis();
        trackHere(ride);
        return StandInServer.ok("乘客已上车");
    }

    /** JSON {id, order_id}: the passenger arrived (4 -> 11); the fare is worked out. */
    private Object arrived(ApiRequest r) {
        PoolTrip trip = ownTrip(r, null);
        Ride ride = passengerOf(trip, r);
        if (ride.status != Ride.TRAVELLING) {
            throw new StandInServer.Refusal("该乘客尚未上车");
        }
        ride.endedAt = System.currentTimeMillis();
        trackHere(ride);
        double km = ride.track.size() >= 2 ? Fare.pathKm(ride.track) : straightKm(ride);
        int minutes = (int) Math.ceil((ride.endedAt - ride.boardedAt) / 60000.0);
        ride.fare = Fare.of(rides.tariff(ride.businessId), km, minutes, 0, ride.dispatchFee, ride.agreedPrice);
        ride.money = ride.fare.total;
        ride.status = Ride.WAIT_CONFIRM_FEE;
        return StandInServer.ok("已到达目的地，请确认费用");
    }

    /** JSON {id, order_id, money}: the driver confirms the fee (11 -> 7); a 一口价 order keeps its price. */
    private Object confirmFee(ApiRequest r) {
        PoolTrip trip = ownTrip(r, null);
        Ride ride = passengerOf(trip, r);
        if (ride.status != Ride.WAIT_CONFIRM_FEE) {
            throw new StandInServer.Refusal("该乘客当前状态不能确认费用");
        }
        double money = r.decimal("money", 0);
        if (money <= 0) {
            throw new StandInServer.Refusal("请输入正确金额");
        }
        if (ride.agreedPrice > 0 && Math.abs(money - ride.agreedPrice) > 0.005) {
            throw new StandInServer.Refusal("一口价订单金额为" + Fare.money(ride.agreedPrice) + "元，不可修改");
        }
        ride.money = Fare.round(money);
        ride.status = Ride.WAIT_PAY;
        ride.feeAt = System.currentTimeMillis();
        return StandInServer.ok("费用已确认");
    }

    /** JSON {id}: the trip ends (4 -> 9) once every passenger paid or cancelled. */
    private Object end(ApiRequest r) {
        PoolTrip trip = ownTrip(r, null);
        if (trip.status != Ride.TRAVELLING) {
            throw new StandInServer.Refusal("行程当前状态不能结束");
        }
        for (int id : trip.rideIds) {
            Ride ride = rides.rides.get(id);
            if (ride.status != Ride.CANCELLED && !ride.paid()) {
                throw new StandInServer.Refusal(ride.status == Ride.WAIT_PAY ? "还有乘客未付款" : "还有乘客未送达");
            }
        }
        trip.status = 9;
        trip.endedAt = System.currentTimeMillis();
        return StandInServer.ok("行程已结束");
    }

    /**
     * form order_id (a pool passenger), money, balance_money: issues the bill of a passenger whose
     * fee is confirmed (7): url = what the pay code shows; data = the pay request for the WeChat
     * client (the bill number as prepayid; nothing here reports a payment).
     */
    private Object payCode(ApiRequest r) {
        Ride ride = poolRide(r.require("order_id", "请选择乘客"));
        if (ride.paid()) {
            throw new StandInServer.Refusal("订单已支付");
        }
        if (ride.status != Ride.WAIT_PAY) {
            throw new StandInServer.Refusal("订单当前状态不能收款");
        }
        if (Math.abs(r.decimal("money", 0) - ride.outstanding()) > 0.005) {
            throw new StandInServer.Refusal("收款金额与账单不符，应收" + Fare.money(ride.outstanding()) + "元");
        }
        long now = System.currentTimeMillis();
        ride.billNo = rides.newBillNo(now);
        ride.billMoney = ride.outstanding();
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("prepayid", ride.billNo);
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", Long.toHexString(now));
        pay.put("timestamp", String.valueOf(now / 1000));
        Map<String, Object> reply = StandInServer.ok("ok", pay);
        reply.put("url", server.baseUrl() + "/bill/" + ride.billNo);
        return reply;
    }
}
