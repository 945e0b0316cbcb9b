/*
 * Connects the agreements screen's back icon to its onClick(View) and removes the link on unbind.
 * The view must exist under the given root, since findRequiredView fails otherwise, and
 * ButterKnife's debouncing listener drops a further click until the main thread has handled the
 * first.
 */
package net.fenrito.app.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.fenrito.app.R;

public class AgreementsAndPoliciesActivity_ViewBinding implements Unbinder {
  private AgreementsAndPoliciesActivity target;

  private View viewHeadImgLeft;

  public AgreementsAndPoliciesActivity_ViewBinding(AgreementsAndPoliciesActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AgreementsAndPoliciesActivity_ViewBinding(final AgreementsAndPoliciesActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.head_img_left, "method 'onClick'");
    viewHeadImgLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding twice throws; otherwise the listener is removed so the icon no longer reaches the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewHeadImgLeft.setOnClickListener(null);
    viewHeadImgLeft = null;
  }
}
