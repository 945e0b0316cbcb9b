package net.fenrito.app.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fenrito.app.BaseApplication;

/**
 * Plays the app's raw sounds and voice recordings. Every call returns its player (never null),
 * so callers can chain on completion; a sound that cannot be played just never completes.
 * Players that have finished (completed, failed or never started) are released when the next
 * sound starts, and all of them by Release().
 */
public class MediaUtil {

    private static final String TAG = MediaUtil.class.getSimpleName();
    private static MediaUtil instance;
    private final List<Player> players = new ArrayList<>();

    private MediaUtil() {
    }

    public static synchronized MediaUtil getInstance() {
        if (instance == null) {
            instance = new MediaUtil();
        }
        return instance;
    }

    private static Context context() {
        return BaseApplication.getInstance();
    }

    /**
     * 播放raw音频, full volume.
     */
    public MediaPlayer PlaySound(int rawId) {
        return PlaySound(rawId, 100);
    }

    /**
     * 播放raw音频 at volume percent (0-100) of the stream volume.
     */
    public synchronized MediaPlayer PlaySound(int rawId, int volume) {
        Player player = newPlayer();
        try (AssetFileDescriptor afd = context().getResources().openRawResourceFd(rawId)) {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            float v = Math.max(0, Math.min(100, volume)) / 100f;
            player.setVolume(v, v);
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.e(TAG, "播放失败:" + rawId, e);
            player.done = true;
        }
        return player;
    }

    /**
     * 播放语音(网络或本地uri); starts as soon as it is prepared.
     */
    public synchronized MediaPlayer PlayStringSound(Uri uri) {
        Player player = newPlayer();
        try {
            player.setDataSource(context(), uri);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "播放失败:" + uri, e);
            player.done = true;
        }
        return player;
    }

    /**
     * 释放所有播放器
     */
    public synchronized void Release() {
        for (Player player : players) {
            release(player);
        }
        players.clear();
    }

    private Player newPlayer() {
        releaseFinished();
        Player player = new Player();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        players.add(player);
        return player;
    }

    private void releaseFinished() {
        Iterator<Player> iterator = players.iterator();
        while (iterator.hasNext()) {
            Player player = iterator.next();
            if (player.done) {
                release(player);
                iterator.remove();
            }
        }
    }

    private static void release(MediaPlayer player) {
        try {
            player.release();
        } catch (Exception e) {
            Log.w(TAG, "释放播放器失败", e);
        }
    }

    /**
     * Knows when it has finished, even after a caller replaces the completion listener.
     */
    private static final class Player extends MediaPlayer {
        volatile boolean done;

        Player() {
            super();
            super.setOnCompletionListener(mp -> done = true);
            super.setOnErrorListener((mp, what, extra) -> {
                done = true;
                return false;
            });
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
            super.setOnCompletionListener(mp -> {
                done = true;
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            });
        }
    }
}
