/*
 * Links the header back image of BillsNotReceivedActivity to its onClick method. The constructor
 * finds the view in the window's decor view and sets a click listener that filters rapid repeated
 * clicks before forwarding them to target.onClick; unbind removes it again.
 */
package net.fenrito.app.wallet;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.fenrito.app.R;

public class BillsNotReceivedActivity_ViewBinding implements Unbinder {
  private BillsNotReceivedActivity target;

  private View headImgLeftView;

  public BillsNotReceivedActivity_ViewBinding(BillsNotReceivedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BillsNotReceivedActivity_ViewBinding(final BillsNotReceivedActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks head_img_left; the string names the bound method in that error.
    view = Utils.findRequiredView(source, R.id.head_img_left, "method 'onClick'");
    headImgLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call fails here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    headImgLeftView.setOnClickListener(null);
    headImgLeftView = null;
  }
}
