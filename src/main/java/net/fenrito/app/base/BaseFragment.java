/*
 * Abstract fragment base that inflates its layout once and keeps that view for later view
 * recreations. After each onCreateView it runs three overridable hooks in turn.
 */
package net.fenrito.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public View view;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(getLayoutId(), container, false);
        } else {
            // A reused view may still be attached to its old container, and a child that already
            // has a parent cannot be added again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // The hooks also run when the view is reused, so listeners and data are applied again each
        // time.
        initView();
        initListener();
        initData();
        return view;
    }

    public void initView() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    public abstract int getLayoutId();

}
