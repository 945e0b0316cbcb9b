// Part of the stand-in server (see StandInServer): what the operator publishes for the account
// screens - the "about us" entries, the trip-recording rules, the agreements by class and each
// company's customer-service contacts. Held by Store (store.pages); AccountApi answers from it and
// tests may change it in-process.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Pages {

    /** One agreement: id (unique over all classes), title and HTML content. */
    public static final class Agreement {
        public final int id;
        public final String title;
        public final String content;

        Agreement(int id, String title, String content) {
            this.id = id;
            this.title = title;
            this.content = content;
        }
    }

    /** A class of agreements (用户协议, 平台规则 ...). */
    public static final class AgreementClass {
        public final int id;
        public final String title;
        public final List<Agreement> agreements = new ArrayList<>();

        AgreementClass(int id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    /** One customer-service line of a company. */
    public static final class ServiceContact {
        public final String name;
        public final String phone;

        public ServiceContact(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }
    }

    /** About us: official website, WeChat official account, service phone. */
    public String website = "https://www.rideapp.example";
    public String wechatAccount = "示例出行司机端";
    public String servicePhone = "400-000-0000";
    /** The trip-recording rules shown in the safety centre. */
    public String recordingRules = "为保障司乘双方安全，行程中平台将对车内声音进行录音。录音仅在行程开始至结束期间进行，"
            + "加密保存，仅在处理投诉、纠纷或安全事件时由平台调取，不会向任何第三方提供。";
    public final List<AgreementClass> agreementClasses = new ArrayList<>();
    /** Customer-service contacts by company id. */
    public final Map<Integer, List<ServiceContact>> service = new LinkedHashMap<>();

    private int nextAgreementId = 1;

    Pages() {
        // The operator's starting pages (the default company of Store is id 1).
        AgreementClass user = addClass(1, "用户协议");
        addAgreement(user, "司机服务协议", "<p>司机在平台注册并通过认证后，方可接单提供出行服务。</p>"
                + "<p>司机应遵守交通法规及平台服务规范，按平台计价规则收费。</p>");
        addAgreement(user, "隐私政策", "<p>平台仅为提供出行服务收集必要的个人信息（手机号、证件信息、位置），"
                + "并采取加密等措施保护其安全。</p>");
        AgreementClass rules = addClass(2, "平台规则");
        addAgreement(rules, "安全行为规范", "<p>行程中禁止疲劳驾驶、超速行驶及接打手持电话。</p>");
        List<ServiceContact> contacts = new ArrayList<>();
        contacts.add(new ServiceContact("客服热线", servicePhone));
        service.put(1, contacts);
    }

    public AgreementClass addClass(int id, String title) {
        AgreementClass c = new AgreementClass(id, title);
        agreementClasses.add(c);
        return c;
    }

    public Agreement addAgreement(AgreementClass c, String title, String content) {
        Agreement a = new Agreement(nextAgreementId++, title, content);
        c.agreements.add(a);
        return a;
    }

    public AgreementClass agreementClass(int id) {
        for (AgreementClass c : agreementClasses) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    public Agreement agreement(int id) {
        for (AgreementClass c : agreementClasses) {
            for (Agreement a : c.agreements) {
                if (a.id == id) {
                    return a;
                }
            }
        }
        return null;
    }
}
