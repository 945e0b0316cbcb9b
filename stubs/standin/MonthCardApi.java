// Part of the stand-in server (see StandInServer): what drivers buy - memberships (会员中心),
// meal packages (我的套餐) and order cards (接单卡). The operator puts plans on sale with the
// control call /stub/plan (a kind is offered in the drawer once it has a plan; a plan marked
// required makes going online need an active cover of its kind, see BenchApi). Buying answers a
// WeChat prepay order; the app hands it to WeChat, which never reports payment, so the purchase
// stays unpaid until a test pays it with POST /stub/pay. The member and meal screens show web
// pages (index: the cover and the plans; history: the purchase orders), which call back into the
// app through its "jsi" bridge (createDriverBagMonthPay).
// Control calls: POST /stub/plan, /stub/pay.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class MonthCardApi {
    private static final String P = "/prod-application-driver/";
    /** The merchant the stand-in's prepay orders are made for, and the key it signs them with. */
    private static final String APP_ID = "wx-standin-app";
    private static final String PARTNER_ID = "1900000000";
    private static final String PAY_KEY = "standin-merchant-key";

    private final SecureRandom random = new SecureRandom();
    private Store store;
    private Sales sales;

    void register(StandInServer server) {
        store = server.store();
        sales = store.sales;
        server.route(P + "member/createPayMemberOrder", r -> create(r, Sales.MEMBER));
        server.route(P + "meal/createPayMealOrder", r -> create(r, Sales.MEAL));
        server.route(P + "member/getPayMemberOrder", r -> payAgain(r, Sales.MEMBER));
        server.route(P + "meal/getPaymealOrder", r -> payAgain(r, Sales.MEAL));
        server.route(P + "member/index", r -> indexPage(r, Sales.MEMBER));
        server.route(P + "meal/index", r -> indexPage(r, Sales.MEAL));
        server.route(P + "member/history", r -> historyPage(r, Sales.MEMBER));
        server.route(P + "meal/history", r -> historyPage(r, Sales.MEAL));
        server.route("/api/Rewards/DriverPayList", this::cardPlans);
        server.route("/user/Wxnewpay/wxpaydriver", this::buyCard);
        server.route("/stub/plan", this::stubPlan);
        server.route("/stub/pay", this::stubPay);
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

    private static String name(String kind) {
        return kind.equals(Sales.MEMBER) ? "会员" : kind.equals(Sales.MEAL) ? "套餐" : "接单卡";
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    // ---- control calls ----

    /**
     * POST /stub/plan: puts a plan on sale. Fields: kind member | meal | card, title, price, days
     * (required); required = 1 (member / meal: going online needs an active cover of the kind);
     * card only: presented (priority orders given), original (the price before the discount,
     * default price). Answer: data = {id}.
     */
    private Object stubPlan(ApiRequest r) {
        String kind = r.require("kind", "请输入套餐类型");
        if (!kind.equals(Sales.MEMBER) && !kind.equals(Sales.MEAL) && !kind.equals(Sales.CARD)) {
            throw new StandInServer.Refusal("套餐类型只能是member、meal或card");
        }
        String title = r.require("title", "请输入套餐名称");
        double price = Fare.round(r.decimal("price", 0));
        int days = r.integer("days", 0);
        if (price <= 0 || days <= 0) {
            throw new StandInServer.Refusal("价格和天数必须大于0");
        }
        boolean required = r.integer("required", 0) == 1;
        if (required && kind.equals(Sales.CARD)) {
            throw new StandInServer.Refusal("接单卡不能设为必需");
        }
        int presented = r.integer("presented", 0);
        double original = Fare.round(r.decimal("original", price));
        Sales.Plan plan = sales.newPlan(kind, title, price, days, presented, original, required);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", plan.id);
        return StandInServer.ok("ok", data);
    }

    /**
     * POST /stub/pay: the driver's payment of a purchase order reaches the operator. Fields:
     * order_id (the order id or its prepay id); money, when given, must be the price. The order
     * then covers its days. Answer: data = {order_id, kind, start, end} (start/end yyyy-MM-dd).
     */
    private Object stubPay(ApiRequest r) {
        Sales.Purchase p = sales.purchase(r.require("order_id", "请输入订单号"));
        if (p == null) {
            throw new StandInServer.Refusal(404, "订单不存在");
        }
        if (p.paid()) {
            throw new StandInServer.Refusal("订单已支付");
        }
        if (r.has("money") && Math.abs(r.decimal("money", 0) - p.plan.price) > 0.005) {
            throw new StandInServer.Refusal("支付金额与订单不符，应付" + Fare.money(p.plan.price) + "元");
        }
        sales.pay(p, System.currentTimeMillis());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_id", p.id);
        data.put("kind", p.plan.kind);
        data.put("start", day(p.start));
        data.put("end", day(p.end));
        return StandInServer.ok("支付成功", data);
    }

    // ---- WeChat prepay orders ----

    /** The WeChat app-pay fields of a purchase order, signed as WeChat Pay signs them (MD5 over the sorted fields and the key). */
    private Map<String, Object> prepay(Sales.Purchase p) {
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", APP_ID);
        fields.put("partnerid", PARTNER_ID);
        fields.put("prepayid", p.prepayId);
        fields.put("package", "Sign=WXPay");
        fields.put("noncestr", Long.toHexString(random.nextLong()));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("key=").append(PAY_KEY);
        Map<String, Object> data = new LinkedHashMap<>(fields);
        data.put("sign", md5(text.toString()).toUpperCase(Locale.ROOT));
        data.put("orderId", p.id);
        return data;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Sales.Purchase newPurchase(Driver d, Sales.Plan plan) {
        byte[] id = new byte[12];
        random.nextBytes(id);
        StringBuilder prepayId = new StringBuilder("wx");
        for (byte b : id) {
            prepayId.append(String.format("%02x", b & 0xff));
        }
        return sales.newPurchase(d.id, plan, System.currentTimeMillis(), prepayId.toString());
    }

    /**
     * POST query conducteurId, mealId (the plan): a new unpaid purchase order, data = its prepay
     * fields and orderId; code 202 when the driver already has an unpaid order of the kind (to be
     * paid from the purchase records).
     */
    private Object create(ApiRequest r, String kind) {
        Driver d = driver(r.require("conducteurId", "请输入司机id"));
        Sales.Plan plan = sales.plan(kind, r.integer("mealId", 0));
        if (plan == null) {
            throw new StandInServer.Refusal(404, name(kind) + "不存在");
        }
        if (sales.unpaid(d.id, kind, null) != null) {
            throw new StandInServer.Refusal(202, "您有未支付的" + name(kind) + "订单，请在购买记录中支付");
        }
        return StandInServer.ok("ok", prepay(newPurchase(d, plan)));
    }

    /** POST query orderId: the prepay fields of an unpaid purchase order of the kind; refused when paid. */
    private Object payAgain(ApiRequest r, String kind) {
        Sales.Purchase p = sales.purchase(r.require("orderId", "请输入订单号"));
        if (p == null || !p.plan.kind.equals(kind)) {
            throw new StandInServer.Refusal(404, "订单不存在");
        }
        if (p.paid()) {
            throw new StandInServer.Refusal("订单已支付");
        }
        return StandInServer.ok("ok", prepay(p));
    }

    // ---- order cards (接单卡) ----

    /**
     * form conducteur_id: data = {pay: [{money, day, presented, title, preferential_price}] (the
     * card plans), remain_day, title, start_day, end_day, validity} of the driver's current card
     * (remain_day "0" and empty texts when none is active).
     */
    private Object cardPlans(ApiRequest r) {
        Driver d = driver(r.require("conducteur_id", "请输入司机id"));
        List<Object> pay = new ArrayList<>();
        for (Sales.Plan plan : sales.plans(Sales.CARD)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("money", Fare.money(plan.price));
            row.put("day", String.valueOf(plan.days));
            row.put("presented", String.valueOf(plan.presented));
            row.put("title", plan.title);
            row.put("preferential_price", Fare.money(plan.original));
            pay.add(row);
        }
        long now = System.currentTimeMillis();
        Sales.Purchase current = sales.covering(d.id, Sales.CARD, now);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pay", pay);
        if (current == null) {
            data.put("remain_day", "0");
            data.put("title", "未开通");
            data.put("start_day", "");
            data.put("end_day", "");
            data.put("validity", "0");
        } else {
            // The unbroken run of paid cards around now.
            long start = current.start;
            boolean extended = true;
            while (extended) {
                extended = false;
                for (Sales.Purchase p : sales.purchases(d.id, Sales.CARD)) {
                    if (p.paid() && p.end == start && p.start < start) {
                        start = p.start;
                        extended = true;
                    }
                }
            }
            long end = sales.coverEnd(d.id, Sales.CARD);
            data.put("remain_day", String.valueOf((end - now + Sales.DAY_MS - 1) / Sales.DAY_MS));
            data.put("title", current.plan.title);
            data.put("start_day", day(start));
            data.put("end_day", day(end));
            data.put("validity", String.valueOf(Math.round((end - start) / (double) Sales.DAY_MS)));
        }
        return StandInServer.ok("ok", data);
    }

    /**
     * form conducteur_id, money, day, sheet (presented): the card plan with these terms; data =
     * the prepay fields of the driver's unpaid order of it (made now, or the one still unpaid).
     */
    private Object buyCard(ApiRequest r) {
        Driver d = driver(r.require("conducteur_id", "请输入司机id"));
        double money = r.decimal("money", 0);
        int days = r.integer("day", 0);
        int presented = r.integer("sheet", 0);
        Sales.Plan plan = null;
        for (Sales.Plan p : sales.plans(Sales.CARD)) {
            if (Math.abs(p.price - money) < 0.005 && p.days == days && p.presented == presented) {
                plan = p;
            }
        }
        if (plan == null) {
            throw new StandInServer.Refusal(404, "接单卡套餐不存在");
        }
        Sales.Purchase p = sales.unpaid(d.id, Sales.CARD, plan);
        if (p == null) {
            p = newPurchase(d, plan);
        }
        return StandInServer.ok("ok", prepay(p));
    }

    // ---- the member / meal pages ----

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static StandInServer.Raw page(String title, String body) {
        String doc = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + html(title) + "</title></head><body>"
                + body + "</body></html>";
        return new StandInServer.Raw(200, "text/html;charset=UTF-8", doc.getBytes(StandardCharsets.UTF_8));
    }

    /** GET conducteurId: the driver's cover of the kind and the plans on sale, each with a buy button (jsi.createDriverBagMonthPay). */
    private Object indexPage(ApiRequest r, String kind) {
        Driver d = driver(r.require("conducteurId", "请输入司机id"));
        long now = System.currentTimeMillis();
        StringBuilder body = new StringBuilder();
        Sales.Purchase current = sales.covering(d.id, kind, now);
        if (current == null) {
            body.append("<p id=\"state\">您还没有有效的").append(name(kind)).append("</p>");
        } else {
            body.append("<p id=\"state\">").append(html(current.plan.title)).append(" 有效期至 ")
                    .append(day(sales.coverEnd(d.id, kind))).append("</p>");
        }
        body.append("<ul>");
        for (Sales.Plan plan : sales.plans(kind)) {
            body.append("<li>").append(html(plan.title)).append(" ￥").append(Fare.money(plan.price))
                    .append(" / ").append(plan.days).append("天 ")
                    .append("<button onclick=\"jsi.createDriverBagMonthPay('', 'android', '").append(kind)
                    .append("', '").append(plan.id).append("')\">购买</button></li>");
        }
        body.append("</ul>");
        return page(kind.equals(Sales.MEMBER) ? "会员中心" : "我的套餐", body.toString());
    }

    /** GET conducteurId: the driver's purchase orders of the kind, newest first; an unpaid one has a pay button (its order id as pay_type). */
    private Object historyPage(ApiRequest r, String kind) {
        Driver d = driver(r.require("conducteurId", "请输入司机id"));
        StringBuilder body = new StringBuilder("<ul>");
        List<Sales.Purchase> list = sales.purchases(d.id, kind);
        for (Sales.Purchase p : list) {
            body.append("<li>").append(html(p.plan.title)).append(" ￥").append(Fare.money(p.plan.price))
                    .append(" 下单 ").append(day(p.created)).append(' ');
            if (p.paid()) {
                body.append("已支付 ").append(day(p.start)).append(" 至 ").append(day(p.end));
            } else {
                body.append("待支付 <button onclick=\"jsi.createDriverBagMonthPay('").append(p.id)
                        .append("', 'android', '").append(kind).append("', '").append(p.plan.id).append("')\">去支付</button>");
            }
            body.append("</li>");
        }
        if (list.isEmpty()) {
            body.append("<li>暂无购买记录</li>");
        }
        body.append("</ul>");
        return page("购买记录", body.toString());
    }
}
