package app.util3;

/**
 * Stand-in for the Sobot customer-support SDK's log settings (the SDK isn't served, and there is no support server):
 * keeps the folder that the SDK's logs go to.
 */
public class Logger2 {
    public static volatile String directory;

    public static void setDirectory(String path) {
        directory = path;
    }
}
