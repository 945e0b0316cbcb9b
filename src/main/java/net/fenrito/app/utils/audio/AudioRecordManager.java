package net.fenrito.app.utils.audio;

import android.media.MediaRecorder;
import android.util.Log;

/**
 * Holds the one trip recording that may be running and stops it.
 */
public class AudioRecordManager {

    private static AudioRecordManager instance;
    private MediaRecorder recorder;

    private AudioRecordManager() {
    }

    public static synchronized AudioRecordManager getInstance() {
        if (instance == null) {
            instance = new AudioRecordManager();
        }
        return instance;
    }

    /**
     * 停止录音: stops and releases the running recording; nothing happens when none runs.
     */
    public synchronized void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet; the file is then unusable anyway
            Log.w(AudioRecordManager.class.getSimpleName(), "停止录音失败", e);
        } finally {
            recorder.release();
            recorder = null;
        }
    }
}
