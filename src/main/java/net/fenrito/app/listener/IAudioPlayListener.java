/*
 * Callbacks for the start, stop and completion of audio playback, each keyed by URI.
 */
package net.fenrito.app.listener;

import android.net.Uri;

public interface IAudioPlayListener {
    void onStart(Uri uri);

    void onStop(Uri uri);

    void onComplete(Uri uri);
}
