/*
 * Connects five clickable views of the passenger pool screen to the activity's single
 * onClick(View), so the activity tells the views apart by id. Each listener is a ButterKnife
 * DebouncingOnClickListener, which drops rapid repeat clicks before they reach doClick. The views
 * are kept in fields only so unbind can detach their listeners, and unbind may run once.
 */
package net.fenrito.app.pool;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.fenrito.app.R;

public class OrderPoolPassengerActivity_ViewBinding implements Unbinder {
  private OrderPoolPassengerActivity target;

  private View headImgLeftView;

  private View tvCancelView;

  private View tvStatueView;

  private View phoneIvView;

  private View orderVoiceView;

  public OrderPoolPassengerActivity_ViewBinding(OrderPoolPassengerActivity target) {
    // Uses the window's decor view as the root, so the ids are looked up in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public OrderPoolPassengerActivity_ViewBinding(final OrderPoolPassengerActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description string names
    // the binding in that error.
    view = Utils.findRequiredView(source, R.id.head_img_left, "method 'onClick'");
    headImgLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_statue, "method 'onClick'");
    tvStatueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_iv, "method 'onClick'");
    phoneIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_voice, "method 'onClick'");
    orderVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners drops their captured references to the activity, so the views no
    // longer keep it reachable.
    headImgLeftView.setOnClickListener(null);
    headImgLeftView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvStatueView.setOnClickListener(null);
    tvStatueView = null;
    phoneIvView.setOnClickListener(null);
    phoneIvView = null;
    orderVoiceView.setOnClickListener(null);
    orderVoiceView = null;
  }
}
