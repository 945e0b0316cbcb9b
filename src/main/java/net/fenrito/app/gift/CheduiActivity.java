/*
 * Shows the fleet the logged-in driver leads, together with a QR code that lets other drivers join
 * it. initView finds the views, attaches an empty member adapter and calls getTeamLdByConducteurId
 * with the id saved at login. On success, show fills in the team name, the commission, the member
 * rows and the QR image. The view fields and the adapter are shared between initView and the
 * callback, so they are assigned before the request is made.
 */
package net.fenrito.app.gift;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.gift.bean.TeamModel;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.utils.ZXingUtils;

/**
 * Fleet management for a team leader: the team, the leader's commission, the members, and the
 * QR code other drivers scan from the main screen to join ({"type":"JOIN_TEAM","teamId":id}).
 */
public class CheduiActivity extends BaseFragmentActivity {

    /**
     * Assigned in initView before the request starts; the success callback writes into them.
     */
    private TextView team_name_tv, commission_tv;
    private ImageView qr_iv;
    private ArrayAdapter<String> memberAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chedui;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("车队管理");
        team_name_tv = findViewById(R.id.team_name_tv);
        commission_tv = findViewById(R.id.commission_tv);
        qr_iv = findViewById(R.id.qr_iv);
        ListView member_list = findViewById(R.id.member_list);
        memberAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        member_list.setAdapter(memberAdapter);
        // A missing login id reads as 0, and that value is still sent.
        Integer userId = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0);
        APIInterface.getInstall().getTeamLdByConducteurId(userId, new BaseObserver<TeamModel>(this, true) {
            @Override
            protected void onSuccess(TeamModel teamModel) {
                TeamModel.DataBean team = teamModel.getData();
                // A null team leaves the screen empty and shows no message.
                if (team != null) {
                    show(team);
                }
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                UAToast.showToast(CheduiActivity.this, "" + msg);
            }
        });
    }

    private void show(TeamModel.DataBean team) {
        team_name_tv.setText(team.getTeam_name());
        // The commission is shown as the server's text after the yuan sign; a null value shows as
        // "null".
        commission_tv.setText("代表师傅提成：￥" + team.getCommission());
        // Clearing first keeps a repeated answer from listing the members twice.
        memberAdapter.clear();
        if (team.getMembers() != null) {
            for (TeamModel.DataBean.MemberBean member : team.getMembers()) {
                memberAdapter.add(member.getName() + "    " + member.getPhone());
            }
        }
        // The app logo is passed to the QR generator together with the code content.
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        // Converts 220 dp to pixels: at a density of 3.0 this gives 660, so the QR image is 660 by
        // 660 pixels.
        int size = (int) (220 * getResources().getDisplayMetrics().density);
        // Built by string concatenation: team id 42 gives {"type":"JOIN_TEAM","teamId":42}, a JSON
        // object with a numeric id.
        String content = "{\"type\":\"JOIN_TEAM\",\"teamId\":" + team.getId() + "}";
        qr_iv.setImageBitmap(ZXingUtils.createQRImage(content, size, size, logo));
    }
}
