// Part of the stand-in server (see StandInServer): what the operator sells drivers - memberships
// (会员), meal packages (套餐) and order cards (接单卡) - and the drivers' purchase orders. A
// purchase order stays unpaid until a test pays it with the control call POST /stub/pay; once
// paid it covers its days from the end of the driver's current cover of the same kind (or from
// the payment). Held by Store; MonthCardApi and BenchApi read and change it under the server's
// lock.
package standin;

import java.util.ArrayList;
import java.util.List;

final class Sales {
    static final String MEMBER = "member";
    static final String MEAL = "meal";
    static final String CARD = "card";

    static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** A plan on sale: kind, title, price, days covered; a card also gives presented priority orders and shows its original price. */
    static final class Plan {
        final int id;
        final String kind;
        final String title;
        final double price;
        final int days;
        final int presented;
        final double original;
        /** Going online needs an active cover of this kind (member / meal). */
        final boolean required;

        Plan(int id, String kind, String title, double price, int days, int presented, double original, boolean required) {
            this.id = id;
            this.kind = kind;
            this.title = title;
            this.price = price;
            this.days = days;
            this.presented = presented;
            this.original = original;
            this.required = required;
        }
    }

    /** A driver's purchase order of a plan, with its WeChat prepay id; start/end are set when it is paid. */
    static final class Purchase {
        final String id;
        final int driverId;
        final Plan plan;
        final long created;
        final String prepayId;
        long paidAt;
        long start;
        long end;

        Purchase(String id, int driverId, Plan plan, long created, String prepayId) {
            this.id = id;
            this.driverId = driverId;
            this.plan = plan;
            this.created = created;
            this.prepayId = prepayId;
        }

        boolean paid() {
            return paidAt != 0;
        }
    }

    final List<Plan> plans = new ArrayList<>();
    final List<Purchase> purchases = new ArrayList<>();

    private int nextPlan = 1;
    private int nextPurchase = 1;

    Plan newPlan(String kind, String title, double price, int days, int presented, double original, boolean required) {
        Plan p = new Plan(nextPlan++, kind, title, price, days, presented, original, required);
        plans.add(p);
        return p;
    }

    Purchase newPurchase(int driverId, Plan plan, long now, String prepayId) {
        String prefix = plan.kind.equals(MEMBER) ? "V" : plan.kind.equals(MEAL) ? "M" : "C";
        String id = String.format("%s%d%04d", prefix, now, nextPurchase++);
        Purchase p = new Purchase(id, driverId, plan, now, prepayId);
        purchases.add(p);
        return p;
    }

    Plan plan(String kind, int id) {
        for (Plan p : plans) {
            if (p.id == id && p.kind.equals(kind)) {
                return p;
            }
        }
        return null;
    }

    List<Plan> plans(String kind) {
        List<Plan> list = new ArrayList<>();
        for (Plan p : plans) {
            if (p.kind.equals(kind)) {
                list.add(p);
            }
        }
        return list;
    }

    boolean open(String kind) {
        return !plans(kind).isEmpty();
    }

    boolean required(String kind) {
        for (Plan p : plans(kind)) {
            if (p.required) {
                return true;
            }
        }
        return false;
    }

    /** The purchase order by its id or its prepay id, or null. */
    Purchase purchase(String id) {
        for (Purchase p : purchases) {
            if (p.id.equals(id) || p.prepayId.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The driver's purchase orders of a kind, newest first. */
    List<Purchase> purchases(int driverId, String kind) {
        List<Purchase> list = new ArrayList<>();
        for (int i = purchases.size() - 1; i >= 0; i--) {
            Purchase p = purchases.get(i);
            if (p.driverId == driverId && p.plan.kind.equals(kind)) {
                list.add(p);
            }
        }
        return list;
    }

    /** The driver's unpaid purchase order of a kind (of the plan, when plan is not null), or null. */
    Purchase unpaid(int driverId, String kind, Plan plan) {
        for (Purchase p : purchases(driverId, kind)) {
            if (!p.paid() && (plan == null || p.plan == plan)) {
                return p;
            }
        }
        return null;
    }

    /** When the driver's paid cover of a kind ends (ms); 0 when never bought. */
    long coverEnd(int driverId, String kind) {
        long end = 0;
        for (Purchase p : purchases(driverId, kind)) {
            if (p.paid()) {
                end = Math.max(end, p.end);
            }
        }
        return end;
    }

    /** The paid purchase covering time, or null. */
    Purchase covering(int driverId, String kind, long time) {
        for (Purchase p : purchases(driverId, kind)) {
            if (p.paid() && p.start <= time && time < p.end) {
                return p;
            }
        }
        return null;
    }

    boolean active(int driverId, String kind, long now) {
        return covering(driverId, kind, now) != null;
    }

    /** Marks the order paid: it covers its days from the end of the current cover, or from now. */
    void pay(Purchase p, long now) {
        p.paidAt = now;
        p.start = Math.max(now, coverEnd(p.driverId, p.plan.kind));
        p.end = p.start + p.plan.days * DAY_MS;
    }
}
