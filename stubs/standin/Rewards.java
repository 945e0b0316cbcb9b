// Part of the stand-in server (see StandInServer): the operator's referral activities, the people
// drivers referred (each earning the reward its activity pays, credited as promotion money) and
// the teams (车队) drivers lead or joined. Held by Store; RewardApi, TeamApi, WalletApi and BenchApi
// read and change it under the server's lock.
package standin;

import java.util.ArrayList;
import java.util.List;

final class Rewards {

    /** A referral activity (推荐有奖): the reward for each passenger and each driver referred while it runs. */
    static final class Activity {
        final int id;
        final String title;
        final long start;
        final long end;
        final double userMoney;
        final double driverMoney;

        Activity(int id, String title, long start, long end, double userMoney, double driverMoney) {
            this.id = id;
            this.title = title;
            this.start = start;
            this.end = end;
            this.userMoney = userMoney;
            this.driverMoney = driverMoney;
        }

        boolean runs(long time) {
            return time >= start && time <= end;
        }
    }

    /** One person a driver referred: a passenger or a driver, in an activity (0 = none) and the reward earned. */
    static final class Referral {
        final int id;
        final int driverId;
        final boolean driver;
        final String nickname;
        final int activityId;
        final double money;
        final long time;

        Referral(int id, int driverId, boolean driver, String nickname, int activityId, double money, long time) {
            this.id = id;
            this.driverId = driverId;
            this.driver = driver;
            this.nickname = nickname;
            this.activityId = activityId;
            this.money = money;
            this.time = time;
        }
    }

    /** A team: its leader, the leader's share (rate) of the members' paid bills, and the members. */
    static final class Team {
        final int id;
        final int leaderId;
        final String name;
        final double rate;
        final List<Member> members = new ArrayList<>();

        Team(int id, int leaderId, String name, double rate) {
            this.id = id;
            this.leaderId = leaderId;
            this.name = name;
            this.rate = rate;
        }
    }

    static final class Member {
        final int driverId;
        final long joined;

        Member(int driverId, long joined) {
            this.driverId = driverId;
            this.joined = joined;
        }
    }

    final List<Activity> activities = new ArrayList<>();
    final List<Referral> referrals = new ArrayList<>();
    final List<Team> teams = new ArrayList<>();

    private int nextActivity = 1;
    private int nextReferral = 1;
    private int nextTeam = 1;

    Activity newActivity(String title, long start, long end, double userMoney, double driverMoney) {
        Activity a = new Activity(nextActivity++, title, start, end, userMoney, driverMoney);
        activities.add(a);
        return a;
    }

    Referral newReferral(int driverId, boolean driver, String nickname, Activity activity, long time) {
        double money = activity == null ? 0 : (driver ? activity.driverMoney : activity.userMoney);
        Referral r = new Referral(nextReferral++, driverId, driver, nickname, activity == null ? 0 : activity.id, money, time);
        referrals.add(r);
        return r;
    }

    Team newTeam(int leaderId, String name, double rate) {
        Team t = new Team(nextTeam++, leaderId, name, rate);
        teams.add(t);
        return t;
    }

    Activity activity(int id) {
        for (Activity a : activities) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    /** The first activity running at time, or null. */
    Activity running(long time) {
        for (Activity a : activities) {
            if (a.runs(time)) {
                return a;
            }
        }
        return null;
    }

    /** The promotion money the driver earned by referrals. */
    double earned(int driverId) {
        double sum = 0;
        for (Referral r : referrals) {
            if (r.driverId == driverId) {
                sum += r.money;
            }
        }
        return Fare.round(sum);
    }

    Team team(int id) {
        for (Team t : teams) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    Team ledBy(int driverId) {
        for (Team t : teams) {
            if (t.leaderId == driverId) {
                return t;
            }
        }
        return null;
    }

    /** The team the driver leads or belongs to, or null. */
    Team teamOf(int driverId) {
        Team led = ledBy(driverId);
        if (led != null) {
            return led;
        }
        for (Team t : teams) {
            for (Member m : t.members) {
                if (m.driverId == driverId) {
                    return t;
                }
            }
        }
        return null;
    }
}
