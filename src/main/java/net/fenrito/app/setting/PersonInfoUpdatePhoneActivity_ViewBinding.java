/*
 * Wires the four clickable views of PersonInfoUpdatePhoneActivity, including the "not received"
 * text, to its onClick method through debouncing listeners, and removes them in unbind.
 * ButterKnife.bind(this) in the activity's onCreate creates it, so the views are found under the
 * window's decor view.
 */
package net.fenrito.app.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.fenrito.app.R;

public class PersonInfoUpdatePhoneActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value means the bindings are already released.
     */
    private PersonInfoUpdatePhoneActivity target;

    private View viewSubCode;

    private View viewHeadImgLeft;

    private View viewNextBtn;
    /**
     * Each bound view is kept so unbind can set its listener back to null.
     */
    private View viewUnreciveTv;

    public PersonInfoUpdatePhoneActivity_ViewBinding(PersonInfoUpdatePhoneActivity target) {
        // Uses the decor view so every view in the activity's layout can be found by id.
        this(target, target.getWindow().getDecorView());
    }

    public PersonInfoUpdatePhoneActivity_ViewBinding(final PersonInfoUpdatePhoneActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredView call throws if the layout lacks the id, so all four ids must exist
        // in activity_person_info_update_phone.
        view = Utils.findRequiredView(source, R.id.sub_code, "method 'onClick'");
        viewSubCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.head_img_left, "method 'onClick'");
        viewHeadImgLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.next_btn, "method 'onClick'");
        viewNextBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.unrecive_tv, "method 'onClick'");
        viewUnreciveTv = view;
        // Like the other three, it forwards the clicked view to onClick, which branches on its id
        // to call().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    public void unbind() {
        // Calling unbind twice throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewSubCode.setOnClickListener(null);
        viewSubCode = null;
        viewHeadImgLeft.setOnClickListener(null);
        viewHeadImgLeft = null;
        viewNextBtn.setOnClickListener(null);
        viewNextBtn = null;
        viewUnreciveTv.setOnClickListener(null);
        viewUnreciveTv = null;
    }
}
