// Part of the stand-in server (see StandInServer): driver awards. The operator runs referral
// activities (推荐有奖) paying a reward for each passenger and each driver a driver refers while
// the activity runs; the reward is the driver's promotion money (WalletApi). The award screens read
// the totals, the running activities, one activity's header and the people referred in it by month.
// Control calls: POST /stub/activity, /stub/referral.
package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class RewardApi {
    /** Rows per page of invitationList (the screen's page size). */
    private static final int PAGE = 20;

    private Store store;
    private Rewards rewards;

    void register(StandInServer server) {
        store = server.store();
        rewards = store.rewards;
        server.route("/api/Rewards/recommendAward", this::recommendAward);
        server.route("/api/Rewards/ReferralBonusesTostart", this::runningActivities);
        server.route("/prod-application-driver/api/Rewards/activityDetails", this::activityDetails);
        server.route("/prod-application-driver/api/Rewards/invitationList", this::invitationList);
        server.route("/api/Driver/ReceiveRewards", this::receiveRewards);
        server.route("/stub/activity", this::stubActivity);
        server.route("/stub/referral", this::stubReferral);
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

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** A time given as ms or as yyyy-MM-dd [HH:mm]; fallback when absent. */
    private static long time(ApiRequest r, String name, long fallback) {
        String v = r.text(name);
        if (v.isEmpty()) {
            return fallback;
        }
        if (v.matches("\\d{9,}")) {
            return Long.parseLong(v);
        }
        try {
            return new SimpleDateFormat(v.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA).parse(v).getTime();
        } catch (ParseException e) {
            throw new StandInServer.Refusal("时间格式错误: " + name);
        }
    }

    // ---- control calls ----

    /**
     * POST /stub/activity: a referral activity. Fields: title (required); start, end (ms or
     * yyyy-MM-dd [HH:mm]; default today 00:00 and 30 days later); user_money, driver_money (the
     * reward per passenger / driver referred). Answer: data = {id}.
     */
    private Object stubActivity(ApiRequest r) {
        String title = r.require("title", "请输入活动名称");
        long start = time(r, "start", Rides.midnight(System.currentTimeMillis()));
        long end = time(r, "end", start + 30 * Sales.DAY_MS);
        if (end <= start) {
            throw new StandInServer.Refusal("结束时间必须晚于开始时间");
        }
        double userMoney = Fare.round(r.decimal("user_money", 0));
        double driverMoney = Fare.round(r.decimal("driver_money", 0));
        if (userMoney < 0 || driverMoney < 0) {
            throw new StandInServer.Refusal("奖励金额不能为负");
        }
        Rewards.Activity a = rewards.newActivity(title, start, end, userMoney, driverMoney);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", a.id);
        return StandInServer.ok("ok", data);
    }

    /**
     * POST /stub/referral: someone the driver referred signs up. Fields: conducteur_id (the
     * referrer, required); kind user (default) | driver; nickname; time (ms or yyyy-MM-dd [HH:mm],
     * default now); activity_id (default the activity running at that time, if any; a given one
     * must be running then). The activity's reward becomes the driver's promotion money.
     * Answer: data = {id, activity_id, money}.
     */
    private Object stubReferral(ApiRequest r) {
        Driver d = driver(r.require("conducteur_id", "请输入司机id"));
        String kind = r.has("kind") ? r.text("kind") : "user";
        if (!kind.equals("user") && !kind.equals("driver")) {
            throw new StandInServer.Refusal("推荐类型只能是user或driver");
        }
        long time = time(r, "time", System.currentTimeMillis());
        Rewards.Activity activity;
        if (r.has("activity_id")) {
            activity = rewards.activity(r.integer("activity_id", 0));
            if (activity == null) {
                throw new StandInServer.Refusal(404, "活动不存在");
            }
            if (!activity.runs(time)) {
                throw new StandInServer.Refusal("活动未在进行中");
            }
        } else {
            activity = rewards.running(time);
        }
        String nickname = r.has("nickname") ? r.text("nickname") : (kind.equals("driver") ? "司机" : "乘客");
        Rewards.Referral referral = rewards.newReferral(d.id, kind.equals("driver"), nickname, activity, time);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", referral.id);
        data.put("activity_id", referral.activityId);
        data.put("money", Fare.money(referral.money));
        return StandInServer.ok("ok", data);
    }

    // ---- the award screens ----

    /** form conducteur_id: data = {marketing_money (rewards earned), user_count, conducteur_count (people referred)}. */
    private Object recommendAward(ApiRequest r) {
        Driver d = driver(r.require("conducteur_id", "请输入司机id"));
        int users = 0;
        int drivers = 0;
        for (Rewards.Referral ref : rewards.referrals) {
            if (ref.driverId == d.id) {
                if (ref.driver) {
                    drivers++;
                } else {
                    users++;
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("marketing_money", Fare.money(rewards.earned(d.id)));
        data.put("user_count", users);
        data.put("conducteur_count", drivers);
        return StandInServer.ok("ok", data);
    }

    /** form conducteur_id: data = [{id, activity_title, end_time}], the activities running now, ending soonest first. */
    private Object runningActivities(ApiRequest r) {
        driver(r.require("conducteur_id", "请输入司机id"));
        long now = System.currentTimeMillis();
        List<Rewards.Activity> running = new ArrayList<>();
        for (Rewards.Activity a : rewards.activities) {
            if (a.runs(now)) {
                running.add(a);
            }
        }
        running.sort((a, b) -> Long.compare(a.end, b.end));
        List<Object> list = new ArrayList<>();
        for (Rewards.Activity a : running) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", a.id);
            row.put("activity_title", a.title);
            row.put("end_time", format(a.end, "yyyy-MM-dd HH:mm") + "结束");
            list.add(row);
        }
        return StandInServer.ok("ok", list);
    }

    private Rewards.Activity activity(ApiRequest r) {
        Rewards.Activity a = rewards.activity(r.integer("activity_id", 0));
        if (a == null) {
            throw new StandInServer.Refusal(404, "活动不存在");
        }
        return a;
    }

    /** JSON {activity_id}: data = {activity_title, activity_time}. */
    private Object activityDetails(ApiRequest r) {
        Rewards.Activity a = activity(r);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("activity_title", a.title);
        data.put("activity_time", format(a.start, "yyyy-MM-dd") + " 至 " + format(a.end, "yyyy-MM-dd"));
        return StandInServer.ok("ok", data);
    }

    /**
     * JSON {activity_id, create_time (a month, "yyyy-M" or "yyyy-MM"), user_id, id (0 = first page,
     * else the id of the last row shown)}: data = one page (20) of the people the driver referred
     * in the activity that month, newest first: [{id, nickname, create_time, money}]; row_num = how
     * many that month.
     */
    private Object invitationList(ApiRequest r) {
        Rewards.Activity a = activity(r);
        Driver d = driver(r.require("user_id", "请输入司机id"));
        String month = r.require("create_time", "请选择月份");
        String[] parts = month.split("-");
        long from;
        long to;
        try {
            if (parts.length != 2) {
                throw new NumberFormatException();
            }
            int year = Integer.parseInt(parts[0].trim());
            int mon = Integer.parseInt(parts[1].trim());
            if (mon < 1 || mon > 12) {
                throw new NumberFormatException();
            }
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, mon - 1, 1);
            from = c.getTimeInMillis();
            c.add(Calendar.MONTH, 1);
            to = c.getTimeInMillis();
        } catch (NumberFormatException e) {
            throw new StandInServer.Refusal("月份格式错误");
        }
        int after = r.integer("id", 0);
        List<Rewards.Referral> inMonth = new ArrayList<>();
        for (int i = rewards.referrals.size() - 1; i >= 0; i--) {
            Rewards.Referral ref = rewards.referrals.get(i);
            if (ref.driverId == d.id && ref.activityId == a.id && ref.time >= from && ref.time < to) {
                inMonth.add(ref);
            }
        }
        List<Object> page = new ArrayList<>();
        for (Rewards.Referral ref : inMonth) {
            if ((after == 0 || ref.id < after) && page.size() < PAGE) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", ref.id);
                row.put("nickname", ref.nickname);
                row.put("create_time", format(ref.time, "yyyy-MM-dd HH:mm"));
                row.put("money", Fare.money(ref.money));
                page.add(row);
            }
        }
        Map<String, Object> reply = StandInServer.ok("ok", page);
        reply.put("row_num", inMonth.size());
        return reply;
    }

    /**
     * form conducteur_id, type (1 this week, 2 this month, 3 this year, 4 custom = all): data =
     * [{title, content, time, price}], the rewards the driver earned in the period, newest first.
     */
    private Object receiveRewards(ApiRequest r) {
        Driver d = driver(r.require("conducteur_id", "请输入司机id"));
        int type = r.integer("type", 0);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Rides.midnight(System.currentTimeMillis()));
        long from;
        switch (type) {
            case 1:
                c.setFirstDayOfWeek(Calendar.MONDAY);
                c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                if (c.getTimeInMillis() > System.currentTimeMillis()) {
                    c.add(Calendar.WEEK_OF_YEAR, -1);
                }
                from = c.getTimeInMillis();
                break;
            case 2:
                c.set(Calendar.DAY_OF_MONTH, 1);
                from = c.getTimeInMillis();
                break;
            case 3:
                c.set(Calendar.DAY_OF_YEAR, 1);
                from = c.getTimeInMillis();
                break;
            case 4:
                from = 0;
                break;
            default:
                throw new StandInServer.Refusal("时间类型有误");
        }
        List<Object> list = new ArrayList<>();
        for (int i = rewards.referrals.size() - 1; i >= 0; i--) {
            Rewards.Referral ref = rewards.referrals.get(i);
            if (ref.driverId == d.id && ref.money > 0 && ref.time >= from) {
                Rewards.Activity a = rewards.activity(ref.activityId);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("title", a == null ? "推荐奖励" : a.title);
                row.put("content", (ref.driver ? "推荐司机 " : "推荐乘客 ") + ref.nickname);
                row.put("time", format(ref.time, "yyyy-MM-dd HH:mm"));
                row.put("price", Fare.money(ref.money));
                list.add(row);
            }
        }
        return StandInServer.ok("ok", list);
    }
}
