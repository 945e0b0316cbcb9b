/*
 * Connects the five click targets of RegisterActivity to its onClick method. The constructor looks
 * up each id in the given root view and fails if one is missing, then installs a debouncing
 * listener on it that forwards to target.onClick. The view references are kept only so that unbind
 * can remove those listeners afterwards. The single-argument constructor uses the window's decor
 * view as the root, so the layout must already be set when it runs.
 */
package net.fenrito.app.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.fenrito.app.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    private View confirmRegistView;
    private View registBoayView;
    private View getVcodeView;
    private View contactServiceView;
    private View headImgLeftView;

    public RegisterActivity_ViewBinding(RegisterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the root, and its message names the
        // method being bound.
        view = Utils.findRequiredView(source, R.id.confrim_regist, "method 'onClick'");
        confirmRegistView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so one quick double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.regist_boay, "method 'onClick'");
        registBoayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.getVcode, "method 'onClick'");
        getVcodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.contact_service, "method 'onClick'");
        contactServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.head_img_left, "method 'onClick'");
        headImgLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is already null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Clearing each listener releases the anonymous classes that hold the activity; nulling
        // the fields drops the view references.
        confirmRegistView.setOnClickListener(null);
        confirmRegistView = null;
        registBoayView.setOnClickListener(null);
        registBoayView = null;
        getVcodeView.setOnClickListener(null);
        getVcodeView = null;
        contactServiceView.setOnClickListener(null);
        contactServiceView = null;
        headImgLeftView.setOnClickListener(null);
        headImgLeftView = null;
    }
}
