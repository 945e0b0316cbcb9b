package net.fenrito.app.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves this process's system log (logcat) into PATH_LOGCAT, one file per start named after the
 * start time. The files are listed by UploadLogActivity and uploaded after a trip.
 */
public class SaveLogUtils {

    private static final String TAG = SaveLogUtils.class.getSimpleName();
    /**
     * 日志文件夹
     */
    public static String PATH_LOGCAT = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "net.fenrito.app" + File.separator + "logcat";

    private static SaveLogUtils instance;
    private Thread dumper;

    private SaveLogUtils(Context context) {
        // 没有SD卡时存到应用私有目录
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            PATH_LOGCAT = context.getFilesDir().getAbsolutePath() + File.separator + "logcat";
        }
    }

    public static synchronized SaveLogUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SaveLogUtils(context);
        }
        return instance;
    }

    /**
     * Creates the folder and starts copying the log, once per process.
     */
    public synchronized void init(Context context) {
        File dir = new File(PATH_LOGCAT);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (dumper != null) {
            return;
        }
        String name = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA).format(new Date()) + ".log";
        final File file = new File(dir, name);
        final int pid = Process.myPid();
        dumper = new Thread(() -> dump(file, pid), "SaveLogUtils");
        dumper.setDaemon(true);
        dumper.start();
    }

    private static void dump(File file, int pid) {
        java.lang.Process logcat = null;
        try {
            logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "--pid=" + pid});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(logcat.getInputStream(), StandardCharsets.UTF_8));
                 Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                String line;
                while ((line = reader.readLine()) != null) {
                    writer.write(line);
                    writer.write('\n');
                    writer.flush();
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "无法保存系统日志: " + e.getMessage());
        } finally {
            if (logcat != null) {
                logcat.destroy();
            }
        }
    }
}
