/*
 * Contract for sending a URL and reporting progress to a download listener.
 */
package app.request4;

import app.download2.DownloadStateListener;

public interface MessageSender {

    void send(String url, DownloadStateListener listener);
}
