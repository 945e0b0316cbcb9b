/*
 * Connects PersonInfoNickActivity's head_img_left view to its onClick method and removes that
 * connection on unbind.
 */
package net.fenrito.app.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.fenrito.app.R;

public class PersonInfoNickActivity_ViewBinding implements Unbinder {
    private PersonInfoNickActivity target;

    private View headImgLeftView;

    public PersonInfoNickActivity_ViewBinding(PersonInfoNickActivity target) {
        // Searches the window's decor view, so the activity's content must already be set before
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public PersonInfoNickActivity_ViewBinding(final PersonInfoNickActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the view is absent. The description string names the target method in that
        // error.
        view = Utils.findRequiredView(source, R.id.head_img_left, "method 'onClick'");
        headImgLeftView = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to
        // target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PersonInfoNickActivity target = this.target;
        // A second unbind is an error. The references are cleared so the view no longer holds the
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        headImgLeftView.setOnClickListener(null);
        headImgLeftView = null;
    }
}
