// Replacement for RxPermissions' headless fragment (a utility library no registry serves): asks
// Android for permissions on behalf of RxPermissions and emits the combined answer when
// onRequestPermissionsResult arrives.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import io.reactivex.ObservableEmitter;

public class RxPermissionsFragment extends Fragment {

    private static final class Pending {
        final String[] all;
        final ObservableEmitter<Permission> emitter;

        Pending(String[] all, ObservableEmitter<Permission> emitter) {
            this.all = all;
            this.emitter = emitter;
        }
    }

    private final SparseArray<Pending> pending = new SparseArray<>();
    private int nextRequestCode = 1;

    public RxPermissionsFragment() {
    }

    /** Asks for the missing permissions; the answer covers all of them. */
    void request(String[] all, String[] missing, ObservableEmitter<Permission> emitter) {
        int requestCode = nextRequestCode;
        // Fragments may only use the lower 16 bits of a request code.
        nextRequestCode = nextRequestCode % 0xfff0 + 1;
        pending.put(requestCode, new Pending(all, emitter));
        requestPermissions(missing, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Pending request = pending.get(requestCode);
        if (request == null) {
            return;
        }
        pending.remove(requestCode);
        boolean granted = permissions.length > 0;
        boolean rationale = false;
        for (int i = 0; i < permissions.length; i++) {
            boolean one = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (!one) {
                granted = false;
                if (shouldShowRequestPermissionRationale(permissions[i])) {
                    rationale = true;
                }
            }
        }
        if (!request.emitter.isDisposed()) {
            request.emitter.onNext(new Permission(TextUtils.join(", ", request.all), granted, rationale));
            request.emitter.onComplete();
        }
    }
}
