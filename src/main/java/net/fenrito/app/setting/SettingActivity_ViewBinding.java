/*
 * Connects eleven row views of SettingActivity to its onClick method and later detaches them. The
 * two-argument constructor looks up each id under source, keeps the view in its own field and
 * gives it a DebouncingOnClickListener that passes the clicked view to target.onClick. The
 * one-argument constructor uses the activity's decor view as source. unbind clears target first
 * and then removes every listener, so a second call throws IllegalStateException.
 */
package net.fenrito.app.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.fenrito.app.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is what marks the bindings as already cleared.
     */
    private SettingActivity target;

    /**
     * Each bound view is kept in its own field so unbind can remove its listener later.
     */
    private View view7f08038a;
    private View view7f0803a6;
    private View view7f08061e;
    private View view7f08043a;
    private View view7f0800f9;
    private View view7f08038b;
    private View view7f0800e0;
    private View view7f080154;
    private View view7f0805d5;
    private View view7f0805d9;
    private View view7f0803a3;

    public SettingActivity_ViewBinding(SettingActivity target) {
        // Uses the whole window's decor view as the root, so any id in the activity's layout can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the id, and names the 'onClick' binding in
        // its message, so a missing row fails when binding instead of on a click.
        view = Utils.findRequiredView(source, R.id.our_layout, "method 'onClick'");
        view7f08038a = view;
        // The debouncing listener ignores a repeated tap that arrives right after the previous
        // one, so a double tap does not open a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.person_layout, "method 'onClick'");
        view7f0803a6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.xy_layout, "method 'onClick'");
        view7f08061e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.safe_layout, "method 'onClick'");
        view7f08043a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.car_layout, "method 'onClick'");
        view7f0800f9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.out_layout, "method 'onClick'");
        view7f08038b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The ids follow the same set as SettingActivity's @OnClick list. Adding a row there needs
        // a matching lookup, field and unbind step here.
        view = Utils.findRequiredView(source, R.id.cache_layout, "method 'onClick'");
        view7f0800e0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.complain_layout, "method 'onClick'");
        view7f080154 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.update_layout, "method 'onClick'");
        view7f0805d5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.upload_log_layout, "method 'onClick'");
        view7f0805d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.perm_layout, "method 'onClick'");
        view7f0803a3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Guards against a double unbind; the second call fails here, before any view field is
        // touched.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the views are released, so the check above catches any repeated call.
        target = null;

        // Removing each listener drops the reference from that view back to the activity; each
        // field is then nulled.
        view7f08038a.setOnClickListener(null);
        view7f08038a = null;
        view7f0803a6.setOnClickListener(null);
        view7f0803a6 = null;
        view7f08061e.setOnClickListener(null);
        view7f08061e = null;
        view7f08043a.setOnClickListener(null);
        view7f08043a = null;
        view7f0800f9.setOnClickListener(null);
        view7f0800f9 = null;
        view7f08038b.setOnClickListener(null);
        view7f08038b = null;
        view7f0800e0.setOnClickListener(null);
        view7f0800e0 = null;
        view7f080154.setOnClickListener(null);
        view7f080154 = null;
        view7f0805d5.setOnClickListener(null);
        view7f0805d5 = null;
        view7f0805d9.setOnClickListener(null);
        view7f0805d9 = null;
        view7f0803a3.setOnClickListener(null);
        view7f0803a3 = null;

    }
}
