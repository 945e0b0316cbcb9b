/*
 * Connects the emergency contacts screen's add row and back icon to its onClick(View), and removes
 * those links on unbind. Each view is looked up by id under the given root and must exist, since
 * findRequiredView fails otherwise. Clicks pass through ButterKnife's debouncing listener, which
 * drops a further click until the main thread has handled the first.
 */
package net.fenrito.app.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.fenrito.app.R;

public class AccountSafeEmergencyContactsActivity_ViewBinding implements Unbinder {
  private AccountSafeEmergencyContactsActivity target;

  private View viewAddLayout;

  private View viewHeadImgLeft;

  public AccountSafeEmergencyContactsActivity_ViewBinding(
      AccountSafeEmergencyContactsActivity target) {
    // The single-argument form binds against the window's decor view, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public AccountSafeEmergencyContactsActivity_ViewBinding(
      AccountSafeEmergencyContactsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_layout, "method 'onClick'");
    viewAddLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    // A second unbind throws; otherwise the target is cleared and both listeners are removed so
    // the views no longer reach the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewAddLayout.setOnClickListener(null);
    viewAddLayout = null;
    viewHeadImgLeft.setOnClickListener(null);
    viewHeadImgLeft = null;
  }
}
