/*
 * Connects the password screen's code button, back icon and submit button to its onClick(View),
 * and removes those links on unbind. Each view must exist under the given root, as
 * findRequiredView fails otherwise. Each click passes through ButterKnife's debouncing listener,
 * which drops a further click until the main thread has handled the first. All three views route
 * to the same method, which tells them apart by id.
 */
package net.fenrito.app.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.fenrito.app.R;

public class AccountSafeUpdatePasswordActivity_ViewBinding implements Unbinder {
  private AccountSafeUpdatePasswordActivity target;

  private View viewSubCode;

  private View viewHeadImgLeft;

  private View viewSubmitBtn;

  public AccountSafeUpdatePasswordActivity_ViewBinding(
      AccountSafeUpdatePasswordActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AccountSafeUpdatePasswordActivity_ViewBinding(
      AccountSafeUpdatePasswordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sub_code, "method 'onClick'");
    viewSubCode = view;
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
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    viewSubmitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws; otherwise the three listeners are removed so the views no longer
    // reach the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewSubCode.setOnClickListener(null);
    viewSubCode = null;
    viewHeadImgLeft.setOnClickListener(null);
    viewHeadImgLeft = null;
    viewSubmitBtn.setOnClickListener(null);
    viewSubmitBtn = null;
  }
}
