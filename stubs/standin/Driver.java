// Part of the stand-in server (see StandInServer): one registered driver, held in Store.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Driver {
    /** The int is_* values the app reads from "conducteur" (is_company_id is derived from companyId). */
    static final String[] FLAG_NAMES = {
            "is_attestation", "is_certification", "is_Intercity", "is_designated", "is_facility",
            "is_license", "is_card", "is_driver", "is_own_vehile", "is_NoTaxi", "is_cruise",
            "is_transportation", "is_transport"
    };

    public final int id;
    public String phone;
    public String password;
    public String name = "";
    public String gender = "";
    public String grandet = "";
    public String openid = "";
    public String wechat = "";
    public int cityId;
    public int companyId;
    public int carType;
    public int seating;
    /** LoginUserBean.flag: 1 = no identity granted yet (order-take settings locked). */
    public int flag;
    public int voiceLocking;
    /** The device string of the last login (locking_type). */
    public String device = "";
    /** Signed in: set by a login, cleared by signing out (quit_login). */
    public boolean signedIn;
    /** Business ids the driver serves. */
    public final List<Integer> business = new ArrayList<>();
    /** is_* values by their wire names; absent = 0. */
    public final Map<String, Integer> flags = new LinkedHashMap<>();
    /** What the driver submitted for certification, by lower-cased wire name (CertifyApi). */
    public final Map<String, String> documents = new LinkedHashMap<>();
    /** The regulator records "driver", "vehicle", "insurance", "mileage" as last saved, by answer key (AccountApi). */
    public final Map<String, Map<String, String>> records = new LinkedHashMap<>();
    public final List<Contact> contacts = new ArrayList<>();
    public final List<Complaint> complaints = new ArrayList<>();
    /** The last nucleic-acid report picture (URL) and when it came (ms); "" / 0 = none. */
    public String acidReport = "";
    public long acidReportAt;
    /**
     * The operator's notice that keeps the driver from going online, as the pre-online check's
     * status (2 a message, 5 a web page at herf, 7 driver abnormal, 9 real-name check in WeChat);
     * 0 = none.
     */
    public int noticeStatus;
    public String noticeTitle = "";
    public String noticeMessage = "";
    public String noticeHerf = "";
    int nextContactId = 1;

    /** An emergency contact. */
    public static final class Contact {
        public final int id;
        public final String name;
        public final String phone;

        Contact(int id, String name, String phone) {
            this.id = id;
            this.name = name;
            this.phone = phone;
        }
    }

    /** A complaint the driver filed; img = picture URL or "". */
    public static final class Complaint {
        public final String title;
        public final String content;
        public final String img;
        public final long time;

        Complaint(String title, String content, String img, long time) {
            this.title = title;
            this.content = content;
            this.img = img;
            this.time = time;
        }
    }

    Driver(int id) {
        this.id = id;
        for (String name : FLAG_NAMES) {
            flags.put(name, 0);
        }
    }

    public int flag(String name) {
        Integer v = flags.get(name);
        return v == null ? 0 : v;
    }

    /** The IM user id the app logs in with. */
    public String imUserId() {
        return "D" + id;
    }
}
