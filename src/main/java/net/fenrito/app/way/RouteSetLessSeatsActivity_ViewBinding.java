/*
 * Connects the back image and the next button of a RouteSetLessSeatsActivity to its onViewClicked
 * method, and can undo that link. The one-argument constructor searches the activity window's
 * decor view. The two-argument constructor finds both required views under the given root and
 * keeps them in fields. It then gives each view a debouncing click listener that hands the clicked
 * view to the activity.
 */
package net.fenrito.app.way;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.fenrito.app.R;

public class RouteSetLessSeatsActivity_ViewBinding implements Unbinder {
  private RouteSetLessSeatsActivity target;

  private View view2131231071;

  private View view2131231312;

  @UiThread
  public RouteSetLessSeatsActivity_ViewBinding(RouteSetLessSeatsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouteSetLessSeatsActivity_ViewBinding(final RouteSetLessSeatsActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.head_img_left, "method 'onViewClicked'");
    view2131231071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_btn, "method 'onViewClicked'");
    view2131231312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws here, before it would reach the view
    // fields it cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131231071.setOnClickListener(null);
    view2131231071 = null;
    view2131231312.setOnClickListener(null);
    view2131231312 = null;
  }
}
