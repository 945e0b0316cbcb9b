/*
 * Connects AppraiseNineActivity's head_img_left and bottom_btn views to its onClick. The
 * constructor looks both views up in the given view (by default the window's decor view), keeps
 * references and installs ButterKnife debouncing click listeners that forward each click. unbind
 * clears the target and both listeners and may only run once.
 */
package net.fenrito.app.trip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.fenrito.app.R;

public class AppraiseNineActivity_ViewBinding implements Unbinder {
  private AppraiseNineActivity target;

  private View view2131231222;

  private View view2131230910;

  public AppraiseNineActivity_ViewBinding(AppraiseNineActivity target) {
    // Looking up from the decor view requires the activity's layout to be set already.
    this(target, target.getWindow().getDecorView());
  }

  public AppraiseNineActivity_ViewBinding(final AppraiseNineActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.head_img_left, "method 'onClick'");
    view2131231222 = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_btn, "method 'onClick'");
    view2131230910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind again after the bindings are cleared throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners releases their hold on the activity.
    view2131231222.setOnClickListener(null);
    view2131231222 = null;
    view2131230910.setOnClickListener(null);
    view2131230910 = null;
  }
}
