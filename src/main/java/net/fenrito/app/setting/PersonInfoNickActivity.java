/*
 * Screen for editing the nickname. initView sets the title and attaches LimitInputTextWatcher to
 * the name field, and the header's left icon closes the activity through a ButterKnife click
 * binding.
 */
package net.fenrito.app.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.OnClick;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.utils.LimitInputTextWatcher;

public class PersonInfoNickActivity extends BaseFragmentActivity {


    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.update_nick);
        EditText name_ed = (EditText) findViewById(R.id.name_ed);
        name_ed.addTextChangedListener(new LimitInputTextWatcher(name_ed));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @OnClick method below to head_img_left.
        ButterKnife.bind(this);

    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Invoked through the binding. The id check keeps any other view from closing the screen.
     */
    @OnClick(R.id.head_img_left)
    @Override
    public void onClick(View view) {
        if (R.id.head_img_left == view.getId()) finish();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_person_info_nick;
    }
}
