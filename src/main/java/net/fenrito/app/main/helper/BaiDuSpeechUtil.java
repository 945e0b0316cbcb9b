package net.fenrito.app.main.helper;

import android.content.Context;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;

/**
 * Speaks order announcements through Baidu TTS with the keys in TTSConfig. setInitialEnv keeps the
 * context; setInitialTts sets the synthesizer up for one announcement's listener; speakText and
 * stopSpeechSynthesizer then drive it.
 */
public class BaiDuSpeechUtil {

    private static BaiDuSpeechUtil instance;

    private Context context;
    private final SpeechSynthesizer speechSynthesizer = SpeechSynthesizer.getInstance();

    private BaiDuSpeechUtil() {
    }

    public static synchronized BaiDuSpeechUtil getInstance() {
        if (instance == null) {
            instance = new BaiDuSpeechUtil();
        }
        return instance;
    }

    /** Keeps the application context for the synthesizer. */
    public void setInitialEnv(Context context) {
        if (context != null) {
            this.context = appContext(context);
        }
    }

    /**
     * Sets the synthesizer up with the Baidu keys and makes the listener the receiver of the next
     * utterances' callbacks. The context given here wins over the one from setInitialEnv.
     */
    public void setInitialTts(Context context, SpeechSynthesizerListener listener) {
        if (context != null) {
            this.context = appContext(context);
        }
        speechSynthesizer.setContext(this.context);
        speechSynthesizer.setSpeechSynthesizerListener(listener);
        speechSynthesizer.setAppId(TTSConfig.appID_baidu);
        speechSynthesizer.setApiKey(TTSConfig.appKey_baidu, TTSConfig.secret_baidu);
        speechSynthesizer.initTts();
    }

    private static Context appContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    public void speakText(String text) {
        speechSynthesizer.speak(text);
    }

    public void stopSpeechSynthesizer() {
        speechSynthesizer.stop();
    }
}
