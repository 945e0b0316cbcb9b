/*
 * Binds clicks for FollowMyTripNineActivity over five views: head_img_left, bottom_btn, scan_btn,
 * level_state and nav_tv. Each view gets a debouncing listener that forwards the clicked view to
 * target.onClick, and unbind takes the listeners off. Call unbind once, because a second call
 * throws IllegalStateException.
 */
package net.fenrito.app.trip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.fenrito.app.R;

/**
 * Wires the views named in the @OnClick of FollowMyTripNineActivity
 * to its single onClick handler.
 */
public class FollowMyTripNineActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is what the repeat-call check reads.
   */
  private FollowMyTripNineActivity target;

  private View view_head_img_left;

  private View view_bottom_btn;

  private View view_scan_btn;

  private View view_level_state;

  private View view_nav_tv;

  public FollowMyTripNineActivity_ViewBinding(FollowMyTripNineActivity target) {
    // Uses the window's decor view as the search root, so call this after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public FollowMyTripNineActivity_ViewBinding(final FollowMyTripNineActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw IllegalStateException naming the onClick method.
    view = Utils.findRequiredView(source, R.id.head_img_left, "method 'onClick'");
    view_head_img_left = view;
    // Debouncing drops a second tap that arrives before the main thread re-enables clicks, so a
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on, so onClick tells the five sources apart by id. This layout
        // binds no text_right.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_btn, "method 'onClick'");
    view_bottom_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_btn, "method 'onClick'");
    view_scan_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_state, "method 'onClick'");
    view_level_state = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_tv, "method 'onClick'");
    view_nav_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed before its field is cleared, so no click can reach the activity
    // after this returns.
    view_head_img_left.setOnClickListener(null);
    view_head_img_left = null;
    view_bottom_btn.setOnClickListener(null);
    view_bottom_btn = null;
    view_scan_btn.setOnClickListener(null);
    view_scan_btn = null;
    view_level_state.setOnClickListener(null);
    view_level_state = null;
    view_nav_tv.setOnClickListener(null);
    view_nav_tv = null;
  }
}
