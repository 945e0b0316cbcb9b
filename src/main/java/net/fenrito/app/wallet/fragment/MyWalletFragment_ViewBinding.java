/*
 * Routes clicks on the given source view itself to MyWalletFragment.onClick through a debouncing
 * listener, and lets unbind detach that listener and drop both references.
 */
package net.fenrito.app.wallet.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

public class MyWalletFragment_ViewBinding implements Unbinder {
  private MyWalletFragment target;

  private View viewSource;

  public MyWalletFragment_ViewBinding(final MyWalletFragment target, View source) {
    this.target = target;

    viewSource = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
