// Part of the stand-in server (see StandInServer): the driver's wallet, worked out from the orders.
// A bill the passenger paid online adds the driver's share (the bill less the platform's
// commission) to the balance; a bill paid in cash stays with the driver, its prepaid part is
// credited and the commission is taken from the balance. A bill counts in the balance once the
// company's credit days (/stub/city credit_days) have passed since its payment. The promotion money is what the driver earned by referrals (RewardApi).
// Withdrawals are requests under review and hold their amount until the control call
// POST /stub/withdrawal settles them (paid out, or refused and given back). The flow statistics
// list these entries by time; the bills not received are the driver's confirmed bills the
// passenger has not paid yet.
package standin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WalletApi {
    private Store store;
    private Rides rides;

    void register(StandInServer server) {
        store = server.store();
        rides = store.rides;
        server.route("/api/Driver/Wallet", this::wallet);
        server.route("/api/Driver/FlowStatistics", this::flow);
        server.route("/api/Rewards/DeliveryAccount", this::notReceived);
        server.route("/api/Driver/balance_withdraw", r -> withdrawals(r, 1));
        server.route("/api/Driver/generalizeWithdraw", r -> withdrawals(r, 2));
        server.route("/api/Driver/applyBalanceWithdraw", this::applyWithdrawal);
        server.route("/stub/withdrawal", this::stubSettle);
    }

    /**
     * The driver's withdrawable money: 1 = balance (the bills paid at least the company's credit
     * days ago), 2 = promotion money (referral rewards less its withdrawals).
     */
    private double available(Driver d, int type) {
        Store.Company company = store.company(d.cityId, d.companyId);
        long credited = System.currentTimeMillis() - (company == null ? 0 : company.creditDays) * Sales.DAY_MS;
        double sum = rides.available(d.id, type, credited);
        if (type == 2) {
            sum += store.rewards.earned(d.id);
        }
        return Fare.round(sum);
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

    /**
     * form conducteur_id: data = {id, nautre ("1" company driver, "2" independent), balance,
     * distribution_money (promotion money)}; by the driver's company (/stub/city): Days = days
     * before a paid bill is credited, is_proprietary_withdraw = its drivers may withdraw (1) or not (0).
     */
    private Object wallet(ApiRequest r) {
        Driver d = driver(r);
        Store.Company company = store.company(d.cityId, d.companyId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", d.id);
        data.put("nautre", d.companyId != 0 ? "1" : "2");
        data.put("balance", Fare.money(available(d, 1)));
        data.put("distribution_money", Fare.money(available(d, 2)));
        Map<String, Object> reply = StandInServer.ok("ok", data);
        reply.put("Days", company == null ? 0 : company.creditDays);
        reply.put("is_proprietary_withdraw", company == null || company.balanceWithdraw ? 1 : 0);
        return reply;
    }

    /** One money movement of the driver: when (ms), title, amount, in (true) or out, kind (0 fare, 1 reward, 2 other). */
    private static final class Entry {
        final long time;
        final String title;
        final double money;
        final boolean in;
        final int kind;

        Entry(long time, String title, double money, boolean in, int kind) {
            this.time = time;
            this.title = title;
            this.money = money;
            this.in = in;
            this.kind = kind;
        }
    }

    private List<Entry> entries(Driver d) {
        List<Entry> list = new ArrayList<>();
        for (Ride ride : rides.rides.values()) {
            if (ride.driverId != d.id || !ride.paid()) {
                continue;
            }
            if (ride.payType == 3) {
                list.add(new Entry(ride.paidAt, "订单" + ride.id + "线下收款", Fare.round(ride.money - ride.prepay), true, 0));
                if (ride.prepay > 0) {
                    list.add(new Entry(ride.paidAt, "订单" + ride.id + "预付", ride.prepay, true, 0));
                }
                list.add(new Entry(ride.paidAt, "订单" + ride.id + "平台服务费", rides.commission(ride), false, 0));
            } else {
                list.add(new Entry(ride.paidAt, "订单" + ride.id + "收入", rides.income(ride), true, 0));
            }
        }
        for (Rewards.Referral ref : store.rewards.referrals) {
            if (ref.driverId == d.id && ref.money > 0) {
                list.add(new Entry(ref.time, ref.driver ? "推荐司机奖励" : "推荐乘客奖励", ref.money, true, 1));
            }
        }
        for (Rides.Withdrawal w : rides.withdrawals) {
            if (w.driverId == d.id && w.state != 2) {
                list.add(new Entry(w.created, w.type == 1 ? "余额提现" : "推广提现", w.money, false, 2));
            }
        }
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    /**
     * form start_time, end_time (ms), conducteur_id, type: data = {board_money (in), expend_money
     * (out), classify [fare, reward, other], order_count (orders paid), board [{title, create_time
     * (s), symbol (1 = in), money}]} of the period. The period as the app means it: type 1 (day)
     * today, 2 (month) and 3 (year) the whole days from the day of start_time to the day of
     * end_time, 4 (custom) and any other from start_time to end_time.
     */
    private Object flow(ApiRequest r) {
        Driver d = driver(r);
        long from;
        long to;
        try {
            from = Long.parseLong(r.require("start_time", "请选择开始时间"));
            to = Long.parseLong(r.require("end_time", "请选择结束时间"));
        } catch (NumberFormatException e) {
            throw new StandInServer.Refusal("时间格式错误");
        }
        if (to < from) {
            throw new StandInServer.Refusal("结束时间不能早于开始时间");
        }
        int type = r.integer("type", 4);
        if (type == 1) {
            from = Rides.midnight(System.currentTimeMillis());
            to = nextMidnight(from) - 1;
        } else if (type == 2 || type == 3) {
            from = Rides.midnight(from);
            to = nextMidnight(Rides.midnight(to)) - 1;
        }
        double in = 0;
        double out = 0;
        double[] kinds = new double[3];
        List<Object> board = new ArrayList<>();
        for (Entry e : entries(d)) {
            if (e.time < from || e.time > to) {
                continue;
            }
            if (e.in) {
                in += e.money;
                kinds[e.kind] += e.money;
            } else {
                out += e.money;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("title", e.title);
            row.put("create_time", String.valueOf(e.time / 1000));
            row.put("symbol", e.in ? 1 : 0);
            row.put("money", Fare.money(e.money));
            board.add(row);
        }
        int orders = 0;
        for (Ride ride : rides.rides.values()) {
            if (ride.driverId == d.id && ride.paid() && ride.paidAt >= from && ride.paidAt <= to) {
                orders++;
            }
        }
        List<Object> classify = new ArrayList<>();
        for (double k : kinds) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("money", Fare.money(k));
            classify.add(c);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("board_money", Fare.money(in));
        data.put("expend_money", Fare.money(out));
        data.put("classify", classify);
        data.put("order_count", orders);
        data.put("board", board);
        return StandInServer.ok("ok", data);
    }

    /** The midnight a day after the given one. */
    private static long nextMidnight(long midnight) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(midnight);
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /** form conducteur_id: data = [{orderId, chauffeur_income_money, create_time (s)}], confirmed bills not paid yet. */
    private Object notReceived(ApiRequest r) {
        Driver d = driver(r);
        List<Object> list = new ArrayList<>();
        for (Ride ride : rides.rides.values()) {
            if (ride.driverId == d.id && ride.status == Ride.WAIT_PAY) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("orderId", ride.id);
                o.put("chauffeur_income_money", Fare.money(rides.income(ride)));
                o.put("create_time", ride.feeAt / 1000);
                list.add(o);
            }
        }
        return StandInServer.ok("ok", list);
    }

    /** form conducteur_id: data = {money (withdrawable), conducteur_withdraw [{title, create_time, money, state}]}. */
    private Object withdrawals(ApiRequest r, int type) {
        Driver d = driver(r);
        List<Object> list = new ArrayList<>();
        for (int i = rides.withdrawals.size() - 1; i >= 0; i--) {
            Rides.Withdrawal w = rides.withdrawals.get(i);
            if (w.driverId == d.id && w.type == type) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("title", type == 1 ? "余额提现" : "推广提现");
                o.put("create_time", String.valueOf(w.created / 1000));
                o.put("money", Fare.money(w.money));
                o.put("state", w.state);
                list.add(o);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("money", Fare.money(Math.max(0, available(d, type))));
        data.put("conducteur_withdraw", list);
        return StandInServer.ok("ok", data);
    }

    /** form conducteur_id, money, type (1 balance, 2 promotion money): a withdrawal request, under review. */
    private Object applyWithdrawal(ApiRequest r) {
        Driver d = driver(r);
        int type = r.integer("type", 1);
        if (type != 1 && type != 2) {
            throw new StandInServer.Refusal("提现类型有误");
        }
        double money = Fare.round(r.decimal("money", 0));
        if (money <= 0) {
            throw new StandInServer.Refusal("请输入提现金额");
        }
        if (money > available(d, type) + 0.005) {
            throw new StandInServer.Refusal("提现金额不能大于可提现金额");
        }
        rides.withdrawals.add(new Rides.Withdrawal(d.id, type, money, System.currentTimeMillis()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", rides.withdrawals.size() - 1);
        return StandInServer.ok("提现申请已提交", data);
    }

    /**
     * POST /stub/withdrawal: the operator settles a withdrawal under review. Fields: id (as
     * answered by applyBalanceWithdraw), or conducteur_id (+ type 1 | 2) for the driver's oldest one
     * under review; state 1 = paid out (default), 2 = refused (the money is available again).
     * Answer: data = {id, state}.
     */
    private Object stubSettle(ApiRequest r) {
        int state = r.integer("state", 1);
        if (state != 1 && state != 2) {
            throw new StandInServer.Refusal("状态只能是1(已到账)或2(已驳回)");
        }
        int id = -1;
        if (r.has("id")) {
            id = r.integer("id", -1);
            if (id < 0 || id >= rides.withdrawals.size()) {
                throw new StandInServer.Refusal(404, "提现申请不存在");
            }
        } else {
            Driver d = driver(r);
            int type = r.integer("type", 0);
            for (int i = 0; i < rides.withdrawals.size() && id < 0; i++) {
                Rides.Withdrawal w = rides.withdrawals.get(i);
                if (w.driverId == d.id && w.state == 0 && (type == 0 || w.type == type)) {
                    id = i;
                }
            }
            if (id < 0) {
                throw new StandInServer.Refusal(404, "没有审核中的提现申请");
            }
        }
        Rides.Withdrawal w = rides.withdrawals.get(id);
        if (w.state != 0) {
            throw new StandInServer.Refusal("该提现申请已处理");
        }
        w.state = state;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", id);
        data.put("state", state);
        return StandInServer.ok("ok", data);
    }
}
