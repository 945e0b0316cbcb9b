// Part of the stand-in server (see StandInServer): the passenger orders and the trip. It plays
// the dispatcher on the IM server: drivers who send 200 (listening, with their kinds of service)
// get the orders that fit pushed as new-order notices (-204), a grab (207) assigns the
// order (-200 to the winner, -205 to the others, -209 with the reason on refusal), 201/203 report
// positions and, on a trip, its track. The trip screens then drive the order:
//   1 叫车中 -grab-> 2 待接驾 (real-time) | 3 待出行 (booking) -BeganTravel-> 12 去接驾
//   2/12 -ArriveDestination (at the pickup)-> 2/12 arrived [-waitingTime: waiting fee charged]
//   -PassengerBoard-> 4 出行中 -StartingPoint (at the destination; fare worked out)-> 11 待确认费用
//   -surchargeOrder | WirePayment (taxi meter)-> 7 待付款 -/stub/order/pay-> 6 已付款
//   7/6 -EvaluationPassengers-> rated (6 -> 8 已评价); 1/2/3/12 -cancel-> 5 已取消.
// surchargeOrder with the id of a sharing-car trip confirms that trip's fee (CarpoolApi); a paid
// sharing-car passenger is reported with -310 like a pool order.
// A move from the wrong status is refused with code 400 and the reason. Nothing the app calls
// marks a bill paid: OfflinePayment only records that the driver asked for cash, createOrderPay
// only issues the bill; the passenger pays with the control call POST /stub/order/pay.
// Control calls: POST /stub/order, /stub/order/cancel, /stub/order/pay, /stub/order/wait,
// /stub/order/show.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class TripApi implements ImHub.Listener {
    // IM typeu the drivers send to the dispatcher (user "0").
    static final int START_LISTENING = 200;
    static final int LISTEN_POINT = 201;
    static final int STOP_LISTENING = 202;
    static final int TRIP_POINT = 203;
    static final int GRAB = 207;
    // IM typeu pushed to drivers.
    static final int NEW_ORDER = -204;
    static final int ORDER_ASSIGNED = -200;
    static final int ORDER_GONE = -205;
    static final int GRAB_FAILED = -209;
    static final int USER_CANCEL = 9998;
    static final int USER_CANCEL_BOOKING = 9990;
    static final int POOL_USER_CANCEL = 9991;
    static final int PAID = 8888;
    static final int POOL_PAID = -310;

    private StandInServer server;
    private Store store;
    private Rides rides;

    void register(StandInServer server) {
        this.server = server;
        store = server.store();
        rides = store.rides;
        server.im().addListener(this);
        server.route("/stub/order", this::stubOrder);
        server.route("/stub/order/cancel", this::stubCancel);
        server.route("/stub/order/pay", this::stubPay);
        server.route("/stub/order/wait", this::stubWait);
        server.route("/stub/order/show", this::stubShow);
        server.route("/api/Order/QueryOrder", this::queryOrder);
        server.route("/api/Order/QueryRealtimeOrder", this::queryRealtimeOrder);
        server.route("/api/Driver/myJourney", this::myJourney);
        server.route("/api/Order/BeganTravel", this::beganTravel);
        server.route("/api/Order/ArriveDestination", this::arrivePickup);
        server.route("/prod-application-driver/api/WaitingFeeButton/driver/waitingTime", this::startWaitingFee);
        server.route("/prod-application-driver/api/WaitingFeeButton/driver/queryWaitingTime", this::queryWaitingTime);
        server.route("/api/Order/PassengerBoard", this::passengerBoard);
        server.route("/api/Order/StartingPoint", this::arriveDestination);
        server.route("/api/Order/RecognitionExpense", this::recognitionExpense);
        server.route("/api/Order/surchargeOrder", this::surchargeOrder);
        server.route("/api/Taxi/WirePayment", this::wirePayment);
        server.route("/api/Taxi/OfflinePayment", this::offlinePayment);
        server.route("/api/Taxi/paymentbtn", this::paymentButtons);
        server.route("/prod-instant-message/api/unified_order/createOrderPay", this::createOrderPay);
        server.route("/api/Order/EvaluationPassengers", this::evaluatePassenger);
        server.route("/api/Order/cancelOrder", this::driverCancel);
        server.route("/user/Order/cancelOrder", this::driverCancel);
        server.route("/prod-application-driver/api/driverInformation/queryOrderDetails", this::queryOrderDetails);
    }

    private static long now() {
        return System.currentTimeMillis();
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

    private void push(int driverId, int typeu, String content) {
        server.im().push("D" + driverId, "0", typeu, content);
    }

    private static StandInServer.Refusal wrongStatus(String what) {
        return new StandInServer.Refusal(400, "订单当前状态不能" + what);
    }

    // ---- control calls (the passenger side) ----

    /**
     * POST /stub/order: a passenger calls a car. Fields: phone (required), name; city_id or city
     * (default the first city); business_id (default 1) and business_type_id (default the first
     * type of the business); classification 实时 | 预约 | 代驾 (default 预约 when depart_time, the
     * booked departure in ms, is given, else 实时); the pickup as from (the name of a place added
     * with /stub/place) or origin + dep_lat + dep_lng; the destination (optional) as to or
     * destination + dest_lat + dest_lng; bargain (1 = the driver names the price when grabbing),
     * dispatch_fee, ridership (default 1), prepay (what the passenger paid in advance; only the
     * rest of the bill is collected), sharing (1 = the passenger will share the car, the
     * notice's is_sharing_car; the app keeps it only when the riders fit its seats), voice (the URL
     * of a voice order's recording) with lock_time (the seconds its grab stays locked); for a pool
     * order (business 14) price = the fixed price of a 一口价 order (type 8). A ride order is
     * pushed at once to the listening drivers it fits (and later to drivers who start listening);
     * a pool order waits in the order pool.
     * Answer: data = {id, user_id, status, pushed: [driver ids]}.
     */
    private Object stubOrder(ApiRequest r) {
        long now = now();
        String phone = r.text("phone");
        if (!Store.isPhone(phone)) {
            throw new StandInServer.Refusal("请输入乘客手机号");
        }
        Store.City city;
        if (r.has("city_id")) {
            city = store.cities.get(r.integer("city_id", 0));
        } else if (r.has("city")) {
            city = store.cityByName(r.text("city"));
        } else {
            city = store.cities.isEmpty() ? null : store.cities.values().iterator().next();
        }
        if (city == null) {
            throw new StandInServer.Refusal("该城市未开通服务");
        }
        Store.Business business = store.businesses.get(r.integer("business_id", 1));
        if (business == null) {
            throw new StandInServer.Refusal("没有此业务");
        }
        if (business.id == 4) {
            throw new StandInServer.Refusal("城际订单不经派单");
        }
        int typeId = 0;
        if (!business.types.isEmpty()) {
            typeId = r.integer("business_type_id", business.types.get(0).id);
            boolean known = false;
            for (Store.BusinessType t : business.types) {
                known |= t.id == typeId;
            }
            if (!known) {
                throw new StandInServer.Refusal("该业务没有此车型: " + typeId);
            }
        }
        long departTime = 0;
        if (r.has("depart_time")) {
            try {
                departTime = Long.parseLong(r.text("depart_time"));
            } catch (NumberFormatException e) {
                throw new StandInServer.Refusal("出发时间格式错误");
            }
        }
        String classification = r.has("classification") ? r.text("classification") : (departTime > 0 ? Ride.BOOKING : Ride.REALTIME);
        if (!classification.equals(Ride.REALTIME) && !classification.equals(Ride.BOOKING) && !classification.equals("代驾")) {
            throw new StandInServer.Refusal("出行方式只能是实时、预约或代驾");
        }
        if (classification.equals(Ride.BOOKING) && departTime <= now) {
            throw new StandInServer.Refusal("预约单需要晚于现在的出发时间");
        }
        Store.Place from = null;
        if (r.has("from")) {
            from = place(r.text("from"));
        } else if (!r.has("dep_lat") || !r.has("dep_lng")) {
            throw new StandInServer.Refusal("请输入上车地点");
        }
        Store.Place to = r.has("to") ? place(r.text("to")) : null;
        int ridership = r.integer("ridership", 1);
        if (ridership < 1) {
            throw new StandInServer.Refusal("乘车人数有误");
        }
        double price = r.decimal("price", 0);
        double prepay = r.decimal("prepay", 0);
        if (prepay < 0) {
            throw new StandInServer.Refusal("预付金额不能为负数");
        }
        if (business.id == Rides.POOL_BUSINESS && typeId == Rides.POOL_FIXED_TYPE && price <= 0) {
            throw new StandInServer.Refusal("一口价订单需要价格");
        }

        Ride ride = rides.newRide(now);
        ride.cityId = city.id;
        ride.businessId = business.id;
        ride.businessTypeId = typeId;
        ride.classification = classification;
        ride.departTime = departTime;
        ride.userPhone = phone;
        ride.userId = rides.passengerId(phone);
        ride.userName = r.text("name");
        if (from != null) {
            ride.origin = from.name;
            ride.depLat = from.lat;
            ride.depLng = from.lng;
        } else {
            ride.origin = r.text("origin");
            ride.depLat = r.decimal("dep_lat", 0);
            ride.depLng = r.decimal("dep_lng", 0);
        }
        if (to != null) {
            ride.destination = to.name;
            ride.destLat = to.lat;
            ride.destLng = to.lng;
            ride.hasDestination = true;
        } else if (r.has("dest_lat") && r.has("dest_lng")) {
            ride.destination = r.text("destination");
            ride.destLat = r.decimal("dest_lat", 0);
            ride.destLng = r.decimal("dest_lng", 0);
            ride.hasDestination = true;
        }
        ride.bargain = r.integer("bargain", 0) == 1;
        ride.dispatchFee = Math.max(0, r.decimal("dispatch_fee", 0));
        ride.ridership = ridership;
        ride.prepay = Fare.round(prepay);
        ride.sharing = r.integer("sharing", 0) == 1;
        if (r.has("voice")) {
            ride.voice = r.text("voice");
            ride.lockTime = Math.max(0, r.integer("lock_time", 0));
        }
        if (ride.isPool()) {
            ride.agreedPrice = typeId == Rides.POOL_FIXED_TYPE ? Fare.round(price) : 0;
        } else {
            dispatch(ride, now);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", ride.id);
        data.put("user_id", ride.userId);
        data.put("status", ride.status);
        data.put("pushed", new ArrayList<>(ride.pushedTo));
        return StandInServer.ok("ok", data);
    }

    private Store.Place place(String name) {
        for (Store.Place p : store.places) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        for (Store.Place p : store.places) {
            if (p.name.contains(name)) {
                return p;
            }
        }
        throw new StandInServer.Refusal("没有此地点: " + name);
    }

    /**
     * POST /stub/order/cancel: the passenger cancels (id, reason) before boarding. The drivers
     * offered a calling order get -205; the driver of an accepted one 9998 (real-time), 9990
     * (booking) or 9991 (pool order).
     */
    private Object stubCancel(ApiRequest r) {
        Ride ride = rides.ride(r.require("id", "请输入订单号"));
        int was = ride.status;
        if (was == Ride.CANCELLED) {
            throw new StandInServer.Refusal("订单已取消");
        }
        if (was != Ride.CALLING && was != Ride.WAIT_PICK_UP && was != Ride.WAIT_TRAVEL && was != Ride.GO_PICK_UP) {
            throw new StandInServer.Refusal("乘客已上车，不能取消订单");
        }
        ride.status = Ride.CANCELLED;
        ride.cancelReason = r.text("reason");
        String id = String.valueOf(ride.id);
        if (was == Ride.CALLING) {
            for (int driverId : ride.pushedTo) {
                push(driverId, ORDER_GONE, id);
            }
        } else if (ride.isPool()) {
            push(ride.driverId, POOL_USER_CANCEL, id);
            PoolApi.settle(rides, ride.poolTripId);
        } else {
            push(ride.driverId, was == Ride.WAIT_TRAVEL ? USER_CANCEL_BOOKING : USER_CANCEL, id);
        }
        return StandInServer.ok("订单已取消");
    }

    /**
     * POST /stub/order/pay: the passenger pays the bill of an order awaiting payment (id; way
     * cash | wechat, default cash when the driver asked for cash; money, when given, must be the
     * bill). The driver gets 8888 (-310 for a pool order).
     */
    private Object stubPay(ApiRequest r) {
        Ride ride = rides.ride(r.require("id", "请输入订单号"));
        if (ride.paid()) {
            throw new StandInServer.Refusal("订单已支付");
        }
        if (ride.status != Ride.WAIT_PAY) {
            throw new StandInServer.Refusal("订单尚未确认费用，不能支付");
        }
        if (r.has("money") && Math.abs(r.decimal("money", 0) - ride.outstanding()) > 0.005) {
            throw new StandInServer.Refusal("支付金额与账单不符，应付" + Fare.money(ride.outstanding()) + "元");
        }
        String way = r.has("way") ? r.text("way") : (ride.cashAsked ? "cash" : "wechat");
        if (!way.equals("cash") && !way.equals("wechat")) {
            throw new StandInServer.Refusal("支付方式只能是cash或wechat");
        }
        ride.payType = way.equals("cash") ? 3 : 1;
        ride.paidAt = now();
        ride.status = ride.rated ? Ride.APPRAISED : Ride.PAID;
        Carpool.ShareTrip share = rides.shareTripOf(ride);
        if (share != null) {
            CarpoolApi.settle(rides, share);
        }
        push(ride.driverId, ride.isPool() || share != null ? POOL_PAID : PAID, String.valueOf(ride.id));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", ride.id);
        data.put("status", ride.status);
        data.put("money", Fare.money(ride.money));
        data.put("pay_type", ride.payType);
        return StandInServer.ok("支付成功", data);
    }

    /**
     * POST /stub/order/wait: the passenger keeps the driver waiting at the pickup (id, minutes):
     * the arrival there, and the start of the charged waiting if it runs, lie that much further back.
     */
    private Object stubWait(ApiRequest r) {
        Ride ride = rides.ride(r.require("id", "请输入订单号"));
        if (ride.arrivedAt == 0 || ride.boardedAt != 0) {
            throw new StandInServer.Refusal("司机不在乘车地等候");
        }
        long ms = r.integer("minutes", 0) * 60000L;
        if (ms <= 0) {
            throw new StandInServer.Refusal("请输入等候分钟数");
        }
        ride.arrivedAt -= ms;
        if (ride.waitFrom != 0) {
            ride.waitFrom -= ms;
        }
        return StandInServer.ok("ok");
    }

    /**
     * POST /stub/order/show: what the server holds of an order (id): data = {status, money,
     * surcharge, star, item, mark, cancel_reason}.
     */
    private Object stubShow(ApiRequest r) {
        Ride ride = rides.ride(r.require("id", "请输入订单号"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", ride.status);
        data.put("money", Fare.money(ride.money));
        data.put("surcharge", Fare.money(ride.surcharge));
        data.put("star", ride.star);
        data.put("item", ride.rateItems);
        data.put("mark", ride.rateMark);
        data.put("cancel_reason", ride.cancelReason);
        return StandInServer.ok("ok", data);
    }

    // ---- dispatch over IM ----

    /** Pushes a calling order to every listening driver it fits. */
    private void dispatch(Ride ride, long now) {
        for (Driver d : store.drivers.values()) {
            offer(ride, d, now);
        }
    }

    private void offer(Ride ride, Driver d, long now) {
        if (ride.status != Ride.CALLING || ride.isPool() || ride.pushedTo.contains(d.id) || !fits(ride, d)) {
            return;
        }
        if (server.im().push(d.imUserId(), "0", NEW_ORDER, StandInServer.GSON.toJson(newOrderNotice(ride, now))) != null) {
            ride.pushedTo.add(d.id);
        }
    }

    private boolean fits(Ride ride, Driver d) {
        Rides.Duty duty = rides.duties.get(d.id);
        if (duty == null || !duty.listening || d.cityId != ride.cityId || !duty.carTypes.contains(ride.businessId)) {
            return false;
        }
        if (ride.businessTypeId != 0 && !duty.businessTypes.contains(ride.businessTypeId)) {
            return false;
        }
        if (!duty.serviceTypes.contains(ride.isBooking() ? 2 : 1)) {
            return false;
        }
        if (!ride.isBooking() && rides.running(d.id) != null) {
            return false;
        }
        return !duty.located || Fare.haversineKm(duty.lat, duty.lng, ride.depLat, ride.depLng) <= rides.dispatchRadiusKm;
    }

    /** The -204 payload: {id, INIT_TIME, lockTime, userCreateOrderRequest}. */
    private Map<String, Object> newOrderNotice(Ride ride, long now) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("id", String.valueOf(ride.id));
        notice.put("INIT_TIME", now);
        // Only voice orders lock the grab button for a while.
        notice.put("lockTime", ride.voice.isEmpty() ? 0 : ride.lockTime);
        notice.put("userCreateOrderRequest", orderRequest(ride));
        return notice;
    }

    /** An order as the app's YuYueOrderBean (pushed orders, the booking list). */
    Map<String, Object> orderRequest(Ride ride) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("orderId", String.valueOf(ride.id));
        o.put("userID", String.valueOf(ride.userId));
        o.put("PassengerPhone", ride.userPhone);
        if (!ride.voice.isEmpty()) {
            o.put("voice", ride.voice);
        }
        if (ride.departTime > 0) {
            o.put("departTime", String.valueOf(ride.departTime));
        }
        o.put("typeService", typeService(ride.businessId));
        o.put("origin", ride.origin);
        o.put("requestLat", String.valueOf(ride.depLat));
        o.put("requestLng", String.valueOf(ride.depLng));
        if (ride.hasDestination) {
            o.put("Destination", ride.destination);
            o.put("DestLatitude", String.valueOf(ride.destLat));
            o.put("DestLongitude", String.valueOf(ride.destLng));
        }
        o.put("isBargain", ride.bargain);
        o.put("bargain", ride.bargain);
        o.put("cityID", String.valueOf(ride.cityId));
        o.put("dispatchfee", Fare.money(ride.dispatchFee));
        o.put("requestCarType", listOf(ride.businessId));
        o.put("requestBusinessType", ride.businessTypeId == 0 ? listOf() : listOf(ride.businessTypeId));
        o.put("requestService", listOf());
        o.put("classification", ride.classification);
        o.put("requestServiceType", ride.isBooking() ? "2" : "1");
        o.put("is_sharing_car", ride.sharing);
        o.put("Ridership", ride.ridership);
        o.put("START_TIME", ride.created);
        return o;
    }

    static String typeService(int businessId) {
        switch (businessId) {
            case 1:
                return "KC";
            case 2:
                return "ZC";
            case 10:
                return "DJ";
            default:
                return "CZ";
        }
    }

    /** The -200 payload (the app's MxOrder): the order is this driver's now. */
    private Map<String, Object> assigned(Ride ride, Driver d) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", ride.id);
        o.put("orderid", String.valueOf(ride.id));
        o.put("classification", ride.classification);
        o.put("status", ride.status);
        o.put("userId", ride.userId);
        o.put("userPhone", ride.userPhone);
        o.put("userName", ride.userName);
        o.put("cityId", ride.cityId);
        o.put("businessId", ride.businessId);
        o.put("businessTypeId", ride.businessTypeId);
        o.put("typeService", typeService(ride.businessId));
        o.put("origin", ride.origin);
        o.put("departure", ride.origin);
        o.put("deplatitude", String.valueOf(ride.depLat));
        o.put("deplongitude", String.valueOf(ride.depLng));
        if (ride.hasDestination) {
            o.put("destination", ride.destination);
            o.put("destlatitude", String.valueOf(ride.destLat));
            o.put("destlongitude", String.valueOf(ride.destLng));
        }
        o.put("conducteurId", d.id);
        o.put("conducteurName", d.name);
        o.put("conducteurPhone", d.phone);
        o.put("ridership", ride.ridership);
        o.put("createTime", ride.created);
        o.put("is_sharing_car", 0);
        if (ride.isBooking()) {
            o.put("departtime", String.valueOf(ride.departTime));
            o.put("calling_id", String.valueOf(ride.id));
        }
        return o;
    }

    @Override
    public void onSent(ImHub.Message m) {
        if (!"0".equals(m.to)) {
            return;
        }
        Driver d = store.driverByImUser(m.from);
        if (d == null) {
            return;
        }
        long now = now();
        JsonObject json = null;
        try {
            JsonElement e = JsonParser.parseString(m.content);
            json = e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            // not JSON: 202 carries the bare driver id
        }
        Rides.Duty duty = rides.duty(d.id);
        switch (m.typeu) {
            case START_LISTENING:
                if (json == null) {
                    return;
                }
                duty.carTypes.clear();
                duty.carTypes.addAll(ints(json, "carType"));
                duty.businessTypes.clear();
                duty.businessTypes.addAll(ints(json, "businessType"));
                duty.serviceTypes.clear();
                duty.serviceTypes.addAll(ints(json, "serviceType"));
                duty.priority = json.has("priority") ? json.get("priority").getAsInt() : 0;
                locate(duty, json, now);
                if (!duty.listening) {
                    duty.sessions.add(new long[]{now, 0});
                }
                duty.listening = true;
                for (Ride ride : new ArrayList<>(rides.rides.values())) {
                    offer(ride, d, now);
                }
                break;
            case STOP_LISTENING:
                if (duty.listening) {
                    duty.sessions.get(duty.sessions.size() - 1)[1] = now;
                }
                duty.listening = false;
                break;
            case LISTEN_POINT:
                if (json != null) {
                    locate(duty, json, now);
                }
                break;
            case TRIP_POINT:
                if (json != null && locate(duty, json, now) && json.has("orders")) {
                    for (String entry : json.get("orders").getAsString().split("%")) {
                        Ride ride = rides.rides.get(leadingInt(entry));
                        if (ride != null && ride.driverId == d.id && ride.status == Ride.TRAVELLING) {
                            ride.track.add(new double[]{duty.lat, duty.lng});
                        }
                    }
                }
                break;
            case GRAB:
                grab(d, json, now);
                break;
            default:
                break;
        }
    }

    private static boolean locate(Rides.Duty duty, JsonObject json, long now) {
        try {
            if (json.has("lat") && json.has("lng")) {
                duty.lat = json.get("lat").getAsDouble();
                duty.lng = json.get("lng").getAsDouble();
                duty.located = true;
                duty.locatedAt = now;
                return true;
            }
        } catch (RuntimeException e) {
            // an unreadable position is ignored
        }
        return false;
    }

    private static List<Integer> ints(JsonObject json, String name) {
        List<Integer> list = new ArrayList<>();
        if (json.has(name) && json.get(name).isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray(name)) {
                list.add(e.getAsInt());
            }
        }
        return list;
    }

    private static int leadingInt(String text) {
        try {
            int comma = text.indexOf(',');
            return Integer.parseInt((comma < 0 ? text : text.substring(0, comma)).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** 207 {cityId, driverId, orderCallId, userId, money}: the first fitting grab wins. */
    private void grab(Driver d, JsonObject json, long now) {
        Ride ride = null;
        double money = 0;
        if (json != null && json.has("orderCallId")) {
            ride = rides.rides.get(leadingInt(json.get("orderCallId").getAsString()));
            try {
                money = json.has("money") ? json.get("money").getAsDouble() : 0;
            } catch (RuntimeException e) {
                money = 0;
            }
        }
        String refusal = null;
        if (ride == null || ride.isPool()) {
            refusal = "订单不存在";
        } else if (ride.status == Ride.CANCELLED) {
            refusal = "乘客已取消订单";
        } else if (ride.status != Ride.CALLING) {
            refusal = ride.driverId == d.id ? "您已抢到该订单" : "订单已被其他司机抢走";
        } else if (!ride.pushedTo.contains(d.id)) {
            refusal = "该订单未派发给您";
        } else if (!ride.isBooking() && rides.running(d.id) != null) {
            refusal = "您有进行中的订单";
        } else if (ride.bargain && money <= 0) {
            refusal = "请输入议价金额";
        }
        if (refusal != null) {
            push(d.id, GRAB_FAILED, refusal);
            return;
        }
        ride.driverId = d.id;
        ride.grabbedAt = now;
        ride.status = ride.isBooking() ? Ride.WAIT_TRAVEL : Ride.WAIT_PICK_UP;
        if (ride.bargain) {
            ride.agreedPrice = Fare.round(money);
        }
        for (Rides.Zone zone : rides.zones) {
            zone.queue.remove(Integer.valueOf(d.id));
        }
        push(d.id, ORDER_ASSIGNED, StandInServer.GSON.toJson(assigned(ride, d)));
        for (int other : ride.pushedTo) {
            if (other != d.id) {
                push(other, ORDER_GONE, String.valueOf(ride.id));
            }
        }
    }

    // ---- what the trip screens call ----

    /** form order_id: data = [the order]. */
    private Object queryOrder(ApiRequest r) {
        Ride ride = rides.ride(r.require("order_id", "请输入订单号"));
        return StandInServer.ok("ok", listOf(order(ride)));
    }

    /** form id (the driver): data = the orders the driver is busy with. */
    private Object queryRealtimeOrder(ApiRequest r) {
        Driver d = driver(r.require("id", "请输入司机id"));
        List<Object> list = new ArrayList<>();
        for (Ride ride : rides.rides.values()) {
            if (ride.driverId == d.id && !ride.isPool() && ride.running()) {
                list.add(order(ride));
            }
        }
        return StandInServer.ok("ok", list);
    }

    /** form id (the driver), pageNum (from 1), is_identity: the driver's orders, newest first, 10 a page. */
    private Object myJourney(ApiRequest r) {
        Driver d = driver(r.require("id", "请输入司机id"));
        int page = Math.max(1, r.integer("pageNum", 1));
        List<Ride> mine = new ArrayList<>();
        for (Ride ride : rides.rides.values()) {
            if (ride.driverId == d.id && !ride.isPool()) {
                mine.add(0, ride);
            }
        }
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * 10; i < Math.min(mine.size(), page * 10); i++) {
            list.add(order(mine.get(i)));
        }
        return StandInServer.ok("ok", list);
    }

    /** form order_id, conducteur_id, began_location: a booked trip starts (3 -> 12); answers user_id. */
    private Object beganTravel(ApiRequest r) {
        Ride ride = rides.ride(r.require("order_id", "请输入订单号"));
        Driver d = driver(r.require("conducteur_id", "请输入司机id"));
        if (ride.driverId != d.id) {
            throw new StandInServer.Refusal(403, "不是您的订单");
        }
        if (ride.status != Ride.WAIT_TRAVEL) {
            throw wrongStatus("开始行程");
        }
        if (rides.running(d.id) != null) {
            throw new StandInServer.Refusal("您有进行中的订单，请先完成");
        }
        ride.status = Ride.GO_PICK_UP;
        ride.beganAt = now();
        Map<String, Object> reply = StandInServer.ok("行程已开始");
        reply.put("user_id", ride.userId);
        return reply;
    }

    /** form order_id, destination_location, times: the driver is at the pickup (2/12, not yet arrived). */
    private Object arrivePickup(ApiRequest r) {
        Ride ride = rides.ride(r.require("order_id", "请输入订单号"));
        if (ride.status == Ride.WAIT_TRAVEL) {
            throw new StandInServer.Refusal("请先开始行程");
        }
        if (ride.status != Ride.WAIT_PICK_UP && ride.status != Ride.GO_PICK_UP) {
            throw wrongStatus("到达乘车地");
        }
        if (ride.arrivedAt != 0) {
            throw new StandInServer.Refusal("已到达乘车地");
        }
        ride.arrivedAt = now();
        return StandInServer.ok("已到达乘车地");
    }

    /** JSON {order_id}: from now on the waiting at the pickup is charged. */
    private Object startWaitingFee(ApiRequest r) {
        Ride ride = rides.ride(r.require("order_id", "请输入订单号"));
        if (ride.status != Ride.WAIT_PICK_UP && ride.status != Ride.GO_PICK_UP) {
            throw wrongStatus("计算等待费");
        }
        if (ride.arrivedAt == 0) {
            throw new StandInServer.Refusal("请先到达乘车地");
        }
        if (ride.waitFrom != 0) {
            throw new StandInServer.Refusal("等待费已在计费中");
        }
        ride.waitFrom = now();
        return StandInServer.ok("开始计算等待费");
    }

    /** JSON {order_id}: data = {state (1 = charging), waiting_time (minutes since arrival), waiting_fee}. */
    private Object queryWaitingTime(ApiRequest r) {
        Ride ride = rides.ride(r.require("order_id", "请输入订单号"));
        if (ride.arrivedAt == 0) {
            throw new StandInServer.Refusal("尚未到达乘车地");
        }
        long until = ride.boardedAt != 0 ? ride.boardedAt : now();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("state", ride.waitFrom != 0 && ride.boardedAt == 0 ? 1 : 0);
        data.put("waiting_time", String.valueOf(minutes(until - ride.arrivedAt)));
        data.put("waiting_fee", Fare.money(waitMinutes(ride, until) * rides.tariff(ride.businessId).waitPerMinute));
        return StandInServer.ok("ok", data);
    }

    private static int minutes(long ms) {
        return (int) Math.max(0, ms / 60000);
    }

    /** Whole minutes of charged waiting up to until. */
    private static int waitMinutes(Ride ride, long until) {
        return ride.waitFrom == 0 ? 0 : minutes(until - ride.waitFrom);
    }

    /** form order_id, passengers_location: the passenger is on board (2/12 after arrival -> 4); the trip's track starts. */
    private Object passengerBoard(ApiRequest r) {
        Ride ride = rides.ride(r.require("order_id", "请输入订单号"));
        if (ride.status != Ride.WAIT_PICK_UP && ride.status != Ride.GO_PICK_UP) {
            throw wrongStatus("确认乘客上车");
        }
        if (ride.arrivedAt == 0) {
            throw new StandInServer.Refusal("请先到达乘车地");
        }
        ride.status = Ride.TRAVELLING;
        ride.boardedAt = now();
        ride.trace = rides.newTrace(ride.driverId);
        double[] at = Fare.lngLat(r.text("passengers_location"));
        if (at != null) {
            ride.track.add(at);
        }
        return StandInServer.ok("乘客已上车");
    }

    /** form order_id, arrive_time, arrive_location: at the destination (4 -> 11); the fare is worked out. */
    private Object arriveDestination(ApiRequest r) {
        Ride ride = rides.ride(r.require("order_id", "请输入订单号"));
        if (ride.status != Ride.TRAVELLING) {
            throw wrongStatus("到达目的地");
        }
        long now = now();
        double[] at = Fare.lngLat(r.text("arrive_location"));
        if (at != null) {
            ride.track.add(at);
        }
        ride.endedAt = now;
        ride.status = Ride.WAIT_CONFIRM_FEE;
        ride.fare = fare(ride);
        ride.money = ride.fare.total;
        return StandInServer.ok("已到达目的地");
    }

    private Fare fare(Ride ride) {
        double km;
        if (ride.track.size() >= 2) {
            km = Fare.pathKm(ride.track);
        } else {
            km = ride.hasDestination ? Fare.haversineKm(ride.depLat, ride.depLng, ride.destLat, ride.destLng) : 0;
        }
        int onBoard = (int) Math.ceil((ride.endedAt - ride.boardedAt) / 60000.0);
        return Fare.of(rides.tariff(ride.businessId), km, onBoard, waitMinutes(ride, ride.boardedAt), ride.dispatchFee, ride.agreedPrice);
    }

    /** form order_id: the quote of an order whose fee is to be confirmed (11), as the app's AffirmBean. */
    private Object recognitionExpense(ApiRequest r) {
        Ride ride = rides.ride(r.require("order_id", "请输入订单号"));
        if (ride.status != Ride.WAIT_CONFIRM_FEE) {
            throw wrongStatus("确认费用");
        }
        Fare f = ride.fare;
        Map<String, Object> reply = StandInServer.ok("ok");
        reply.put("is_bargain", ride.bargain ? 1 : 0);
        if (ride.bargain) {
            reply.put("bargain", Fare.money(ride.agreedPrice));
        }
        reply.put("mileage", Fare.money(f.km));
        reply.put("total_time", String.valueOf(f.minutes));
        reply.put("money", Fare.money(f.total));
        reply.put("dispatch_fee", f.dispatchFee);
        reply.put("is_await", f.waitMinutes > 0 ? 1 : 0);
        reply.put("floorPrice", Fare.money(f.tariff.startMoney));
        Map<String, Object> data = new LinkedHashMap<>();
        Map<String, Object> start = new LinkedHashMap<>();
        start.put("tokinaga", String.valueOf(f.tariff.startMinutes));
        start.put("mileage", Fare.money(f.tariff.startKm));
        start.put("money", Fare.money(f.tariff.startMoney));
        data.put("startMoney", start);
        String from = clock(ride.boardedAt);
        String to = clock(ride.endedAt);
        List<Object> mileage = new ArrayList<>();
        if (f.extraKm > 0) {
            mileage.add(row("money", Fare.money(f.kmFee), "startTime", from, "endTime", to, "mileage", Fare.money(f.extraKm)));
        }
        data.put("mileage", mileage);
        List<Object> tokinaga = new ArrayList<>();
        if (f.extraMinutes > 0) {
            tokinaga.add(row("money", Fare.money(f.minuteFee), "startTime", from, "endTime", to, "tokinaga", String.valueOf(f.extraMinutes)));
        }
        data.put("tokinaga", tokinaga);
        List<Object> kilometre = new ArrayList<>();
        if (f.longKm > 0) {
            kilometre.add(row("longfee", Fare.money(f.longFee), "longKilometers", Fare.money(f.longKm)));
        }
        data.put("kilometre", kilometre);
        List<Object> startAwait = new ArrayList<>();
        if (f.waitMinutes > 0) {
            startAwait.add(row("moneys", Fare.money(f.waitFee), "await_min", String.valueOf(f.waitMinutes)));
        }
        data.put("start_await", startAwait);
        data.put("await", new ArrayList<>());
        data.put("inclement_weather", new ArrayList<>());
        reply.put("data", data);
        return reply;
    }

    /** A list Gson writes on any JDK (the JDK's immutable lists need reflective access). */
    private static List<Object> listOf(Object... items) {
        List<Object> list = new ArrayList<>();
        Collections.addAll(list, items);
        return list;
    }

    private static Map<String, Object> row(String... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            m.put(pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static String clock(long ms) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(ms));
    }

    private static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd ", Locale.CHINA).format(new Date(ms));
    }

    /** form surcharge, order_id, recognition_location: the driver confirms the fee plus a surcharge (11 -> 7). */
    private Object surchargeOrder(ApiRequest r) {
        Carpool.ShareTrip share = rides.shareTrips.get(leadingInt(r.require("order_id", "请输入订单号")));
        if (share != null) {
            return CarpoolApi.confirmFee(rides, share, r.decimal("surcharge", 0));
        }
        Ride ride = rides.ride(r.require("order_id", "请输入订单号"));
        if (ride.status != Ride.WAIT_CONFIRM_FEE) {
            throw wrongStatus("确认费用");
        }
        double surcharge = r.decimal("surcharge", 0);
        if (surcharge < 0) {
            throw new StandInServer.Refusal("附加费不能为负数");
        }
        ride.surcharge = Fare.round(surcharge);
        ride.money = Fare.round(ride.fare.total + ride.surcharge);
        ride.status = Ride.WAIT_PAY;
        ride.feeAt = now();
        return StandInServer.ok("费用已确认");
    }

    /** form order_id, expenses: a taxi's meter fare becomes the bill (11 -> 7); not below the base fare. */
    private Object wirePayment(ApiRequest r) {
        Ride ride = rides.ride(r.require("order_id", "请输入订单号"));
        if (ride.status != Ride.WAIT_CONFIRM_FEE) {
            throw wrongStatus("确认费用");
        }
        if (ride.businessId != 7) {
            throw new StandInServer.Refusal("只有出租车按计价器收费");
        }
        double expenses = r.decimal("expenses", 0);
        double floor = rides.tariff(ride.businessId).startMoney;
        if (expenses < floor) {
            throw new StandInServer.Refusal("金额不能低于起步价" + Fare.money(floor) + "元");
        }
        ride.surcharge = 0;
        ride.money = Fare.round(expenses);
        ride.status = Ride.WAIT_PAY;
        ride.feeAt = now();
        return StandInServer.ok("费用已确认");
    }

    /**
     * form order_id, expenses: the driver asks the passenger to pay the bill in cash. Only recorded
     * (the bill stays unpaid until the passenger pays, /stub/order/pay); expenses must be the bill.
     */
    private Object offlinePayment(ApiRequest r) {
        Ride ride = rides.ride(r.require("order_id", "请输入订单号"));
        if (ride.paid()) {
            throw new StandInServer.Refusal("订单已支付");
        }
        if (ride.status != Ride.WAIT_PAY) {
            throw wrongStatus("线下收款");
        }
        if (!collects(ride, false)) {
            throw new StandInServer.Refusal("未开通线下收款");
        }
        if (Math.abs(r.decimal("expenses", 0) - ride.outstanding()) > 0.005) {
            throw new StandInServer.Refusal("收款金额与账单不符，应收" + Fare.money(ride.outstanding()) + "元");
        }
        ride.cashAsked = true;
        return StandInServer.ok("已通知乘客线下支付");
    }

    /**
     * form conducteur_id, business_id: data = {id, company_id, is_offline, is_lineon}, the ways the
     * driver's company lets its drivers collect a bill of that kind (/stub/city offline, lineon).
     */
    private Object paymentButtons(ApiRequest r) {
        Driver d = driver(r.require("conducteur_id", "请输入司机id"));
        Store.Company company = store.company(d.cityId, d.companyId);
        int business = r.integer("business_id", 0);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", d.id);
        data.put("company_id", d.companyId);
        data.put("is_offline", company == null || company.offline(business) ? 1 : 0);
        data.put("is_lineon", company == null || company.online(business) ? 1 : 0);
        return StandInServer.ok("ok", data);
    }

    /** Whether the company of the order's driver lets its bill be collected online (else: in cash). */
    private boolean collects(Ride ride, boolean online) {
        Driver d = store.drivers.get(ride.driverId);
        Store.Company company = d == null ? null : store.company(d.cityId, d.companyId);
        return company == null || (online ? company.online(ride.businessId) : company.offline(ride.businessId));
    }

    /** JSON {orderId, type, isBalance, isEnterprise, isRedpacket, isCoupon, money}: issues the bill; data = {billQRCode}. */
    private Object createOrderPay(ApiRequest r) {
        Ride ride = rides.ride(r.require("orderId", "请输入订单号"));
        if (ride.paid()) {
            throw new StandInServer.Refusal("订单已支付");
        }
        if (ride.status != Ride.WAIT_PAY) {
            throw wrongStatus("收款");
        }
        if (!collects(ride, true)) {
            throw new StandInServer.Refusal("未开通线上收款");
        }
        if (Math.abs(r.decimal("money", 0) - ride.outstanding()) > 0.005) {
            throw new StandInServer.Refusal("收款金额与账单不符，应收" + Fare.money(ride.outstanding()) + "元");
        }
        long now = now();
        ride.billNo = rides.newBillNo(now);
        ride.billMoney = ride.outstanding();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("billQRCode", server.baseUrl() + "/bill/" + ride.billNo);
        data.put("billNo", ride.billNo);
        data.put("money", Fare.money(ride.billMoney));
        return StandInServer.ok("ok", data);
    }

    /** form conducteur_id, user_id, item, mark, star, order_id: the driver rates the passenger (once, after the fee). */
    private Object evaluatePassenger(ApiRequest r) {
        Ride ride = rides.ride(r.require("order_id", "请输入订单号"));
        Driver d = driver(r.require("conducteur_id", "请输入司机id"));
        if (ride.driverId != d.id) {
            throw new StandInServer.Refusal(403, "不是您的订单");
        }
        if (ride.rated) {
            throw new StandInServer.Refusal("已评价过该乘客");
        }
        if (ride.status != Ride.WAIT_PAY && ride.status != Ride.PAID) {
            throw wrongStatus("评价");
        }
        double star = r.decimal("star", 0);
        if (star < 1 || star > 5) {
            throw new StandInServer.Refusal("评分应为1到5星");
        }
        ride.rated = true;
        ride.star = (int) Math.round(star);
        ride.rateItems = r.text("item");
        ride.rateMark = r.text("mark");
        if (ride.status == Ride.PAID) {
            ride.status = Ride.APPRAISED;
        }
        return StandInServer.ok("评价成功");
    }

    /** form order_id (or ordert_id, reason): the driver cancels before the passenger boards (2/3/12 -> 5). */
    private Object driverCancel(ApiRequest r) {
        String id = r.has("order_id") ? r.text("order_id") : r.require("ordert_id", "请输入订单号");
        Ride ride = rides.ride(id);
        if (ride.status == Ride.CANCELLED) {
            throw new StandInServer.Refusal("订单已取消");
        }
        if (ride.status != Ride.WAIT_PICK_UP && ride.status != Ride.WAIT_TRAVEL && ride.status != Ride.GO_PICK_UP) {
            throw wrongStatus("取消");
        }
        ride.status = Ride.CANCELLED;
        ride.cancelReason = r.text("reason");
        return StandInServer.ok("订单已取消");
    }

    /** JSON {order_id}: data = {tracks}, the recorded track as the app's PointsModel list ("" = none). */
    private Object queryOrderDetails(ApiRequest r) {
        Ride ride = rides.ride(r.require("order_id", "请输入订单号"));
        Map<String, Object> data = new LinkedHashMap<>();
        if (ride.track.size() >= 2) {
            List<Object> points = new ArrayList<>();
            for (double[] p : ride.track) {
                points.add(location(p));
            }
            Map<String, Object> model = new LinkedHashMap<>();
            model.put("startPoint", location(ride.track.get(0)));
            model.put("endPoint", location(ride.track.get(ride.track.size() - 1)));
            model.put("points", points);
            data.put("tracks", StandInServer.GSON.toJson(listOf(model)));
        } else {
            data.put("tracks", "");
        }
        return StandInServer.ok("ok", data);
    }

    private static Map<String, Object> location(double[] p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("location", p[1] + "," + p[0]);
        return m;
    }

    /** An order as the app's OrderBean.DataBean. */
    Map<String, Object> order(Ride ride) {
        Store.Business business = store.businesses.get(ride.businessId);
        String typeName = "";
        for (Store.BusinessType t : business.types) {
            if (t.id == ride.businessTypeId) {
                typeName = t.name;
            }
        }
        Driver d = store.drivers.get(ride.driverId);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", ride.id);
        o.put("OrderId", String.valueOf(ride.id));
        o.put("order_code", "R" + ride.id);
        o.put("status", ride.status);
        o.put("classification", ride.classification);
        o.put("order_name", typeName.isEmpty() ? business.name : business.name + "·" + typeName);
        o.put("business_id", ride.businessId);
        o.put("business_name", business.name);
        o.put("business_type_id", ride.businessTypeId);
        o.put("business_type_name", typeName);
        o.put("type_service", typeService(ride.businessId));
        o.put("city_id", ride.cityId);
        if (d != null) {
            o.put("company_id", d.companyId);
            o.put("conducteur_id", d.id);
            o.put("conducteur_name", d.name);
            o.put("conducteur_phone", d.phone);
        }
        o.put("user_id", ride.userId);
        o.put("user_phone", ride.userPhone);
        o.put("user_name", ride.userName);
        o.put("portrait", "");
        o.put("origin", ride.origin);
        o.put("Departure", ride.origin);
        o.put("DepLatitude", String.valueOf(ride.depLat));
        o.put("DepLongitude", String.valueOf(ride.depLng));
        o.put("Destination", ride.destination);
        o.put("DestLatitude", ride.hasDestination ? String.valueOf(ride.destLat) : "");
        o.put("DestLongitude", ride.hasDestination ? String.valueOf(ride.destLng) : "");
        if (ride.departTime > 0) {
            o.put("DepartTime", String.valueOf(ride.departTime));
        }
        o.put("create_time", String.valueOf(ride.created / 1000));
        o.put("arrive_time", ride.arrivedAt == 0 ? "0" : String.valueOf(ride.arrivedAt / 1000));
        o.put("estimated_mileage", ride.hasDestination
                ? Fare.money(Fare.haversineKm(ride.depLat, ride.depLng, ride.destLat, ride.destLng)) : "0.00");
        o.put("money", Fare.money(ride.money));
        o.put("prepay", Fare.money(ride.prepay));
        if (ride.surcharge > 0) {
            o.put("surcharge", Fare.money(ride.surcharge));
        }
        o.put("star", ride.star);
        o.put("is_bargain", ride.bargain ? 1 : 0);
        o.put("dispatch_fee", Fare.money(ride.dispatchFee));
        o.put("Ridership", ride.ridership);
        o.put("is_sharing_car", 0);
        if (ride.fare != null) {
            Fare f = ride.fare;
            o.put("is_await", f.waitMinutes > 0 ? 1 : 0);
            o.put("rates", StandInServer.GSON.toJson(rates(ride)));
            Map<String, Object> total = new LinkedHashMap<>();
            total.put("total_time", String.valueOf(f.minutes));
            total.put("mileage", Fare.money(f.km));
            total.put("money", Fare.money(ride.money));
            if (f.dispatchFee > 0) {
                total.put("dispatchfee", Fare.money(f.dispatchFee));
            }
            o.put("total_price", StandInServer.GSON.toJson(total));
        }
        if (ride.billed()) {
            o.put("chauffeur_income_money", Fare.money(rides.income(ride)));
        }
        if (ride.endedAt != 0) {
            o.put("end_time", (int) (ride.endedAt / 1000));
        }
        if (ride.paid()) {
            o.put("pay_time", (int) (ride.paidAt / 1000));
            o.put("third_party_type", ride.payType);
        }
        return o;
    }

    /** The fare breakdown as the app's PriceDetailBean (the order's "rates"). */
    private Map<String, Object> rates(Ride ride) {
        Fare f = ride.fare;
        String day = day(ride.boardedAt);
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
            tokinaga.add(row("day", day, "startTime", from, "endTime", to, "money", Fare.money(f.minuteFee), "tokinaga", String.valueOf(f.extraMinutes)));
        }
        rates.put("tokinaga", tokinaga);
        List<Object> kilometre = new ArrayList<>();
        if (f.longKm > 0) {
            kilometre.add(row("longfee", Fare.money(f.longFee), "longKilometers", Fare.money(f.longKm)));
        }
        rates.put("kilometre", kilometre);
        rates.put("await", new ArrayList<>());
        rates.put("startAwait", listOf(row("moneys", Fare.money(f.waitFee), "await_min", String.valueOf(f.waitMinutes))));
        return rates;
    }
}
