/*
 * Shows the fleet that a member driver belongs to and lets the driver call its leader. initView
 * loads the team for the login id. The success callback fills in the team name, the leader's name
 * and the leader's phone, and keeps the phone in leaderPhone, which onClick reads to open the
 * dialer. A tap before the answer arrives, or when there is no team, does nothing because
 * leaderPhone is still null.
 */
package net.fenrito.app.gift;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.gift.bean.TeamModel;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.UAToast;

/**
 * Fleet information for a member, shown after joining a team by QR code: the team and its leader
 * (getTeamLdByConducteurId); tapping the leader's phone dials it.
 */
public class CheduiStaffMsgActivity extends BaseFragmentActivity {

    private TextView team_name_tv, leader_name_tv, leader_phone_tv;
    /**
     * Stays null until a team with a leader phone arrives; the click handler checks it before
     * dialing.
     */
    private String leaderPhone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chedui_staff_msg;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("我的车队");
        team_name_tv = findViewById(R.id.team_name_tv);
        leader_name_tv = findViewById(R.id.leader_name_tv);
        leader_phone_tv = findViewById(R.id.leader_phone_tv);
        // A missing login id reads as 0, and that value is still sent.
        Integer userId = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0);
        APIInterface.getInstall().getTeamLdByConducteurId(userId, new BaseObserver<TeamModel>(this, true) {
            @Override
            protected void onSuccess(TeamModel teamModel) {
                TeamModel.DataBean team = teamModel.getData();
                // With no team, only the team line changes to the not-joined text. leaderPhone
                // stays null, so tapping the phone view does nothing.
                if (team == null) {
                    team_name_tv.setText("暂未加入车队");
                    return;
                }
                leaderPhone = team.getLeader_phone();
                team_name_tv.setText(team.getTeam_name());
                leader_name_tv.setText(team.getLeader_name());
                leader_phone_tv.setText(leaderPhone);
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                UAToast.showToast(CheduiStaffMsgActivity.this, "" + msg);
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        // Sends taps on the phone view to onClick below.
        leader_phone_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dials only when the tapped view is the phone view and a non-empty number has been
        // loaded; any other tap is ignored here.
        if (v.getId() == R.id.leader_phone_tv && !TextUtils.isEmpty(leaderPhone)) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + leaderPhone)));
        }
    }
}
