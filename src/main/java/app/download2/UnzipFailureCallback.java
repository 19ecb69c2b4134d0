/*
 * Handles a failed unzip of a downloaded archive. It deletes the zip file, sets the request's
 * unzipStatus to 2, which isFinished treats as finished, and passes the request to the manager
 * with code 4. It then records a stat line built from the URL, unzip directory, a global flag and
 * the delzip and bqme flags.
 */
package app.download2;

import app.context.AppGlobals;
import util.AppUtils;

import java.io.File;

public class UnzipFailureCallback implements ZipUtils.UnzipTask.UnzipListener {

    public final DownloadManager2 manager;
    public final boolean deleteZip;
    public final DownloadRequest request;
    public final String unzipDir;
    public final String zipDir;
    public final String url;
    public final String zipPath;
    public final boolean bqmeFlag;

    public UnzipFailureCallback(DownloadManager2 manager, boolean deleteZip, DownloadRequest request,
                                String unzipDir, String zipDir, String url, String zipPath, boolean bqmeFlag) {
        this.manager = manager;
        this.deleteZip = deleteZip;
        this.request = request;
        this.unzipDir = unzipDir;
        this.zipDir = zipDir;
        this.url = url;
        this.zipPath = zipPath;
        this.bqmeFlag = bqmeFlag;
    }


    @Override
    public void onUnzipError() {
        // The zip is deleted whatever deleteZip holds; that flag only appears in the stat message.
        AppUtils.deleteFile(new File(this.zipPath));
        // Set before sendToHandler, so whatever receives the request sees status 2.
        this.request.unzipStatus = 2;
        this.manager.sendToHandler(4, this.request);
        final StringBuilder append = new StringBuilder().append("onUnzipErr : ").append(" url ").append(this.url).append(" unzipDir ");
        final String unzipDir = this.unzipDir;
        final StringBuilder unzipDirPart = append.append(unzipDir).append(" isServerDownloadResuming ");
        final boolean enabled = AppGlobals.isEnabled();
        final StringBuilder append2 = unzipDirPart.append(enabled).append(" delzip ");
        final boolean deleteZip = this.deleteZip;
        // The text reads like "onUnzipErr :  url U unzipDir D isServerDownloadResuming true delzip
        // false bqme false".
        AppGlobals.recordStat(2010, 0, append2.append(deleteZip).append(" bqme ").append(this.bqmeFlag).toString());
    }
}
