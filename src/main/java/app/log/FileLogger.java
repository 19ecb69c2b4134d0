/*
 * Buffers log lines in memory until a java.util.logging file handler exists, then writes them
 * through it. postLogLine hands each line to the single write thread, which logs it directly once
 * the logger is set and otherwise stores it in pendingLines. initFileHandler builds a rotating
 * handler in the directory chosen by getLogDir and resolveLogRoot, and flushPending then drains
 * the buffer. The buffer and the handler setup both lock on the FileLogger instance, and the
 * static helpers all go through the one instance returned by getInstance.
 */
package app.log;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import config.AppConfig;
import app.crypto.ErrorReporter;
import app.context.AppGlobals;
import app.text.UiHelper;

public class FileLogger {
    /**
     * Filled in by getLogDir on its first call; storage state is not checked again after that.
     */
    public static File logDir;
    /**
     * Stays null until initFileHandler succeeds; postLogLine uses this to choose between buffering
     * and writing.
     */
    public Logger logger = null;
    public java.util.logging.FileHandler fileHandler = null;
    /**
     * Lines queued before the handler exists. appendPending caps it, and every access holds the
     * instance lock.
     */
    public ArrayList<String> pendingLines = new ArrayList<>();
    /**
     * Created lazily by LogFormatter.format, which synchronizes on the formatter object and not on
     * this class.
     */
    public static SimpleDateFormat gmtDateFormat = null;
    public static SimpleDateFormat localDateFormat = null;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    public static FileLogger instance = new FileLogger();

    /**
     * Passes four values to String.format: the record's epoch milliseconds, its time in a fixed
     * GMT+8 zone, its time in the default zone with the CHINA locale, and the message.
     */
    public static class LogFormatter extends SimpleFormatter {
        @Override
        public synchronized String format(LogRecord logRecord) {
            if (FileLogger.gmtDateFormat == null) {
                FileLogger.gmtDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                FileLogger.gmtDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            }
            if (FileLogger.localDateFormat == null) {
                FileLogger.localDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            }
            Objects.requireNonNull(FileLogger.getInstance());
            return String.format("", logRecord.getMillis() + "", FileLogger.gmtDateFormat.format(Long.valueOf(logRecord.getMillis())), FileLogger.localDateFormat.format(Long.valueOf(logRecord.getMillis())), logRecord.getMessage());
        }
    }

