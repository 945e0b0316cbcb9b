/*
 * Hooks five views of the trip screen (head_img_left, bottom_btn, level_state, nav_tv and
 * text_right) to the activity's single onClick(View), which must branch on the view id. Every
 * listener is a ButterKnife DebouncingOnClickListener, so rapid repeat clicks are dropped before
 * doClick. The views are held only so unbind can detach them, and unbind clears target first and
 * fails on a second call.
 */
package net.fenrito.app.pool;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.fenrito.app.R;

public class OrderPoolTripActivity_ViewBinding implements Unbinder {
  private OrderPoolTripActivity target;

  private View headImgLeftView;

  private View bottomBtnView;

  private View levelStateView;

  private View navTvView;

  private View textRightView;

  public OrderPoolTripActivity_ViewBinding(OrderPoolTripActivity target) {
    // Looks the ids up under the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public OrderPoolTripActivity_ViewBinding(final OrderPoolTripActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the binding in that error.
    view = Utils.findRequiredView(source, R.id.head_img_left, "method 'onClick'");
    headImgLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_btn, "method 'onClick'");
    bottomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_state, "method 'onClick'");
    levelStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_tv, "method 'onClick'");
    navTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_right, "method 'onClick'");
    textRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Throws on a repeated call, since target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops its captured reference to the activity before the view field is
    // cleared.
    headImgLeftView.setOnClickListener(null);
    headImgLeftView = null;
    bottomBtnView.setOnClickListener(null);
    bottomBtnView = null;
    levelStateView.setOnClickListener(null);
    levelStateView = null;
    navTvView.setOnClickListener(null);
    navTvView = null;
    textRightView.setOnClickListener(null);
    textRightView = null;
  }
}
