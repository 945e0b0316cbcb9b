/*
 * Wires the four clickable views of RouteSetActivity (start address, end address, next button,
 * time text) to its single onViewClicked handler. The constructor looks up each view by id, keeps
 * a reference to it and attaches a debouncing click listener. unbind detaches those listeners and
 * drops every reference.
 */
package net.fenrito.app.way;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.fenrito.app.R;

public class RouteSetActivity_ViewBinding implements Unbinder {
  private RouteSetActivity target;

  private View addressStartView;
  private View addressEndView;
  private View nextBtnView;
  private View timeTvView;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set
   * when this runs.
   */
  public RouteSetActivity_ViewBinding(RouteSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RouteSetActivity_ViewBinding(final RouteSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the handler method in its message.
    view = Utils.findRequiredView(source, R.id.address_start, "method 'onViewClicked'");
    addressStartView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a double tap cannot open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_end, "method 'onViewClicked'");
    addressEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_btn, "method 'onViewClicked'");
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_tv, "method 'onViewClicked'");
    timeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RouteSetActivity target = this.target;
    // Nulling target first makes a second unbind fail here rather than touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    addressStartView.setOnClickListener(null);
    addressStartView = null;
    addressEndView.setOnClickListener(null);
    addressEndView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    timeTvView.setOnClickListener(null);
    timeTvView = null;
  }
}
