/*
 * Tracks in-flight download requests by URL and runs each one through a DownloadWorker on one of
 * two thread pools, choosing the pool by priority. It also turns stored download and source rows
 * into lists. enqueue adds a request to the requests map before scheduling it, so a second enqueue
 * for the same URL is refused until remove drops that entry. The pools are static, so every
 * manager shares them, and their PriorityBlockingQueue releases waiting PriorityRunnable tasks
 * highest priority first. database is not assigned here; while it is null, each query's exception
 * is caught and an empty list is returned.
 */
package app.download2;

import android.database.Cursor;

import uk.DownloadDbManager;
import app.download3.DownloadBase;
import app.download3.DownloadWorker;
import app.exec.NamedThreadFactory;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {

    public ConcurrentHashMap<String, DownloadRequest> requests;
    public DownloadDbManager database;
    /**
     * Each pool has equal core and maximum sizes. The queue has no bound, so tasks wait rather
     * than spawning threads, and every queued task must be Comparable, which PriorityRunnable is.
     */
    public static ThreadPoolExecutor highPriorityExecutor = new ThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS, new PriorityBlockingQueue(), new NamedThreadFactory("DTPhigh"));
    public static ThreadPoolExecutor normalPriorityExecutor = new ThreadPoolExecutor(3, 3, 60L, TimeUnit.SECONDS, new PriorityBlockingQueue(), new NamedThreadFactory("DTPnorm"));


    public DownloadManager() {
        // Lets the static pools' threads end after 60 idle seconds; each new manager sets this
        // again on the same shared pools.
        highPriorityExecutor.allowCoreThreadTimeOut(true);
        normalPriorityExecutor.allowCoreThreadTimeOut(true);
        this.requests = new ConcurrentHashMap();
    }

    public boolean enqueue(final DownloadRequest request, final DownloadBase.DownloadListener2 listener) {
        try {
            // A URL already in the map returns false and nothing is scheduled.
            if (this.requests.get(request.downloadUrl) == null) {
                // The status is set to 1 before the task is queued, so the value is already in
                // place when a worker starts.
                request.downloadStatus = 1;
                this.requests.put(request.downloadUrl, request);
                this.requests.size();
                int priority = request.downloadInfo.priority;
                // Only priority 3 uses the two-thread high pool. Any other value, including the
                // default 1, goes to the three-thread normal pool, where tasks are still ordered
                // by priority.
                if (priority == 3){
                    highPriorityExecutor.execute(new PriorityRunnable(priority) {
                        @Override
                        public void run() {
                            new DownloadWorker().execute(request,listener);
                        }
                    });
                }else {
                    normalPriorityExecutor.execute(new PriorityRunnable(priority) {
                        @Override
                        public void run() {
                            new DownloadWorker().execute(request,listener);
                        }
                    });
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * A null request is ignored. Removing the URL lets a later enqueue for the same URL succeed.
     */
    public void remove(DownloadRequest request) {
        if (request != null) {
            requests.remove(request.downloadUrl);
            requests.size();
        }
    }

    /**
     * Only sortBy is forwarded to the database. Each cursor row becomes a DownloadRequest through
     * its Cursor constructor, and the method locks the manager, as queryInfos does.
     */
    public final synchronized ArrayList<DownloadRequest> queryRequests(String sortBy, String[] args1, String selection) {
        Cursor cursor = null;
        try {
            cursor = this.database.queryDownloads(null, sortBy, null, null);
            ArrayList<DownloadRequest> list = new ArrayList();
            // A null cursor and an empty result both give an empty list, and so does any exception
            // thrown while reading.
            if (cursor == null || !cursor.moveToFirst()) {
                return list;
            }

            do {
                DownloadRequest e = new DownloadRequest(cursor);
                list.add(e);
            } while (cursor.moveToNext());

            return list;
        } catch (Exception e) {
            return new ArrayList();
        } finally {
            // Runs on every path, including the early return, so the cursor is always closed when
            // it was obtained.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Follows the same steps as queryRequests, but reads rows from querySources and turns each one
     * into a DownloadInfo2.
     */
    public final synchronized ArrayList<DownloadInfo2> queryInfos(String sortBy, String[] args1, String selection) {
        Cursor cursor = null;

        try {
            cursor = this.database.querySources(null, sortBy, null, null);
            ArrayList<DownloadInfo2> list = new ArrayList();
            if (cursor == null || !cursor.moveToFirst()) {
                return list;
            }

            do {
                DownloadInfo2 info = new DownloadInfo2(cursor);
                list.add(info);
            } while (cursor.moveToNext());

            return list;
        } catch (Exception e) {
            return new ArrayList();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }
}