    /**
     * Every line runs on the single WriteLog thread, so lines are handled in the order they were
     * submitted. Any exception inside the task is swallowed.
     */
    public final void postLogLine(String str) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // A line that arrives before the handler exists gets a timestamp suffix and
                    // waits for flushPending.
                    if (FileLogger.this.logger == null) {
                        appendPending(FileLogger.this, str);
                    }
                    if (FileLogger.this.logger != null) {
                        FileLogger.this.logger.info(str);
                    }
                } catch (Exception e) {
                }
            }
        };
        ExecutorService executor = LogExecutor.writeExecutor;
        LogExecutor.writeExecutor.execute(task);
    }

    /**
     * Acts only when AppConfig.logToFile is on and no logger exists yet, so repeated calls are
     * harmless. The handler takes the logs path as its pattern, writes up to 1048576 bytes (1 MiB)
     * per file, rotates through 8 files and appends to existing ones.
     */
    public static void initFileHandler(FileLogger fileLogger) {
        synchronized (fileLogger) {
            if (AppConfig.logToFile && fileLogger.logger == null) {
                try {
                    // The message prints only when the directory was missing and mkdirs succeeded.
                    // A failed mkdirs falls through to the FileHandler constructor.
                    if (!getLogDir().exists() && getLogDir().mkdirs()) {
                        System.err.println("CM LOG");
                    }
                    LogFormatter logFormatter = new LogFormatter();
                    fileLogger.fileHandler = new java.util.logging.FileHandler(getLogDir().getAbsolutePath() + "", 1048576, 8, true);
                    fileLogger.fileHandler.setLevel(Level.ALL);
                    fileLogger.fileHandler.setFormatter(logFormatter);
                    // Logger.getLogger returns the same named logger for the whole process, so the
                    // handler is attached to the shared "base_log" logger.
                    fileLogger.logger = Logger.getLogger("base_log");
                    fileLogger.logger.addHandler(fileLogger.fileHandler);
                } catch (Exception e) {
                    // Clearing both fields leaves logging marked as not ready, so later lines keep
                    // being buffered.
                    fileLogger.logger = null;
                    fileLogger.fileHandler = null;
                }
            }
        }
    }

    /**
     * As a static synchronized method this already holds the class lock. The inner block takes the
     * same lock again, which is reentrant.
     */
    public static synchronized FileLogger getInstance() {
        FileLogger fileLogger;
        synchronized (FileLogger.class) {
            fileLogger = instance;
        }
        return fileLogger;
    }

    /**
     * Tries the external files directory when storage reports "mounted" and the directory can be
     * created, then the app's data directory. Those two results end in a separator. Only when
     * neither gives a path does it return the cache directory's absolute path, which has no
     * trailing separator.
     */
    public static String resolveLogRoot() {
        Context context = AppGlobals.application;
        String path = null;
        if (context != null) {
            if (Environment.getExternalStorageState().equals("mounted")) {
                File tempFile = null;
                // These exceptions leave tempFile null, so the data directory is used instead.
                try {
                    tempFile = AppGlobals.application.getExternalFilesDir(null);
                } catch (NullPointerException e) {
                } catch (SecurityException e2) {
                } catch (ArrayIndexOutOfBoundsException e3) {
                }
                if (tempFile != null) {
                    if (!tempFile.exists()) {
                        tempFile.mkdirs();
                    }
                    path = withTrailingSeparator(tempFile.getPath());
                }
                if (path != null) {
                    File dir = new File(path);
                    // mkdir returns false on a directory that already exists, so the exists check
                    // decides whether the path is kept.
                    dir.mkdir();
                    if (!dir.exists()) {
                        path = null;
                    }
                }
            }
            if (path == null) {
                path = withTrailingSeparator(context.getApplicationInfo().dataDir);
            }
        }
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        File cacheDir = AppGlobals.application.getCacheDir();
        if (cacheDir != null) {
            return cacheDir.getAbsolutePath();
        }
        return null;
    }

    /**
     * For example, "/data/x" becomes "/data/x/", "/data/x/" is returned unchanged, and an empty or
     * null string becomes File.separator alone.
     */
    public static String withTrailingSeparator(String str) {
        return TextUtils.isEmpty(str) ? File.separator : str.charAt(str.length() - 1) != File.separatorChar ? UiHelper.newBuilderFrom(str).append(File.separatorChar).toString() : str;
    }

    public static void printStackIfDebug(Throwable ex) {
        if (debug.DebugConfig.enabled) {
            ex.printStackTrace();
        }
    }

    /**
     * The tag is followed directly by the message, so tag "net" and message "up" produce "[netup".
     */
    public static void logTagged(String tag, String msg) {
        getInstance().postLogLine("[" + tag + "" + msg);
    }

    /** Writes a line with no tag. */
    public static void logMessage(String msg) {
        getInstance().postLogLine(msg);
    }

    /**
     * Builds exactly the same string as logTagged.
     */
    public static void logTaggedAlt(String tag, String msg) {
        getInstance().postLogLine("[" + tag + "" + msg);
    }

    /**
     * If resolveLogRoot returns null, File treats the null parent as absent and the result is the
     * relative path "logs".
     */
    public static File getLogDir() {
        if (logDir == null) {
            String externalStorageDirectory = resolveLogRoot();
            logDir = new File(externalStorageDirectory, "logs");
        }
        return logDir;
    }

    /**
     * The test is size > 500, so up to 501 lines can be held and later ones are dropped. Null or
     * empty lines are ignored. Each stored line gets " currentTimeMillis " and the epoch time of
     * queuing appended, because the write itself happens later.
     */
    public static void appendPending(FileLogger logger, String LineText) {
        synchronized (logger) {
            if (logger.pendingLines.size() > 500) {
                return;
            }
            if (!TextUtils.isEmpty(LineText)) {
                StringBuilder append = new StringBuilder().append(LineText);
                long j = System.currentTimeMillis();
                String str = append + " currentTimeMillis " + j;
                logger.pendingLines.add(str);
            }
        }
    }

    /**
     * Runs only when the logger is ready and lines are waiting. It writes them in insertion order,
     * then clears the list while still holding the lock, so appendPending cannot slip a line in
     * between.
     */
    public static void flushPending(FileLogger fileLogger) {
        synchronized (fileLogger) {
            if (fileLogger.logger != null && !fileLogger.pendingLines.isEmpty()) {
                fileLogger.pendingLines.size();
                for (String str2 : fileLogger.pendingLines) {
                    fileLogger.logger.info(str2);
                }
                fileLogger.pendingLines.clear();
            }
        }
    }
}
