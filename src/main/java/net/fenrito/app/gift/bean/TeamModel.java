/*
 * Describes the team returned for a driver id; both the leader screen and the member screen use
 * it. id goes into the join QR code, and the leader's name and phone fill the member screen. The
 * member list gives a name and phone for each driver. Both screens check data for null before
 * using it.
 */
package net.fenrito.app.gift.bean;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * Answer of getTeamLdByConducteurId: the team the driver leads or has joined.
 */
public class TeamModel extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Placed as teamId in the JSON of the join QR code.
         */
        private int id;
        private String team_name;
        private String leader_name;
        private String leader_phone;
        /**
         * Kept as text and shown as received, without numeric parsing.
         */
        private String commission;
        /**
         * May be absent; the leader screen skips the member rows when it is null.
         */
        private List<MemberBean> members;

        public int getId() {
            return id;
        }

        public String getTeam_name() {
            return team_name;
        }

        public String getLeader_name() {
            return leader_name;
        }

        public String getLeader_phone() {
            return leader_phone;
        }

        public String getCommission() {
            return commission;
        }

        public List<MemberBean> getMembers() {
            return members;
        }

        public static class MemberBean {
            private String name;
            private String phone;

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
