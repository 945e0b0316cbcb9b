// Part of the stand-in server (see StandInServer): what the main screen and the work bench ask
// when they open and while the driver works - the business check, today's figures, the check
// before going online, the trip in progress, the booked trips, the priority quota, the drawer's
// member/meal switches and team-leader check, the queue zones (排队), the heat data (热力图) and
// the designated-driver trip a driver releases for a passenger (代驾行程).
// Control calls: POST /stub/zone (a queue zone of a city), /stub/notice (the operator's notice to
// a driver, shown by the check before going online).
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BenchApi {
    /** Orders created this recently make up the heat map. */
    private static final long HEAT_WINDOW_MS = 60 * 60 * 1000L;

    private Store store;
    private Rides rides;
    private TripApi trips;

    BenchApi(TripApi trips) {
        this.trips = trips;
    }

    void register(StandInServer server) {
        store = server.store();
        rides = store.rides;
        server.route("/api/Driver/validataBusiness1", this::validateBusiness);
        server.route("/api/Driver/chauffeurHome", this::home);
        server.route("/api/Driver/getExtrinsic", this::extrinsic);
        server.route("/prod-application-driver/api/verification/login", this::checkBeforeOnline);
        server.route("/api/Driver/conducteurDuringTrip1", this::duringTrip);
        server.route("/api/Rewards/NotStartedOrder", this::notStarted);
        server.route("/api/Taxi/QueryPriorityDesignating", this::priorityCount);
        server.route("/prod-application-driver/member/getMembersConfig", this::membersConfig);
        server.route("/api/Marketing/validataTeamLdByConducteurId", this::teamLeader);
        server.route("/CitySpecialPlace/es/getCitySpecialPlace", this::zones);
        server.route("/CitySpecialPlace/getDriverSpecialPlaceStatusByDriverId", this::queueState);
        server.route("/CitySpecialPlace/driverJoinSpecialPlace", this::joinQueue);
        server.route("/CitySpecialPlace/driverLeaveSpecialPlace", this::leaveQueue);
        server.route("/backstage/Order/ThermodynamicChart", this::heat);
        server.route("/DriverListening/getDriverLogHistory", this::driverPositions);
        server.route("/api/server/conducteur/tjDjDrives", this::designatedDrivers);
        server.route("/api/Rewards/DesignatedDriverReleaseSchedule", this::releaseDesignated);
        server.route("/stub/zone", this::stubZone);
        server.route("/stub/notice", this::stubNotice);
    }

    private Driver driver(String id, String message) {
        Driver d = null;
        try {
            d = store.drivers.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            // answered below
        }
        if (d == null) {
            throw new StandInServer.Refusal(404, message.isEmpty() ? "司机不存在" : message);
        }
        return d;
    }

    private Driver driver(ApiRequest r, String field) {
        return driver(r.require(field, "请输入司机id"), "");
    }

    /** query conducteur_id, num: data = whether num is the number of business types the driver holds now. */
    private Object validateBusiness(ApiRequest r) {
        Driver d = driver(r, "conducteur_id");
        int types = 0;
        for (int id : d.business) {
            types += store.businesses.get(id).types.size();
        }
        return StandInServer.ok("ok", r.integer("num", -1) == types);
    }

    /** form conducteur_id: data = {order_money, order_count, sum_hour}: today's finished trips and minutes online. */
    private Object home(ApiRequest r) {
        Driver d = driver(r, "conducteur_id");
        long now = System.currentTimeMillis();
        long midnight = Rides.midnight(now);
        double money = 0;
        int count = 0;
        for (Ride ride : rides.rides.values()) {
            if (ride.driverId == d.id && ride.billed() && ride.feeAt >= midnight) {
                money += ride.money;
                count++;
            }
        }
        long online = 0;
        Rides.Duty duty = rides.duties.get(d.id);
        if (duty != null) {
            for (long[] s : duty.sessions) {
                long to = s[1] == 0 ? now : s[1];
                online += Math.max(0, to - Math.max(s[0], midnight));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_money", Fare.money(money));
        data.put("order_count", String.valueOf(count));
        data.put("sum_hour", String.valueOf(online / 60000));
        return StandInServer.ok("ok", data);
    }

    /**
     * form conducteur_id: data = the 优劣值 of today's trips: distance = the metres driven beyond the
     * straight line from pickup to destination, type 2 (劣) when that exceeds a quarter of the
     * straight line, else 1 (优); null before the first trip of the day.
     */
    private Object extrinsic(ApiRequest r) {
        Driver d = driver(r, "conducteur_id");
        long midnight = Rides.midnight(System.currentTimeMillis());
        double driven = 0;
        double straight = 0;
        boolean any = false;
        for (Ride ride : rides.rides.values()) {
            if (ride.driverId == d.id && ride.fare != null && ride.endedAt >= midnight && ride.hasDestination) {
                any = true;
                driven += ride.fare.km;
                straight += Fare.haversineKm(ride.depLat, ride.depLng, ride.destLat, ride.destLng);
            }
        }
        if (!any) {
            return StandInServer.ok("暂无数据");
        }
        double detour = Math.max(0, driven - straight);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("distance", (int) Math.round(detour * 1000));
        data.put("type", detour > straight / 4 ? 2 : 1);
        return StandInServer.ok("ok", data);
    }

    /**
     * GET conducteurId: data = {status, message, title, herf, obj}: 1 = may go online, 3 = not
     * certified (is_attestation is not 2), the operator's notice to the driver (2, 5, 7 or 9, see
     * /stub/notice), 8 = a trip is in progress (obj.orderId), 4 = the driver's city asks for a
     * nucleic-acid report and the driver has none, 6 = a membership is required and none is
     * active, 10 = a meal package is required and none is active (Sales).
     */
    private Object checkBeforeOnline(ApiRequest r) {
        Driver d = driver(r, "conducteurId");
        Map<String, Object> data = new LinkedHashMap<>();
        Ride running = rides.running(d.id);
        Store.City city = store.cities.get(d.cityId);
        if (d.flag("is_attestation") != 2) {
            data.put("status", 3);
            data.put("message", "认证未通过");
        } else if (d.noticeStatus != 0) {
            data.put("status", d.noticeStatus);
            data.put("message", d.noticeMessage);
            data.put("title", d.noticeTitle);
            data.put("herf", d.noticeHerf);
        } else if (running != null) {
            data.put("status", 8);
            data.put("message", "您有进行中的订单，请先完成行程");
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("orderId", running.id);
            data.put("obj", obj);
        } else if (city != null && city.acidReport && d.acidReport.isEmpty()) {
            data.put("status", 4);
            data.put("message", "请上传核酸检测报告");
            data.put("title", "您所在城市要求上传核酸检测报告，请先上传");
        } else if (store.sales.required(Sales.MEMBER) && !store.sales.active(d.id, Sales.MEMBER, System.currentTimeMillis())) {
            data.put("status", 6);
            data.put("message", "您还不是会员，请先在会员中心开通会员");
        } else if (store.sales.required(Sales.MEAL) && !store.sales.active(d.id, Sales.MEAL, System.currentTimeMillis())) {
            data.put("status", 10);
            data.put("message", "您没有有效的套餐，请先购买套餐");
        } else {
            data.put("status", 1);
            data.put("message", "可以听单");
        }
        return StandInServer.ok("ok", data);
    }

    /**
     * form conducteur_id: data = {flag, status, orderId, key, service, terimnal, trace}: flag 1
     * while the driver is busy with an order (to the pickup, on board, fee to confirm) or one of
     * its bills is unpaid (status 7); the AMap track ids (web key, sid, tid, trid) once the
     * passenger is on board.
     */
    private Object duringTrip(ApiRequest r) {
        Driver d = driver(r, "conducteur_id");
        Ride ride = rides.running(d.id);
        if (ride == null) {
            ride = rides.unpaid(d.id);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("flag", ride != null ? 1 : 0);
        if (ride != null) {
            data.put("status", ride.status);
            data.put("orderId", ride.id);
            if (!ride.trace.isEmpty()) {
                data.put("key", rides.trackKey);
                data.put("service", rides.trackService);
                data.put("terimnal", rides.terminals.get(ride.driverId));
                data.put("trace", ride.trace);
            }
        }
        return StandInServer.ok("ok", data);
    }

    /** form conducteur_id: data = the driver's booked trips not started yet (status 3), soonest first. */
    private Object notStarted(ApiRequest r) {
        Driver d = driver(r, "conducteur_id");
        List<Ride> booked = new ArrayList<>();
        for (Ride ride : rides.rides.values()) {
            if (ride.driverId == d.id && !ride.isPool() && ride.status == Ride.WAIT_TRAVEL) {
                booked.add(ride);
            }
        }
        booked.sort((a, b) -> Long.compare(a.departTime, b.departTime));
        List<Object> list = new ArrayList<>();
        for (Ride ride : booked) {
            list.add(trips.orderRequest(ride));
        }
        return StandInServer.ok("ok", list);
    }

    /** form conducteur_id: surplus_count = the first-order priority left today. */
    private Object priorityCount(ApiRequest r) {
        Driver d = driver(r, "conducteur_id");
        long now = System.currentTimeMillis();
        Map<String, Object> reply = StandInServer.ok("ok");
        reply.put("surplus_count", Math.max(0, rides.dailyPriorityOrders - rides.acceptedToday(d.id, now)));
        return reply;
    }

    /** GET conducteurId: data = {memberConfigOpen, mealConfigOpen}: 1 when the operator has plans of the kind on sale (Sales). */
    private Object membersConfig(ApiRequest r) {
        driver(r, "conducteurId");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("memberConfigOpen", store.sales.open(Sales.MEMBER) ? 1 : 0);
        data.put("mealConfigOpen", store.sales.open(Sales.MEAL) ? 1 : 0);
        return StandInServer.ok("ok", data);
    }

    /** GET conducteur_id: data = whether the driver leads a team (fleet, Rewards / TeamApi). */
    private Object teamLeader(ApiRequest r) {
        Driver d = driver(r, "conducteur_id");
        return StandInServer.ok("ok", store.rewards.ledBy(d.id) != null);
    }

    /**
     * form conducteur_id, origin, DepLongitude, DepLatitude, Destination, DestLongitude,
     * DestLatitude, PassengerName, PassengerPhone: a driver of 代驾 (business 10) who is with the
     * passenger releases the trip: a 代驾 order of that passenger, the driver already at the
     * pickup (status 2, arrived). Answer (top level): order_id, classification, user_id.
     */
    private Object releaseDesignated(ApiRequest r) {
        Driver d = driver(r, "conducteur_id");
        if (!d.business.contains(10)) {
            throw new StandInServer.Refusal("您未开通代驾业务");
        }
        if (rides.running(d.id) != null) {
            throw new StandInServer.Refusal("您有进行中的订单，请先完成行程");
        }
        String phone = r.text("PassengerPhone");
        if (!Store.isPhone(phone)) {
            throw new StandInServer.Refusal("请输入正确的乘客手机号");
        }
        String origin = r.require("origin", "请输入出发地");
        String destination = r.require("Destination", "请选择目的地");
        double[] from = Fare.lngLat(r.text("DepLongitude") + "," + r.text("DepLatitude"));
        double[] to = Fare.lngLat(r.text("DestLongitude") + "," + r.text("DestLatitude"));
        if (from == null || to == null) {
            throw new StandInServer.Refusal("出发地或目的地的经纬度有误");
        }
        long now = System.currentTimeMillis();
        Ride ride = rides.newRide(now);
        ride.cityId = d.cityId;
        ride.companyId = d.companyId;
        ride.businessId = 10;
        ride.classification = "代驾";
        ride.userPhone = phone;
        ride.userId = rides.passengerId(phone);
        ride.userName = r.text("PassengerName");
        ride.origin = origin;
        ride.depLat = from[0];
        ride.depLng = from[1];
        ride.destination = destination;
        ride.destLat = to[0];
        ride.destLng = to[1];
        ride.hasDestination = true;
        ride.driverId = d.id;
        ride.grabbedAt = now;
        ride.arrivedAt = now;
        ride.status = Ride.WAIT_PICK_UP;
        Map<String, Object> reply = StandInServer.ok("发布成功");
        reply.put("order_id", String.valueOf(ride.id));
        reply.put("classification", ride.classification);
        reply.put("user_id", ride.userId);
        return reply;
    }

    /**
     * POST /stub/notice: the operator's notice to one driver (id or phone), answered by the check
     * before going online until it is withdrawn. Fields: status 2 (a message) | 5 (a web page:
     * herf, title) | 7 (driver abnormal: back to login) | 9 (real-name check in WeChat) | 0
     * (withdraw); message, title (default the message), herf.
     */
    private Object stubNotice(ApiRequest r) {
        Driver d = r.has("phone") ? store.driverByPhone(r.text("phone")) : driver(r.require("id", "请输入司机id或手机号"), "");
        if (d == null) {
            throw new StandInServer.Refusal(404, "司机不存在");
        }
        int status = r.integer("status", -1);
        if (status != 0 && status != 2 && status != 5 && status != 7 && status != 9) {
            throw new StandInServer.Refusal("通知类型只能是2、5、7、9或0(撤回)");
        }
        String message = status == 0 ? "" : r.require("message", "请输入通知内容");
        if (status == 5 && !r.has("herf")) {
            throw new StandInServer.Refusal("网页通知需要herf");
        }
        d.noticeStatus = status;
        d.noticeMessage = message;
        d.noticeTitle = r.has("title") ? r.text("title") : message;
        d.noticeHerf = r.text("herf");
        return StandInServer.ok("ok");
    }

    // ---- queue zones ----

    /**
     * POST /stub/zone: city_id (default the first city), title, outline = "lng,lat;lng,lat;..."
     * (at least 3 points): data = {id}.
     */
    private Object stubZone(ApiRequest r) {
        int cityId = r.has("city_id") ? r.integer("city_id", 0)
                : (store.cities.isEmpty() ? 0 : store.cities.keySet().iterator().next());
        if (!store.cities.containsKey(cityId)) {
            throw new StandInServer.Refusal("该城市未开通服务");
        }
        List<double[]> outline = new ArrayList<>();
        for (String point : r.require("outline", "请输入区域轮廓").split(";")) {
            double[] p = Fare.lngLat(point);
            if (p == null) {
                throw new StandInServer.Refusal("轮廓点格式错误: " + point);
            }
            outline.add(p);
        }
        if (outline.size() < 3) {
            throw new StandInServer.Refusal("区域至少需要3个点");
        }
        Rides.Zone zone = rides.newZone(cityId, r.require("title", "请输入区域名称"), outline);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", zone.id);
        return StandInServer.ok("ok", data);
    }

    /** GET city_id, is_enable: data = [{id, title, scope, size}] with scope = [[[ [lng, lat], ... ]]]. */
    private Object zones(ApiRequest r) {
        int cityId = r.integer("city_id", 0);
        List<Object> list = new ArrayList<>();
        for (Rides.Zone zone : rides.zones) {
            if (zone.cityId != cityId) {
                continue;
            }
            List<Object> ring = new ArrayList<>();
            for (double[] p : zone.outline) {
                List<Double> point = new ArrayList<>();
                point.add(p[1]);
                point.add(p[0]);
                ring.add(point);
            }
            List<Object> polygon = new ArrayList<>();
            polygon.add(ring);
            List<Object> scope = new ArrayList<>();
            scope.add(polygon);
            Map<String, Object> z = new LinkedHashMap<>();
            z.put("id", String.valueOf(zone.id));
            z.put("title", zone.title);
            z.put("scope", scope);
            z.put("size", zone.queue.size());
            list.add(z);
        }
        return StandInServer.ok("ok", list);
    }

    /** GET userId: data = [{id, index, size}], the zones the driver queues in (index from 0). */
    private Object queueState(ApiRequest r) {
        Driver d = driver(r, "userId");
        List<Object> list = new ArrayList<>();
        for (Rides.Zone zone : rides.zones) {
            int index = zone.queue.indexOf(d.id);
            if (index >= 0) {
                Map<String, Object> z = new LinkedHashMap<>();
                z.put("id", String.valueOf(zone.id));
                z.put("index", index);
                z.put("size", zone.queue.size());
                list.add(z);
            }
        }
        return StandInServer.ok("ok", list);
    }

    private Rides.Zone zone(String id) {
        for (Rides.Zone zone : rides.zones) {
            if (String.valueOf(zone.id).equals(id)) {
                return zone;
            }
        }
        throw new StandInServer.Refusal(404, "排队区域不存在");
    }

    /** POST query id (the zone), JSON {userID, cityID, lat, lng, ...}: the driver joins the queue when inside the zone. */
    private Object joinQueue(ApiRequest r) {
        Rides.Zone zone = zone(r.require("id", "请选择排队区域"));
        Driver d = driver(r, "userID");
        if (zone.cityId != d.cityId) {
            throw new StandInServer.Refusal("该区域不在您的城市");
        }
        if (zone.queue.contains(d.id)) {
            throw new StandInServer.Refusal("您已在排队中");
        }
        if (!r.has("lat") || !r.has("lng")) {
            throw new StandInServer.Refusal("未获取到您的位置，请开启定位");
        }
        if (!zone.contains(r.decimal("lat", 0), r.decimal("lng", 0))) {
            throw new StandInServer.Refusal("您不在排队区域内");
        }
        zone.queue.add(d.id);
        return StandInServer.ok("排队成功");
    }

    /** GET id (the zone), userId: the driver leaves the queue. */
    private Object leaveQueue(ApiRequest r) {
        Rides.Zone zone = zone(r.require("id", "请选择排队区域"));
        Driver d = driver(r, "userId");
        if (!zone.queue.remove(Integer.valueOf(d.id))) {
            throw new StandInServer.Refusal("您不在该区域排队");
        }
        return StandInServer.ok("已取消排队");
    }

    // ---- heat data ----

    /** form city_id: data = [{lat, lng}], the pickups of the city's orders of the last hour. */
    private Object heat(ApiRequest r) {
        int cityId = r.integer("city_id", 0);
        long since = System.currentTimeMillis() - HEAT_WINDOW_MS;
        List<Object> list = new ArrayList<>();
        for (Ride ride : rides.rides.values()) {
            if (ride.cityId == cityId && ride.created >= since) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("lat", String.valueOf(ride.depLat));
                p.put("lng", String.valueOf(ride.depLng));
                list.add(p);
            }
        }
        return StandInServer.ok("ok", list);
    }

    /**
     * GET city_id: data = the city's drivers with a known position: {id, drivername, driverphone,
     * vehicleNo, driverListening (while listening), runningOrder (while busy with an order),
     * driverListeningHistory: {location: {lat, lon}}}.
     */
    private Object driverPositions(ApiRequest r) {
        int cityId = r.integer("city_id", 0);
        List<Object> list = new ArrayList<>();
        for (Driver d : store.drivers.values()) {
            Rides.Duty duty = rides.duties.get(d.id);
            if (d.cityId != cityId || duty == null || !duty.located) {
                continue;
            }
            Map<String, Object> location = new LinkedHashMap<>();
            location.put("lat", duty.lat);
            location.put("lon", duty.lng);
            Map<String, Object> history = new LinkedHashMap<>();
            history.put("location", location);
            history.put("time", duty.locatedAt);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("id", d.id);
            entry.put("drivername", d.name);
            entry.put("driverphone", d.phone);
            entry.put("vehicleNo", "");
            if (duty.listening) {
                Map<String, Object> listening = new LinkedHashMap<>();
                listening.put("carType", duty.carTypes);
                listening.put("since", duty.sessions.get(duty.sessions.size() - 1)[0]);
                entry.put("driverListening", listening);
            }
            Ride running = rides.running(d.id);
            if (running != null) {
                Map<String, Object> order = new LinkedHashMap<>();
                order.put("orderId", running.id);
                order.put("status", running.status);
                entry.put("runningOrder", order);
            }
            entry.put("driverListeningHistory", history);
            list.add(entry);
        }
        return StandInServer.ok("ok", list);
    }

    /** GET: body = [{id}], the drivers who serve 代驾 (business 10). */
    private Object designatedDrivers(ApiRequest r) {
        List<Object> list = new ArrayList<>();
        for (Driver d : store.drivers.values()) {
            if (d.business.contains(10)) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("id", d.id);
                list.add(entry);
            }
        }
        Map<String, Object> reply = StandInServer.ok("ok");
        reply.put("body", list);
        return reply;
    }
}
