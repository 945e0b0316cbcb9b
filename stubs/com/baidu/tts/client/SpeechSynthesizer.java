// Stand-in for the Baidu TTS SDK (a device; not served by any registry): records what it is told to
// speak and calls the listener's callbacks in order (synthesize start, data, finish; speech start,
// progress, finish) on the main thread; no sound. It must be given a context, an app id and a key
// pair and be initialised (initTts) before it speaks; otherwise speak reports onError.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpeechSynthesizer {

    /** speak/initTts/stop result: done. */
    public static final int SUCCESS = 0;
    /** speak/initTts result: not set up (no context, app id or keys, or not initialised). */
    public static final int ERROR_NOT_INITIALISED = -1;

    private static final SpeechSynthesizer INSTANCE = new SpeechSynthesizer();
    private static final List<String> SPOKEN = Collections.synchronizedList(new ArrayList<String>());

    private Context context;
    private String appId;
    private String apiKey;
    private String secretKey;
    private boolean initialised;
    private SpeechSynthesizerListener listener;
    private Handler handler;
    private int utterances;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer getInstance() {
        return INSTANCE;
    }

    /** Every text spoken so far, oldest first (for tests). */
    public static List<String> getSpokenTexts() {
        synchronized (SPOKEN) {
            return new ArrayList<>(SPOKEN);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
    }

    public int initTts() {
        initialised = context != null && !isEmpty(appId) && !isEmpty(apiKey) && !isEmpty(secretKey);
        if (!initialised) {
            return ERROR_NOT_INITIALISED;
        }
        if (handler == null) {
            handler = new Handler(context.getMainLooper());
        }
        return SUCCESS;
    }

    /** Speaks the text as the next utterance ("0", "1", ...); the callbacks follow on the main thread. */
    public int speak(final String text) {
        final String id = String.valueOf(utterances++);
        final SpeechSynthesizerListener target = listener;
        if (!initialised) {
            if (target != null) {
                new Handler(Looper.getMainLooper()).post(() ->
                        target.onError(id, new SpeechError(ERROR_NOT_INITIALISED, "tts not initialised")));
            }
            return ERROR_NOT_INITIALISED;
        }
        SPOKEN.add(text);
        if (target != null) {
            handler.post(() -> {
                target.onSynthesizeStart(id);
                target.onSynthesizeDataArrived(id, new byte[0], text.length(), 0);
                target.onSynthesizeFinish(id);
                target.onSpeechStart(id);
                target.onSpeechProgressChanged(id, text.length());
                target.onSpeechFinish(id);
            });
        }
        return SUCCESS;
    }

    /** Stops the utterance in progress: its remaining callbacks are not called. */
    public int stop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        return SUCCESS;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
