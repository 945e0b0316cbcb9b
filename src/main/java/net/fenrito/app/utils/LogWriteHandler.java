package net.fenrito.app.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes the logger's lines (msg.obj, a String) to files in one folder: logs_0.csv, logs_1.csv,
 * ... A file that has reached maxBytes is left alone and the next number started.
 */
public class LogWriteHandler extends Handler {

    private static final String FILE_NAME = "logs";
    private final String folder;
    private final int maxFileSize;

    public LogWriteHandler(Looper looper, String folder, int maxFileSize) {
        super(looper);
        this.folder = folder;
        this.maxFileSize = maxFileSize;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!(msg.obj instanceof String)) {
            return;
        }
        String content = (String) msg.obj;
        File file = currentFile();
        if (file == null) {
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(content);
            writer.flush();
        } catch (IOException ignored) {
            // 日志写不进去时不影响应用运行
        }
    }

    /**
     * The highest-numbered log file, or the next number when that one is full.
     */
    private File currentFile() {
        File dir = new File(folder);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        int index = 0;
        File file = new File(dir, FILE_NAME + "_" + index + ".csv");
        while (true) {
            File next = new File(dir, FILE_NAME + "_" + (index + 1) + ".csv");
            if (!next.exists()) {
                break;
            }
            index++;
            file = next;
        }
        if (file.exists() && file.length() >= maxFileSize) {
            file = new File(dir, FILE_NAME + "_" + (index + 1) + ".csv");
        }
        return file;
    }
}
