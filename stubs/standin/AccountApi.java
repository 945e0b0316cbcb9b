// Part of the stand-in server (see StandInServer): the account, settings and safety screens - the
// avatar, the vehicle, the regulator records (driver, vehicle, insurance, mileage: what was saved,
// else what the certification documents say), emergency contacts (at most 3), the phone change
// (the new phone must have been sent an SMS code, which it uses up), logout (signs out, ends listening),
// account cancellation (refused during a trip; the driver is removed), complaints, and the
// operator's pages (about us, recording rules, agreements, customer service; Store.pages).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountApi {
    private static final int MAX_CONTACTS = 3;

    /** The answer keys of each regulator record (the app's PersonInfoMaintenance*Bean fields). */
    private static final Map<String, String[]> RECORD_KEYS = new LinkedHashMap<>();
    /** Update keys the app spells differently from the answer keys, by lower-cased update key. */
    private static final Map<String, String> UPDATE_ALIASES = new LinkedHashMap<>();
    /** A document (lower-cased wire name) that stands for a record key when the record lacks it. */
    private static final Map<String, String> DOCUMENT_ALIASES = new LinkedHashMap<>();

    static {
        RECORD_KEYS.put("driver", new String[]{"companyid", "address", "drivergender", "driverbirthday",
                "drivernation", "drivercontactaddress", "licenseid", "getdriverlicensedate", "driverlicenseon",
                "driverlicenseoff", "taxidriver", "certificateno", "networkcarissueorganization",
                "networkcarissuedate", "getnetworkcarproofdate", "networkcarproofon", "networkproofoff",
                "registerdate", "commercialtype", "contractcompany", "contracton", "contractoff", "state"});
        RECORD_KEYS.put("vehicle", new String[]{"companyid", "address", "platecolor", "seats", "brand", "model",
                "vehicletype", "ownername", "vehiclecolor", "engineid", "vin", "certifydatea", "fueltype",
                "enginedisplace", "transagency", "transarea", "transdatestart", "transdatestop", "certifydateb",
                "fixstate", "checksate", "feeprintid", "gpsbrand", "gpsmodel", "gpsimei", "gpsinstalldate",
                "registerdate", "commercialType", "faretype", "state"});
        RECORD_KEYS.put("insurance", new String[]{"companyid", "vehicleno", "insurcom", "insurnum", "insurtype",
                "insurcount", "insureff", "insurexp"});
        RECORD_KEYS.put("mileage", new String[]{"companyid", "address", "vehicleno", "totalmile"});
        UPDATE_ALIASES.put("networkcarlssueorganization", "networkcarissueorganization");
        UPDATE_ALIASES.put("networkcarlssuedate", "networkcarissuedate");
        UPDATE_ALIASES.put("networkcarproofoff", "networkproofoff");
        UPDATE_ALIASES.put("trans_agency", "transagency");
        UPDATE_ALIASES.put("trans_area", "transarea");
        UPDATE_ALIASES.put("checkstate", "checksate");
        UPDATE_ALIASES.put("feeprint", "feeprintid");
        UPDATE_ALIASES.put("commercial_type", "commercialType");
        DOCUMENT_ALIASES.put("licenseid", "patente_number");
        DOCUMENT_ALIASES.put("certificateno", "tourne_certificat");
        DOCUMENT_ALIASES.put("networkcarissueorganization", "auhor");
        DOCUMENT_ALIASES.put("networkcarissuedate", "concesseur_start_time");
        DOCUMENT_ALIASES.put("getnetworkcarproofdate", "demande_initiale_time");
        DOCUMENT_ALIASES.put("seats", "seating");
    }

    private static final String P = "/prod-application-driver/api/";

    private Store store;

    void register(StandInServer server) {
        store = server.store();
        server.route("/api/Driver/PictureUpload", this::pictureUpload);
        server.route("/api/Driver/setVehicle", this::vehicle);
        server.route("/api/Driver/contact_list", this::contacts);
        server.route("/api/Driver/add_Contact", this::addContact);
        server.route("/api/Driver/delEmergency", this::deleteContact);
        server.route("/api/Driver/setNewPhone", this::newPhone);
        server.route("/api/Driver/quit_login", this::quit);
        server.route("/api/Driver/Accountlogout", this::cancelAccount);
        server.route("/api/Driver/complaintCenter", this::complaint);
        server.route("/api/Driver/setAboutUs", this::about);
        server.route("/api/Driver/recording", this::recordingRules);
        server.route("/api/Driver/relation_Airlines", this::customerService);
        server.route("/api/Order/ClassificationAgreement", this::agreementClasses);
        server.route("/api/Order/AgreementList", this::agreementList);
        server.route("/api/Order/getAgreement", this::agreement);
        server.route(P + "Driver/selectbaseInfoDriver", r -> record(r, "driver"));
        server.route(P + "Driver/updatebaseInfoDriver", r -> saveRecord(r, "driver"));
        server.route(P + "Vehicle/selectbaseInfoVehicle", r -> record(r, "vehicle"));
        server.route(P + "Vehicle/updatebaseInfoVehicle", r -> saveRecord(r, "vehicle"));
        server.route(P + "Vehicle/selectBaseInfoVehicleInsurance", r -> record(r, "insurance"));
        server.route(P + "Vehicle/updateBaseInfoVehicleInsurance", r -> saveRecord(r, "insurance"));
        server.route(P + "Vehicle/selectBaseInfoVehicleTotalMile", r -> record(r, "mileage"));
        server.route(P + "Vehicle/updateBaseInfoVehicleTotalMile", r -> saveRecord(r, "mileage"));
    }

    private Driver driver(ApiRequest r, String field) {
        return CertifyApi.driver(store, r.require(field, "请输入司机id"));
    }

    /** form id, grandet (avatar picture URL). */
    private Object pictureUpload(ApiRequest r) {
        Driver d = driver(r, "id");
        d.grandet = CertifyApi.picture(store, r, "grandet", "请上传头像", true);
        return StandInServer.ok("修改成功");
    }

    // ---- vehicle and regulator records ----

    /** The record as answered: saved values, else the driver's company and documents. */
    private Map<String, String> recordView(Driver d, String kind) {
        Map<String, String> saved = d.records.get(kind);
        Map<String, String> view = new LinkedHashMap<>();
        for (String key : RECORD_KEYS.get(kind)) {
            String value = saved != null ? saved.get(key) : null;
            if (value == null && key.equals("companyid") && d.companyId != 0) {
                value = String.valueOf(d.companyId);
            }
            if (value == null) {
                value = d.documents.get(key.toLowerCase());
            }
            if (value == null && DOCUMENT_ALIASES.containsKey(key)) {
                value = d.documents.get(DOCUMENT_ALIASES.get(key));
            }
            if (value != null) {
                view.put(key, value);
            }
        }
        return view;
    }

    /** JSON {id}: data = the record's values by key (PersonInfoMaintenance*Bean). */
    private Object record(ApiRequest r, String kind) {
        return StandInServer.ok("ok", recordView(driver(r, "id"), kind));
    }

    /** JSON {id, <record field>: "<value>" ...} in the app's spelling: every value non-empty. */
    private Object saveRecord(ApiRequest r, String kind) {
        Driver d = driver(r, "id");
        if (!(r.json instanceof JsonObject)) {
            throw new StandInServer.Refusal("请求数据格式错误");
        }
        Map<String, String> canonical = new LinkedHashMap<>();
        for (String key : RECORD_KEYS.get(kind)) {
            canonical.put(key.toLowerCase(), key);
        }
        Map<String, String> values = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : ((JsonObject) r.json).entrySet()) {
            if (e.getKey().equals("id")) {
                continue;
            }
            String lower = e.getKey().toLowerCase();
            String key = UPDATE_ALIASES.containsKey(lower) ? UPDATE_ALIASES.get(lower) : canonical.get(lower);
            if (key == null || !canonical.containsValue(key)) {
                throw new StandInServer.Refusal("不支持的字段: " + e.getKey());
            }
            JsonElement v = e.getValue();
            String value = v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString().trim() : v.toString();
            if (value.isEmpty()) {
                throw new StandInServer.Refusal("请仔细检查所有项，不能为空");
            }
            values.put(key, value);
        }
        if (values.isEmpty()) {
            throw new StandInServer.Refusal("没有要修改的内容");
        }
        Map<String, String> saved = d.records.get(kind);
        if (saved == null) {
            saved = new LinkedHashMap<>();
            d.records.put(kind, saved);
        }
        saved.putAll(values);
        return StandInServer.ok("修改成功");
    }

    /**
     * form conducteur_id: data = CarBean's DataBean of the driver's vehicle, with the inspection's
     * expiry date the operator holds (/stub/driver) (refused when there is none).
     */
    private Object vehicle(ApiRequest r) {
        Driver d = driver(r, "conducteur_id");
        String plate = d.documents.get("vehicleno");
        Map<String, String> v = recordView(d, "vehicle");
        if (plate == null && !d.records.containsKey("vehicle")) {
            throw new StandInServer.Refusal("暂无车辆信息");
        }
        Map<String, Object> car = new LinkedHashMap<>();
        car.put("id", d.id);
        car.put("city_id", d.cityId);
        car.put("company_id", d.companyId);
        Store.Company company = store.company(d.cityId, d.companyId);
        if (company != null) {
            car.put("c_name", company.name);
        }
        car.put("business_id", String.valueOf(d.carType));
        car.put("VehicleNo", plate);
        car.put("Brand", v.get("brand"));
        car.put("Model", v.get("model"));
        car.put("VehicleType", v.get("vehicletype"));
        car.put("VehicleColor", v.get("vehiclecolor"));
        car.put("PlateColor", v.get("platecolor"));
        car.put("Seats", v.get("seats"));
        car.put("OwnerName", v.get("ownername"));
        car.put("VIN", v.get("vin"));
        car.put("EngineId", v.get("engineid"));
        car.put("CertifyDateA", v.get("certifydatea"));
        car.put("Driving_permit_front", d.documents.get("driving_permit_front"));
        car.put("Driving_permit_side", d.documents.get("driving_permit_side"));
        car.put("vehicle_photos", d.documents.get("vehicle_photos"));
        car.put("inspection_expirant_time", d.documents.get("inspection_expirant_time"));
        car.values().removeIf(x -> x == null);
        return StandInServer.ok("ok", car);
    }

    // ---- emergency contacts ----

    /** form conducteur_id: data = [{id, name, phone}]. */
    private Object contacts(ApiRequest r) {
        Driver d = driver(r, "conducteur_id");
        List<Object> list = new ArrayList<>();
        for (Driver.Contact c : d.contacts) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            m.put("name", c.name);
            m.put("phone", c.phone);
            list.add(m);
        }
        return StandInServer.ok("ok", list);
    }

    /** form conducteur_id, name, phone. */
    private Object addContact(ApiRequest r) {
        Driver d = driver(r, "conducteur_id");
        String name = r.require("name", "请输入联系人姓名");
        String phone = r.text("phone");
        if (!Store.isPhone(phone)) {
            throw new StandInServer.Refusal("请输入正确的手机号");
        }
        if (d.contacts.size() >= MAX_CONTACTS) {
            throw new StandInServer.Refusal("最多添加" + MAX_CONTACTS + "个联系人");
        }
        for (Driver.Contact c : d.contacts) {
            if (c.phone.equals(phone)) {
                throw new StandInServer.Refusal("该联系人已添加");
            }
        }
        d.contacts.add(new Driver.Contact(d.nextContactId++, name, phone));
        return StandInServer.ok("添加成功");
    }

    /** form conducteur_id, id (contact). */
    private Object deleteContact(ApiRequest r) {
        Driver d = driver(r, "conducteur_id");
        int id = r.integer("id", 0);
        for (Driver.Contact c : d.contacts) {
            if (c.id == id) {
                d.contacts.remove(c);
                return StandInServer.ok("删除成功");
            }
        }
        throw new StandInServer.Refusal(404, "联系人不存在");
    }

    // ---- phone, logout, cancellation ----

    /** form conducteur_id, phone: the new phone, which must have been sent a code (used up here). */
    private Object newPhone(ApiRequest r) {
        Driver d = driver(r, "conducteur_id");
        String phone = r.text("phone");
        if (!Store.isPhone(phone)) {
            throw new StandInServer.Refusal("请输入正确的手机号");
        }
        if (phone.equals(d.phone)) {
            throw new StandInServer.Refusal("新手机号与当前手机号相同");
        }
        if (store.driverByPhone(phone) != null) {
            throw new StandInServer.Refusal("该手机号已注册");
        }
        if (!store.smsCodes.containsKey(phone)) {
            throw new StandInServer.Refusal("请先获取验证码");
        }
        store.smsCodes.remove(phone);
        d.phone = phone;
        return StandInServer.ok("设置成功");
    }

    private void stopListening(Driver d) {
        Rides.Duty duty = store.rides.duties.get(d.id);
        if (duty != null && duty.listening) {
            duty.sessions.get(duty.sessions.size() - 1)[1] = System.currentTimeMillis();
            duty.listening = false;
        }
    }

    /** form conducteur_id: the driver signs out (no longer signedIn); listening ends. */
    private Object quit(ApiRequest r) {
        Driver d = driver(r, "conducteur_id");
        stopListening(d);
        d.signedIn = false;
        return StandInServer.ok("退出成功");
    }

    /** form conducteur_id: removes the account, unless a trip is in progress. */
    private Object cancelAccount(ApiRequest r) {
        Driver d = driver(r, "conducteur_id");
        if (store.rides.running(d.id) != null) {
            throw new StandInServer.Refusal("您有进行中的订单，请先完成行程");
        }
        stopListening(d);
        store.drivers.remove(d.id);
        return StandInServer.ok("注销成功");
    }

    /** form conducteur_id, title, content, img (picture URL, optional). */
    private Object complaint(ApiRequest r) {
        Driver d = driver(r, "conducteur_id");
        String title = r.require("title", "请填写投诉标题");
        String content = r.require("content", "请填写投诉内容");
        String img = CertifyApi.picture(store, r, "img", "", false);
        d.complaints.add(new Driver.Complaint(title, content, img, System.currentTimeMillis()));
        return StandInServer.ok("提交成功");
    }

    // ---- the operator's pages ----

    /** form conducteur_id: data = {gfwz, wxgzh, kfdh, version}. */
    private Object about(ApiRequest r) {
        Pages pages = store.pages;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gfwz", pages.website);
        data.put("wxgzh", pages.wechatAccount);
        data.put("kfdh", pages.servicePhone);
        data.put("version", store.versionName);
        return StandInServer.ok("ok", data);
    }

    /** GET: content (top level) = the recording rules. */
    private Object recordingRules(ApiRequest r) {
        Map<String, Object> reply = StandInServer.ok("ok");
        reply.put("content", store.pages.recordingRules);
        return reply;
    }

    /** form company_id: data = [{name, phone}] of the company's customer service. */
    private Object customerService(ApiRequest r) {
        int companyId = r.integer("company_id", 0);
        boolean known = false;
        for (Store.City city : store.cities.values()) {
            known |= store.company(city.id, companyId) != null;
        }
        if (!known) {
            throw new StandInServer.Refusal(404, "该公司不存在");
        }
        List<Object> list = new ArrayList<>();
        List<Pages.ServiceContact> contacts = store.pages.service.get(companyId);
        if (contacts != null) {
            for (Pages.ServiceContact c : contacts) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("name", c.name);
                m.put("phone", c.phone);
                list.add(m);
            }
        }
        return StandInServer.ok("ok", list);
    }

    /** GET: data = [{id, title}] of the agreement classes. */
    private Object agreementClasses(ApiRequest r) {
        List<Object> list = new ArrayList<>();
        for (Pages.AgreementClass c : store.pages.agreementClasses) {
            list.add(titled(c.id, c.title));
        }
        return StandInServer.ok("ok", list);
    }

    /** form agreement_classify_id: data = [{id, title}] of its agreements. */
    private Object agreementList(ApiRequest r) {
        Pages.AgreementClass c = store.pages.agreementClass(r.integer("agreement_classify_id", 0));
        if (c == null) {
            throw new StandInServer.Refusal(404, "协议分类不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Pages.Agreement a : c.agreements) {
            list.add(titled(a.id, a.title));
        }
        return StandInServer.ok("ok", list);
    }

    /** form id: data = {title, content}. */
    private Object agreement(ApiRequest r) {
        Pages.Agreement a = store.pages.agreement(r.integer("id", 0));
        if (a == null) {
            throw new StandInServer.Refusal(404, "协议不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", a.title);
        data.put("content", a.content);
        return StandInServer.ok("ok", data);
    }

    private static Map<String, Object> titled(int id, String title) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("title", title);
        return m;
    }
}
