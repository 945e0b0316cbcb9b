// Part of the stand-in server (see StandInServer): teams (车队). The operator makes a driver the
// leader of a team; other drivers join it by scanning the leader's QR code ({"type":"JOIN_TEAM",
// "teamId":id}), and the leader earns a share (rate) of the bills his members were paid after
// joining (代表师傅提成). The drawer's leader check (validataTeamLdByConducteurId) is in BenchApi.
// Control call: POST /stub/team.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TeamApi {
    private Store store;
    private Rewards rewards;

    void register(StandInServer server) {
        store = server.store();
        rewards = store.rewards;
        server.route("/api/Marketing/getTeamLdByConducteurId", this::team);
        server.route("/api/Marketing/joinTeam", this::join);
        server.route("/stub/team", this::stubTeam);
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

    /**
     * POST /stub/team: makes the driver (conducteur_id) the leader of a new team. Fields: name
     * (default "<driver name>的车队"), rate (the leader's share of the members' paid bills, 0..1,
     * default 0.05). Answer: data = {id}.
     */
    private Object stubTeam(ApiRequest r) {
        Driver d = driver(r.require("conducteur_id", "请输入司机id"));
        if (rewards.teamOf(d.id) != null) {
            throw new StandInServer.Refusal("该司机已在车队中");
        }
        double rate = r.decimal("rate", 0.05);
        if (rate < 0 || rate > 1) {
            throw new StandInServer.Refusal("提成比例应在0到1之间");
        }
        String name = r.has("name") ? r.text("name") : (d.name.isEmpty() ? d.phone : d.name) + "的车队";
        Rewards.Team team = rewards.newTeam(d.id, name, rate);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", team.id);
        return StandInServer.ok("ok", data);
    }

    /** The leader's share of the bills paid to the members since they joined. */
    private double commission(Rewards.Team team) {
        double sum = 0;
        for (Rewards.Member m : team.members) {
            for (Ride ride : store.rides.rides.values()) {
                if (ride.driverId == m.driverId && ride.paid() && ride.paidAt >= m.joined) {
                    sum += ride.money;
                }
            }
        }
        return Fare.round(sum * team.rate);
    }

    /**
     * GET conducteur_id: data = the team the driver leads or belongs to: {id, team_name,
     * leader_name, leader_phone, commission, members: [{name, phone}]}; null when none.
     */
    private Object team(ApiRequest r) {
        Driver d = driver(r.require("conducteur_id", "请输入司机id"));
        Rewards.Team team = rewards.teamOf(d.id);
        if (team == null) {
            return StandInServer.ok("暂未加入车队", null);
        }
        Driver leader = store.drivers.get(team.leaderId);
        List<Object> members = new ArrayList<>();
        for (Rewards.Member m : team.members) {
            Driver member = store.drivers.get(m.driverId);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("name", member.name);
            row.put("phone", member.phone);
            members.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", team.id);
        data.put("team_name", team.name);
        data.put("leader_name", leader.name);
        data.put("leader_phone", leader.phone);
        data.put("commission", Fare.money(commission(team)));
        data.put("members", members);
        return StandInServer.ok("ok", data);
    }

    /** GET id (the team), conducteur_id: the driver joins the team. */
    private Object join(ApiRequest r) {
        Rewards.Team team = rewards.team(r.integer("id", 0));
        if (team == null) {
            throw new StandInServer.Refusal(404, "车队不存在");
        }
        Driver d = driver(r.require("conducteur_id", "请输入司机id"));
        Rewards.Team current = rewards.teamOf(d.id);
        if (current == team) {
            throw new StandInServer.Refusal(team.leaderId == d.id ? "您是该车队的队长" : "您已在该车队中");
        }
        if (current != null) {
            throw new StandInServer.Refusal("您已加入其他车队");
        }
        team.members.add(new Rewards.Member(d.id, System.currentTimeMillis()));
        return StandInServer.ok("加入成功");
    }
}
