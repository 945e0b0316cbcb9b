/*
 * Broadcast intent with the caller's action and integer extra "type" set to 39; keeps the
 * application reference.
 */
package net.fenrito.app;

import android.content.Intent;

class OrderBroadcastIntent extends Intent {
    final BaseApplication application;
    OrderBroadcastIntent(BaseApplication application, String action) {
        super(action);
        this.application = application;
        putExtra("type", 39);
    }
}
