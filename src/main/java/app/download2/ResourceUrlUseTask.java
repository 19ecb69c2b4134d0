/*
 * When DownloadRecords.listener is set, puts the session id, the session country code and the URL
 * into a content-values builder created under a resource URL use event name. Any null among them
 * becomes an empty string.
 */
package app.download2;

import app.content.ContentValuesBuilder;
import app.content.DefaultContentValuesBuilder;
import app.session4.SessionManager;

public class ResourceUrlUseTask implements Runnable {

    public final String url;

    public ResourceUrlUseTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        final String url = this.url;

        if (DownloadRecords.listener == null) {
            return;
        }

        ContentValuesBuilder context = new DefaultContentValuesBuilder("kewl_resource_url_use");
        String userId = SessionManager.instance.getSessionId();
        context.putValue("userid2", userId != null ? userId : "");

        String countryCode = SessionManager.instance.getSession().countryCode;
        context.putValue("countrycode", countryCode != null ? countryCode : "");
        context.putValue("url", url != null ? url : "");

    }

}
