/*
 * Connects the click handlers of bottom_btn, head_img_left and phone_iv to
 * AffirmFeeActivity.onClick through DebouncingOnClickListener. It keeps each bound view so that
 * unbind can detach the listeners and release the views.
 */
package net.fenrito.app.trip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.fenrito.app.R;

public class AffirmFeeActivity_ViewBinding implements Unbinder {
  private AffirmFeeActivity target;

  private View view7f0800be;

  private View view7f0801f6;

  private View view7f0803ac;

  /**
   * Uses the window's decor view as the root in which the three ids are looked up.
   */
  public AffirmFeeActivity_ViewBinding(AffirmFeeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AffirmFeeActivity_ViewBinding(final AffirmFeeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and its message names the
    // onClick method.
    view = Utils.findRequiredView(source, R.id.bottom_btn, "method 'onClick'");
    view7f0800be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_img_left, "method 'onClick'");
    view7f0801f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_iv, "method 'onClick'");
    view7f0803ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call to unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    view7f0800be.setOnClickListener(null);
    view7f0800be = null;
    view7f0801f6.setOnClickListener(null);
    view7f0801f6 = null;
    view7f0803ac.setOnClickListener(null);
    view7f0803ac = null;
  }
}
