/*
 * Runnable that creates the file handler for a FileLogger when it is missing and, only if that
 * succeeds, writes out the lines buffered so far. Errors are swallowed.
 */
package app.log;

public class LogFlushTask implements Runnable {
    public final FileLogger logger;

    public LogFlushTask(FileLogger fileLogger) {
        this.logger = fileLogger;
    }

    @Override
    public void run() {
        try {
            if (this.logger.logger == null) {
                FileLogger.initFileHandler(this.logger);
                if (this.logger.logger != null) {
                    FileLogger.flushPending(this.logger);
                }
            }
        } catch (Exception e) {
        }
    }
}
