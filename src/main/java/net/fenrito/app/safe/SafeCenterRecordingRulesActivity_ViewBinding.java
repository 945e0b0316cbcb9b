/*
 * ButterKnife binding for the recording-rules screen. It looks up the back arrow in the window,
 * throwing if it is missing, and forwards its debounced clicks to the activity's onClick. unbind
 * detaches the listener and clears both references, and a second call throws.
 */
package net.fenrito.app.safe;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.fenrito.app.R;

public class SafeCenterRecordingRulesActivity_ViewBinding implements Unbinder {
  private SafeCenterRecordingRulesActivity target;

  private View headImgLeftView;

  public SafeCenterRecordingRulesActivity_ViewBinding(SafeCenterRecordingRulesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SafeCenterRecordingRulesActivity_ViewBinding(final SafeCenterRecordingRulesActivity target,
      View source) {
    this.target = target;

    View view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeated unbind hit the check above.
    target = null;

    headImgLeftView.setOnClickListener(null);
    headImgLeftView = null;
  }
}
