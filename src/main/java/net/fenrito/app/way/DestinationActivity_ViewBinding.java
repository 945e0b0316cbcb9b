/*
 * Binds the cancel_tv view of a DestinationActivity to its onClick through a debouncing listener
 * and clears that listener on unbind.
 */
package net.fenrito.app.way;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.fenrito.app.R;

public class DestinationActivity_ViewBinding implements Unbinder {
  private DestinationActivity target;

  private View view7f0800f0;

  public DestinationActivity_ViewBinding(DestinationActivity target) {
    // An activity binds against its window's decor view, so the lookup searches the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public DestinationActivity_ViewBinding(final DestinationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if cancel_tv is not in the layout.
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onClick'");
    view7f0800f0 = view;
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

    view7f0800f0.setOnClickListener(null);
    view7f0800f0 = null;
  }
}
