package com.pelnemex.common.logger;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each log line, with its time, level and tag, to a file, and to logcat when asked.
 * append keeps what the file already holds; a new tool without it starts the file empty.
 */
public class SaveLogTool implements LogTool {
    /**
     * Indexed by the Log priority: 2 (VERBOSE) gives 'V' through 7 (ASSERT) 'A'; 0 and 1 give '?'.
     */
    private static final String LEVELS = "??VDIWEA";
    private final String path;
    private final boolean printToLogcat;
    private boolean append;

    public SaveLogTool(String path, boolean append, boolean printToLogcat) {
        this.path = path;
        this.append = append;
        this.printToLogcat = printToLogcat;
    }

    /**
     * Synchronized so that lines from different threads do not interleave in the file.
     */
    @Override
    public synchronized void log(int priority, String tag, String message) {
        if (printToLogcat) {
            Log.println(priority, tag, message);
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        char level = priority >= 0 && priority < LEVELS.length() ? LEVELS.charAt(priority) : '?';
        // The file is opened and closed for each line, so every written line is on disk.
        try (Writer writer = new FileWriter(path, append)) {
            writer.write(time + " " + level + "/" + tag + ": " + message + "\n");
            // After the first successful write, later lines append even if the tool began with
            // append off.
            append = true;
        } catch (IOException e) {
            Log.e("SaveLogTool", "cannot write " + path, e);
        }
    }
}
