/*
 * ButterKnife binding for the safety-center screen. It finds four views in the window and gives
 * each a debouncing click listener, which forwards the clicked view to the activity's onClick,
 * where the view id decides the action. unbind detaches those listeners and drops every reference,
 * and it may run only once.
 */
package net.fenrito.app.safe;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.fenrito.app.R;

public class SafeCenterActivity_ViewBinding implements Unbinder {
  private SafeCenterActivity target;

  private View bjinfoTextView;
  private View lygzTvView;
  private View headImgLeftView;
  private View callPoliceView;

  public SafeCenterActivity_ViewBinding(SafeCenterActivity target) {
    // Binds against the decor view, so the activity's content must be set before this is
    // constructed.
    this(target, target.getWindow().getDecorView());
  }

  public SafeCenterActivity_ViewBinding(final SafeCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the bound method in its message. The
    // view is kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.bjinfo_text, "method 'onClick'");
    bjinfoTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lygz_tv, "method 'onClick'");
    lygzTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_img_left, "method 'onClick'");
    headImgLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_police, "method 'onClick'");
    callPoliceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws rather than passing silently. Clearing target first is what makes any
    // later call fail this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    bjinfoTextView.setOnClickListener(null);
    bjinfoTextView = null;
    lygzTvView.setOnClickListener(null);
    lygzTvView = null;
    headImgLeftView.setOnClickListener(null);
    headImgLeftView = null;
    callPoliceView.setOnClickListener(null);
    callPoliceView = null;
  }
}
