/*
 * Writes tagged text messages to rotating log files through java.util.logging. The static log
 * method creates one shared instance under the class lock and formats the text as "[tag]/ msg".
 * Only while external storage is mounted does it call initLogger, which on its first success
 * builds the directory, a FileHandler and a named Logger that later calls reuse. Any failure in
 * setup or in writing is swallowed inside log, so callers never receive an exception from it.
 */
package app.log2;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import app.errors.AppEnv;
import app.errors.AppEnvHolder;

public class FileLogger {
    static public FileLogger instance = null;
    /**
     * Used by every LogFormatter to stamp records to the second, with US locale so digits and
     * separators do not follow the device locale.
     */
    static public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Static and assigned by the constructor, so initLogger reads whatever directory the most
     * recent instance set.
     */
    static public File logDir = null;

    static public void log(String tag, String msg){

        AppEnv env = AppEnvHolder.get();

        FileLogger loggerInstance;
        synchronized (FileLogger.class){
            if(null == instance){
                synchronized (FileLogger.class){
                    if(null == instance) {
                        FileLogger logger = new FileLogger(env);
                        instance = logger;
                    }
                }
            }
            loggerInstance = instance;
        }
        String text = String.format("[%s]/ %s", tag, msg);

        // When storage is not mounted the message is dropped, not queued; because logger stays
        // null after a failed setup, the next call here retries initLogger.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                loggerInstance.initLogger();
                if(null != loggerInstance.logger){
                    loggerInstance.logger.info(text);
                }
            } catch (Exception ex) {
                // logging failures are ignored
            }
        }
    }

    public FileLogger(AppEnv env){
        // Assigns the static field, so creating any instance changes the directory for all
        // instances.
        logDir = new File(env.getRootDir(), "logs");
    }

    public Logger logger = null;
    public FileHandler fileHandler = null;
    /**
     * Synchronized so that concurrent first calls build a single handler; once logger is non-null
     * the method returns without touching anything.
     */
    public final synchronized void initLogger(){

        if(null == logger){

            try {
                String fileSuffix = AppEnvHolder.get().getLogDirSuffix();
                // The suffix is appended with no separator, so a root of "/r" and a suffix of "_a"
                // give the directory "/r/logs_a".
                File handlerDir = new File(logDir.getAbsolutePath() + fileSuffix);
                if (!handlerDir.exists()) {
                    boolean successMakeDir = handlerDir.mkdirs();
                    if (successMakeDir) {
                        System.err.println("CM LOG");
                    }
                }

                LogFormatter formatter = new LogFormatter();

                String envSpace = AppEnvHolder.get().getLoggerName();
                String logNamespace = (envSpace == null || envSpace.length() == 0) ? "cm.log.default" : envSpace;

                // %g is the generation number, so up to 3 files named 0.xlog, 1.xlog and 2.xlog
                // rotate at 512000 bytes each, and append mode keeps existing contents across
                // restarts.
                fileHandler = new FileHandler(logDir.getAbsolutePath() + fileSuffix + "/%g.xlog", 500 * 1024, 3, true);
                fileHandler.setLevel(Level.ALL);
                fileHandler.setFormatter(formatter);

                logger = Logger.getLogger(logNamespace);
                logger.addHandler(fileHandler);

            } catch (Exception e) {

                // Both fields are cleared so the next call starts setup again; log catches the
                // thrown exception.
                logger = null;
                fileHandler = null;
                throw new IllegalStateException("cm operation logger init faild!");
            }
        }

        return;
    }

    static public class LogFormatter extends SimpleFormatter {

        @Override
        public synchronized String format(LogRecord record) {
            // Emits "yyyy-MM-dd HH:mm:ss : message" followed by a newline, leaving out the level,
            // source and other fields that SimpleFormatter would print.
            return String.format("%s : %s\n", dateFormat.format(record.getMillis()), record.getMessage());
        }
    }
}
