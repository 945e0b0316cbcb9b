// Part of the stand-in server (see StandInServer): signing up and in - the cities open for
// service, phone check, SMS codes (returned as rand_code; the app compares them itself, the server
// checks them again), registration, login, password reset, the published app version; and the
// control calls /stub/driver, /stub/city, /stub/version.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LoginApi {
    /** The vehicle fields /stub/driver keeps among the documents (the UploadLicense names, and the regulator record's). */
    private static final String[] VEHICLE_DOCUMENTS = {"VehicleNo", "VehicleType", "OwnerName", "Brand", "Model",
            "VehicleColor", "PlateColor", "seating", "VIN", "EngineId", "CertifyDateA", "Driving_permit_front",
            "Driving_permit_side", "vehicle_photos", "inspection_expirant_time"};

    private Store store;

    void register(StandInServer server) {
        store = server.store();
        server.route("/api/Driver/dredge", this::dredge);
        server.route("/api/Driver/judgmentPhoneRegister", this::judgmentPhoneRegister);
        server.route("/api/Driver/registerSend", this::registerSend);
        server.route("/api/Driver/sendSMS", this::sendSMS);
        server.route("/api/Driver/register", this::registerDriver);
        server.route("/api/Driver/login", this::login);
        server.route("/api/Driver/updatePassword", this::updatePassword);
        server.route("/api/Driver/versionUpdating", this::versionUpdating);
        server.route("/stub/driver", this::stubDriver);
        server.route("/stub/city", this::stubCity);
        server.route("/stub/version", this::stubVersion);
    }

    /** GET: data = [{id, name, company:[{id, companyName, business:[{business_id, business_name}]}]}]. */
    private Object dredge(ApiRequest r) {
        List<Object> cities = new ArrayList<>();
        for (Store.City city : store.cities.values()) {
            List<Object> companies = new ArrayList<>();
            for (Store.Company company : city.companies) {
                List<Object> kinds = new ArrayList<>();
                for (int id : company.business) {
                    Map<String, Object> kind = new LinkedHashMap<>();
                    kind.put("business_id", id);
                    kind.put("business_name", store.businesses.get(id).name);
                    kinds.add(kind);
                }
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("id", company.id);
                c.put("companyName", company.name);
                c.put("business", kinds);
                companies.add(c);
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", city.id);
            c.put("name", city.name);
            c.put("company", companies);
            cities.add(c);
        }
        return StandInServer.ok("ok", cities);
    }

    /** form phone, DriverNationality: flag 1 = registered, 0 = not. */
    private Object judgmentPhoneRegister(ApiRequest r) {
        String phone = requirePhone(r);
        Map<String, Object> reply = StandInServer.ok("ok");
        reply.put("flag", store.driverByPhone(phone) != null ? 1 : 0);
        return reply;
    }

    /** form phone: a code for signing up (refused for a registered phone). */
    private Object registerSend(ApiRequest r) {
        String phone = requirePhone(r);
        if (store.driverByPhone(phone) != null) {
            throw new StandInServer.Refusal("该手机号已注册");
        }
        Map<String, Object> reply = StandInServer.ok("验证码已发送");
        reply.put("rand_code", store.newSmsCode(phone));
        return reply;
    }

    /** form phone: a code for any phone (password reset, phone change). */
    private Object sendSMS(ApiRequest r) {
        String phone = requirePhone(r);
        Map<String, Object> reply = StandInServer.ok("验证码已发送");
        reply.put("rand_code", store.newSmsCode(phone));
        return reply;
    }

    /** form phone, rand_code, password, city_id: stores a driver, not yet certified. */
    private Object registerDriver(ApiRequest r) {
        String phone = requirePhone(r);
        if (store.driverByPhone(phone) != null) {
            throw new StandInServer.Refusal("该手机号已注册");
        }
        checkCode(phone, r.text("rand_code"));
        String password = r.require("password", "请输入密码");
        int cityId = r.integer("city_id", 0);
        if (!store.cities.containsKey(cityId)) {
            throw new StandInServer.Refusal("该城市未开通服务");
        }
        store.smsCodes.remove(phone);
        Driver d = store.newDriver();
        d.phone = phone;
        d.password = password;
        d.cityId = cityId;
        Map<String, Object> reply = StandInServer.ok("注册成功");
        reply.put("conducteur_id", String.valueOf(d.id));
        return reply;
    }

    /** form phone, password, locking_type: the driver with certification state and businesses. */
    private Object login(ApiRequest r) {
        String phone = requirePhone(r);
        Driver d = store.driverByPhone(phone);
        if (d == null) {
            throw new StandInServer.Refusal("该手机号未注册");
        }
        if (!d.password.equals(r.text("password"))) {
            throw new StandInServer.Refusal("密码错误");
        }
        d.device = r.text("locking_type");
        d.signedIn = true;
        Map<String, Object> reply = StandInServer.ok("登录成功");
        reply.put("conducteur", conducteur(store, d));
        reply.put("seating", d.seating);
        reply.put("flag", d.flag);
        reply.put("voiceLocking", d.voiceLocking);
        return reply;
    }

    /** form phone, rand_code, password, conducteur_id ("0" = not signed in). */
    private Object updatePassword(ApiRequest r) {
        String phone = requirePhone(r);
        Driver d = store.driverByPhone(phone);
        if (d == null) {
            throw new StandInServer.Refusal("该手机号未注册");
        }
        int conducteurId = r.integer("conducteur_id", 0);
        if (conducteurId != 0 && conducteurId != d.id) {
            throw new StandInServer.Refusal("手机号与当前账号不符");
        }
        checkCode(phone, r.text("rand_code"));
        d.password = r.require("password", "请输入密码");
        store.smsCodes.remove(phone);
        return StandInServer.ok("修改成功");
    }

    /** GET: data = {versionCode, versionName, link}. */
    private Object versionUpdating(ApiRequest r) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("versionCode", store.versionCode);
        v.put("versionName", store.versionName);
        v.put("link", store.versionLink);
        return StandInServer.ok("ok", v);
    }

    /** The "conducteur" object of LoginUserBean. */
    static Map<String, Object> conducteur(Store store, Driver d) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", d.id);
        c.put("DriverName", d.name);
        c.put("DriverPhone", d.phone);
        c.put("DriverGender", d.gender);
        c.put("wechat", d.wechat);
        c.put("openid", d.openid);
        c.put("grandet", d.grandet);
        c.put("city_id", d.cityId);
        c.put("company_id", d.companyId);
        c.put("is_company_id", d.companyId != 0 ? 1 : 0);
        c.put("car_type", d.carType);
        c.putAll(d.flags);
        List<Object> kinds = new ArrayList<>();
        for (int id : d.business) {
            Store.Business b = store.businesses.get(id);
            List<Object> types = new ArrayList<>();
            for (Store.BusinessType t : b.types) {
                Map<String, Object> type = new LinkedHashMap<>();
                type.put("business_type_id", t.id);
                type.put("business_type_name", t.name);
                type.put("business_type_flag", false);
                type.put("figure", 0);
                types.add(type);
            }
            Map<String, Object> kind = new LinkedHashMap<>();
            kind.put("business_id", b.id);
            kind.put("business_name", b.name);
            kind.put("business_id_flag", false);
            kind.put("business_type", types);
            kinds.add(kind);
        }
        c.put("business", kinds);
        return c;
    }

    private String requirePhone(ApiRequest r) {
        String phone = r.text("phone");
        if (!Store.isPhone(phone)) {
            throw new StandInServer.Refusal("请输入正确的手机号");
        }
        return phone;
    }

    private void checkCode(String phone, String code) {
        String sent = store.smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            throw new StandInServer.Refusal("验证码错误");
        }
    }

    // ---- control calls ----

    /**
     * POST /stub/driver: registers a driver directly. Fields: phone, password (required); name,
     * gender, city_id or city (name; default the first city), company_id (default the city's first
     * company), business (comma-separated ids; default every kind of the company), car_type
     * (default the first business), seating (4), flag (0), voiceLocking (0), grandet, openid,
     * wechat, and any is_* value (is_attestation defaults to 2 = approved, and then the document
     * flags is_license, is_card, is_driver, is_transportation default to 1); the vehicle as the
     * operator holds it (VEHICLE_DOCUMENTS, with the inspection's expiry date
     * inspection_expirant_time), kept among the documents like the certification's uploads.
     */
    private Object stubDriver(ApiRequest r) {
        String phone = requirePhone(r);
        if (store.driverByPhone(phone) != null) {
            throw new StandInServer.Refusal("该手机号已注册");
        }
        String password = r.require("password", "请输入密码");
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
        int companyId = r.integer("company_id", city.companies.isEmpty() ? 0 : city.companies.get(0).id);
        Store.Company company = store.company(city.id, companyId);
        if (companyId != 0 && company == null) {
            throw new StandInServer.Refusal("该城市没有此公司");
        }
        List<Integer> business = new ArrayList<>();
        if (r.has("business")) {
            for (String id : r.text("business").split(",")) {
                if (!id.trim().isEmpty()) {
                    int bid = Integer.parseInt(id.trim());
                    if (!store.businesses.containsKey(bid)) {
                        throw new StandInServer.Refusal("没有此业务: " + bid);
                    }
                    business.add(bid);
                }
            }
        } else if (company != null) {
            business.addAll(company.business);
        }
        Driver d = store.newDriver();
        d.phone = phone;
        d.password = password;
        d.name = r.text("name");
        d.gender = r.text("gender");
        d.grandet = r.text("grandet");
        d.openid = r.text("openid");
        d.wechat = r.text("wechat");
        d.cityId = city.id;
        d.companyId = companyId;
        d.business.addAll(business);
        d.carType = r.integer("car_type", business.isEmpty() ? 0 : business.get(0));
        d.seating = r.integer("seating", 4);
        d.flag = r.integer("flag", 0);
        d.voiceLocking = r.integer("voiceLocking", 0);
        int attestation = r.integer("is_attestation", 2);
        d.flags.put("is_attestation", attestation);
        if (attestation == 2) {
            for (String doc : new String[]{"is_license", "is_card", "is_driver", "is_transportation"}) {
                d.flags.put(doc, 1);
            }
        }
        for (String name : Driver.FLAG_NAMES) {
            if (r.has(name)) {
                d.flags.put(name, r.integer(name, 0));
            }
        }
        for (String name : VEHICLE_DOCUMENTS) {
            if (r.has(name)) {
                d.documents.put(name.toLowerCase(), r.text(name));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", d.id);
        data.put("phone", d.phone);
        data.put("imUserId", d.imUserId());
        return StandInServer.ok("ok", data);
    }

    /**
     * POST /stub/city: opens a city, or adds a company to it. Fields: id, name (required for a new
     * city); company_id, company_name, business (comma-separated ids; default every kind);
     * acid_report 1 | 0 (the city's drivers need a nucleic-acid report to go online, or not). The
     * company's rules, for a new or an existing company: offline, lineon (comma-separated business
     * ids whose bills its drivers may collect in cash / online; default every kind), credit_days
     * (days after payment before a bill is credited to the balance; 0), balance_withdraw (1 = its
     * drivers may withdraw their balance (default), 0 = not).
     */
    private Object stubCity(ApiRequest r) {
        int id = r.integer("id", 0);
        if (id == 0) {
            throw new StandInServer.Refusal("请输入城市id");
        }
        if (!store.cities.containsKey(id)) {
            store.addCity(id, r.require("name", "请输入城市名称"));
        }
        Store.City city = store.cities.get(id);
        if (r.has("acid_report")) {
            city.acidReport = r.integer("acid_report", 0) == 1;
        }
        int companyId = r.integer("company_id", 0);
        if (companyId != 0 && store.company(id, companyId) == null) {
            Store.Company company = new Store.Company(companyId, r.require("company_name", "请输入公司名称"));
            if (r.has("business")) {
                for (String bid : r.text("business").split(",")) {
                    int b = Integer.parseInt(bid.trim());
                    if (!store.businesses.containsKey(b)) {
                        throw new StandInServer.Refusal("没有此业务: " + b);
                    }
                    company.business.add(b);
                }
            } else {
                company.business.addAll(store.businesses.keySet());
            }
            city.companies.add(company);
        }
        Store.Company company = store.company(id, companyId);
        if (company != null) {
            company.offline = r.has("offline") ? businessIds(r.text("offline")) : company.offline;
            company.online = r.has("lineon") ? businessIds(r.text("lineon")) : company.online;
            company.creditDays = r.integer("credit_days", company.creditDays);
            company.balanceWithdraw = r.integer("balance_withdraw", company.balanceWithdraw ? 1 : 0) == 1;
        }
        return StandInServer.ok("ok");
    }

    private Set<Integer> businessIds(String list) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (String bid : list.split(",")) {
            if (!bid.trim().isEmpty()) {
                int b = Integer.parseInt(bid.trim());
                if (!store.businesses.containsKey(b)) {
                    throw new StandInServer.Refusal("没有此业务: " + b);
                }
                ids.add(b);
            }
        }
        return ids;
    }

    /** POST /stub/version: publishes an app version. Fields: versionCode, versionName, link. */
    private Object stubVersion(ApiRequest r) {
        store.versionCode = r.integer("versionCode", store.versionCode);
        store.versionName = r.has("versionName") ? r.text("versionName") : store.versionName;
        store.versionLink = r.has("link") ? r.text("link") : store.versionLink;
        return StandInServer.ok("ok");
    }
}
