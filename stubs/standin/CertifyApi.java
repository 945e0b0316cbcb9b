// Part of the stand-in server (see StandInServer): the driver's certification. Step 1
// (authentication) stores city, company, car type and whether the driver has an own car, a
// qualification certificate and a transport permit; the uploads store the documents (numbers,
// names, dates and the OSS picture URLs, which must name objects stored on this server) and set
// their is_* flags; UpdateConducteur hands them in for review. Certification state is_attestation:
// 0 = not handed in, 1 = under review, 2 = approved, 3 = rejected; documents can be changed only in
// 0 and 3. The dispatcher's decision comes through the control calls /stub/driver/approve and
// /stub/driver/reject. Also the OCR key pair (meaningful only to the OCR stand-in), the OCR usage
// counter and the nucleic-acid report.
package standin;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class CertifyApi {
    static final int NOT_SUBMITTED = 0;
    static final int UNDER_REVIEW = 1;
    static final int APPROVED = 2;
    static final int REJECTED = 3;

    /** The string fields of PersonBean that come from the documents, by their (lower-case) wire names. */
    private static final String[] PERSON_DOCUMENTS = {
            "number", "patente_number", "carte_endroit_img", "carte_inverse_img", "patente_home",
            "patente_prsident", "tourne_certificat", "auhor", "concesseur_start_time",
            "demande_initiale_time", "tourne_certificat_img"
    };

    private Store store;
    /** This server's OCR key pair. */
    private final String ocrKey = "ak-" + UUID.randomUUID().toString().replace("-", "");
    private final String ocrSecret = "sk-" + UUID.randomUUID().toString().replace("-", "");

    void register(StandInServer server) {
        store = server.store();
        server.route("/api/Driver/getConducteur", this::getConducteur);
        server.route("/api/Authentication/authentication", this::authentication);
        server.route("/api/Authentication/UploadCard", this::uploadCard);
        server.route("/api/Authentication/UploadDriver", this::uploadDriver);
        server.route("/api/Authentication/UploadLicense", this::uploadLicense);
        server.route("/api/Authentication/UploadingCruise", this::uploadCruise);
        server.route("/api/Authentication/UploadingTransportation", this::uploadTransportation);
        server.route("/api/Authentication/UpdateConducteur", this::submit);
        server.route("/prod-application-driver/api/queryBaiduKey", this::ocrKey);
        server.route("/prod-application-driver/api/updateCountUse", this::ocrUsed);
        server.route("/prod-application-driver/api/acid/report", this::acidReport);
        server.route("/stub/driver/approve", r -> decide(r, APPROVED));
        server.route("/stub/driver/reject", r -> decide(r, REJECTED));
    }

    static Driver driver(Store store, String id) {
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

    /**
     * The picture URL in field: it must name an object stored on this server (path
     * /oss/<bucket>/<key>, whatever the host). Absent or empty: refused with message when
     * required, else "".
     */
    static String picture(Store store, ApiRequest r, String field, String message, boolean required) {
        String url = r.text(field);
        if (url.isEmpty()) {
            if (required) {
                throw new StandInServer.Refusal(message);
            }
            return "";
        }
        String path = null;
        try {
            path = new URI(url).getPath();
        } catch (Exception e) {
            // answered below
        }
        if (path == null || !path.startsWith("/oss/") || !store.objects.containsKey(path.substring("/oss/".length()))) {
            throw new StandInServer.Refusal("图片不存在，请重新上传");
        }
        return url;
    }

    /** The driver whose documents may change (state 0 or 3). */
    private Driver editable(ApiRequest r, String idField) {
        Driver d = driver(store, r.require(idField, "请输入司机id"));
        int state = d.flag("is_attestation");
        if (state == UNDER_REVIEW) {
            throw new StandInServer.Refusal("认证资料审核中，请耐心等待");
        }
        if (state == APPROVED) {
            throw new StandInServer.Refusal("您已通过认证");
        }
        return d;
    }

    /** Keeps the fields of the request, as sent, among the driver's documents. */
    private static void keep(Driver d, ApiRequest r, String... fields) {
        for (String f : fields) {
            if (r.has(f)) {
                d.documents.put(f.toLowerCase(), r.text(f));
            }
        }
    }

    /** form id: data = PersonBean's DataBean of the driver. */
    private Object getConducteur(ApiRequest r) {
        Driver d = driver(store, r.require("id", "请输入司机id"));
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", d.id);
        p.put("DriverName", d.name);
        p.put("DriverPhone", d.phone);
        p.put("DriverGender", d.gender);
        p.put("grandet", d.grandet);
        p.put("city_id", d.cityId);
        p.put("company_id", d.companyId);
        p.put("car_type", d.carType);
        p.put("is_attestation", d.flag("is_attestation"));
        for (String name : PERSON_DOCUMENTS) {
            if (d.documents.containsKey(name)) {
                p.put(name, d.documents.get(name));
            }
        }
        if (d.documents.containsKey("driving_permit_side")) {
            p.put("Driving_permit_side", d.documents.get("driving_permit_side"));
        }
        return StandInServer.ok("ok", p);
    }

    /** form id, car_type (business id), city_id, company_id, is_own_vehile, is_certification, is_transport (1/0). */
    private Object authentication(ApiRequest r) {
        Driver d = editable(r, "id");
        int cityId = r.integer("city_id", 0);
        int companyId = r.integer("company_id", 0);
        int carType = r.integer("car_type", 0);
        if (!store.cities.containsKey(cityId)) {
            throw new StandInServer.Refusal("该城市未开通服务");
        }
        Store.Company company = store.company(cityId, companyId);
        if (company == null) {
            throw new StandInServer.Refusal("该城市没有此公司");
        }
        if (!company.business.contains(carType)) {
            throw new StandInServer.Refusal("该公司未开通此业务");
        }
        int[] answers = new int[3];
        String[] names = {"is_own_vehile", "is_certification", "is_transport"};
        for (int i = 0; i < names.length; i++) {
            answers[i] = r.integer(names[i], -1);
            if (answers[i] != 0 && answers[i] != 1) {
                throw new StandInServer.Refusal("参数格式错误: " + names[i]);
            }
        }
        d.cityId = cityId;
        d.companyId = companyId;
        d.carType = carType;
        for (int i = 0; i < names.length; i++) {
            d.flags.put(names[i], answers[i]);
        }
        return StandInServer.ok("提交成功");
    }

    /** form id, DriverName, DriverGender (1 male, 2 female), number, carte_endroit_img, carte_inverse_img. */
    private Object uploadCard(ApiRequest r) {
        Driver d = editable(r, "id");
        String name = r.require("DriverName", "请输入姓名");
        String gender = r.text("DriverGender");
        if (!gender.equals("1") && !gender.equals("2")) {
            throw new StandInServer.Refusal("请输入性别");
        }
        r.require("number", "请输入身份证号");
        picture(store, r, "carte_endroit_img", "请上传身份证正面", true);
        picture(store, r, "carte_inverse_img", "请上传身份证反面", true);
        d.name = name;
        d.gender = gender;
        keep(d, r, "DriverName", "DriverGender", "number", "carte_endroit_img", "carte_inverse_img");
        d.flags.put("is_card", 1);
        return StandInServer.ok("上传成功");
    }

    /** form id, patente_number, DriverLicenseOn, DriverLicenseOff (may be empty), patente_home, patente_prsident. */
    private Object uploadDriver(ApiRequest r) {
        Driver d = editable(r, "id");
        r.require("patente_number", "请输入驾驶证号");
        r.require("DriverLicenseOn", "请输入初次领证日期");
        picture(store, r, "patente_home", "请上传驾驶证正页", true);
        picture(store, r, "patente_prsident", "请上传驾驶证副页", true);
        keep(d, r, "patente_number", "DriverLicenseOn", "DriverLicenseOff", "patente_home", "patente_prsident");
        d.flags.put("is_driver", 1);
        return StandInServer.ok("上传成功");
    }

    /**
     * form id, VehicleNo, VehicleType, OwnerName, Model, VIN, EngineId, CertifyDateA, seating,
     * Driving_permit_front, Driving_permit_side, PlateColor, vehicle_photos and, optional,
     * Driving_permit_side_avocation. The seats become the driver's seating.
     */
    private Object uploadLicense(ApiRequest r) {
        Driver d = editable(r, "id");
        r.require("VehicleNo", "请输入车牌号");
        r.require("VehicleType", "请输入车辆类型");
        r.require("OwnerName", "请输入所有人");
        r.require("Model", "请输入品牌型号");
        r.require("VIN", "请输入车辆识别代号");
        r.require("EngineId", "请输入发动机号码");
        r.require("CertifyDateA", "请输入注册日期");
        String seating = r.require("seating", "请输入核定载人数");
        r.require("PlateColor", "请输入车辆颜色");
        picture(store, r, "Driving_permit_front", "请上传行驶证正页", true);
        picture(store, r, "Driving_permit_side", "请上传行驶证副页", true);
        picture(store, r, "vehicle_photos", "请上传车辆照片", true);
        picture(store, r, "Driving_permit_side_avocation", "", false);
        String digits = seating.replaceAll("^\\D*(\\d+).*$", "$1");
        if (!digits.matches("\\d+")) {
            throw new StandInServer.Refusal("核定载人数格式错误");
        }
        keep(d, r, "VehicleNo", "VehicleType", "OwnerName", "Model", "VIN", "EngineId", "CertifyDateA", "seating",
                "Driving_permit_front", "Driving_permit_side", "PlateColor", "vehicle_photos", "Driving_permit_side_avocation");
        d.seating = Integer.parseInt(digits);
        d.flags.put("is_license", 1);
        return StandInServer.ok("上传成功");
    }

    /**
     * form conducteur_id, tourne_certificat (certificate number), auhor (issuing authority),
     * concesseur_start_time (issue date), demande_initiale_time (first application date),
     * tourne_certificat_img.
     */
    private Object uploadCruise(ApiRequest r) {
        Driver d = editable(r, "conducteur_id");
        r.require("tourne_certificat", "请输入资格证号");
        r.require("auhor", "请输入发证机关");
        r.require("concesseur_start_time", "请选择发证日期");
        r.require("demande_initiale_time", "请选择初次申领日期");
        picture(store, r, "tourne_certificat_img", "请上传资格证", true);
        keep(d, r, "tourne_certificat", "auhor", "concesseur_start_time", "demande_initiale_time", "tourne_certificat_img");
        d.flags.put("is_cruise", 1);
        return StandInServer.ok("上传成功");
    }

    /** form id, transportation_img; an own car needs its vehicle licence first. */
    private Object uploadTransportation(ApiRequest r) {
        Driver d = editable(r, "id");
        if (d.flag("is_own_vehile") == 1 && d.flag("is_license") != 1) {
            throw new StandInServer.Refusal("请先上传行驶证");
        }
        picture(store, r, "transportation_img", "请上传运输证", true);
        keep(d, r, "transportation_img");
        d.flags.put("is_transportation", 1);
        return StandInServer.ok("上传成功");
    }

    /**
     * form id: hands the documents in for review (state 1). Needs step 1, the ID card, the driving
     * licence and, with an own car, the vehicle licence.
     */
    private Object submit(ApiRequest r) {
        Driver d = editable(r, "id");
        if (d.companyId == 0) {
            throw new StandInServer.Refusal("请先选择城市与公司");
        }
        if (d.flag("is_card") != 1) {
            throw new StandInServer.Refusal("请上传身份证");
        }
        if (d.flag("is_driver") != 1) {
            throw new StandInServer.Refusal("请上传驾驶证");
        }
        if (d.flag("is_own_vehile") == 1 && d.flag("is_license") != 1) {
            throw new StandInServer.Refusal("请上传行驶证");
        }
        d.flags.put("is_attestation", UNDER_REVIEW);
        return StandInServer.ok("提交成功，请等待审核");
    }

    /** JSON (empty): data = [{baidu_key, baidu_secret}], this server's pair. */
    private Object ocrKey(ApiRequest r) {
        List<Object> keys = new ArrayList<>();
        Map<String, Object> key = new LinkedHashMap<>();
        key.put("baidu_key", ocrKey);
        key.put("baidu_secret", ocrSecret);
        keys.add(key);
        return StandInServer.ok("ok", keys);
    }

    /** JSON (empty): counts one recognition; data = the count so far. */
    private Object ocrUsed(ApiRequest r) {
        store.ocrUses++;
        return StandInServer.ok("ok", store.ocrUses);
    }

    /** JSON {acidReport (picture URL), conducteurId}: keeps the driver's latest report. */
    private Object acidReport(ApiRequest r) {
        Driver d = driver(store, r.require("conducteurId", "请输入司机id"));
        d.acidReport = picture(store, r, "acidReport", "请上传核酸报告", true);
        d.acidReportAt = System.currentTimeMillis();
        return StandInServer.ok("上传成功");
    }

    /**
     * POST /stub/driver/approve | /stub/driver/reject, field phone or id: the dispatcher's decision
     * on documents under review. Approval also grants the business applied for (car_type).
     */
    private Object decide(ApiRequest r, int state) {
        Driver d;
        if (r.has("phone")) {
            d = store.driverByPhone(r.text("phone"));
            if (d == null) {
                throw new StandInServer.Refusal(404, "司机不存在");
            }
        } else {
            d = driver(store, r.require("id", "请输入司机id或手机号"));
        }
        if (d.flag("is_attestation") != UNDER_REVIEW) {
            throw new StandInServer.Refusal("该司机没有待审核的认证资料");
        }
        d.flags.put("is_attestation", state);
        if (state == APPROVED && d.carType != 0) {
            d.business.clear();
            d.business.add(d.carType);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", d.id);
        data.put("is_attestation", state);
        return StandInServer.ok("ok", data);
    }
}
