package app.net3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import app.crash.PrefsStore;
import app.http4.HttpDispatcher;
import app.net.HeartbeatScheduler;
import app.net.Http2Pool;
import app.net2.BaseTask;
import app.sync.DeviceInfo;
import app.util5.EventCallback;
import app.whisper.model.WhisperConvRequest;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.utils.AppInfoHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import network.okhttp.HttpEngine;

import okhttp3.HttpUrl;
import okhttp3.Protocol;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The HTTP queue's worker, as the app starts it, with consent given and the server setting pointed at this machine:
 * requests that may share a batch (the relation lists' pages) wait in the queue and go out in one batch; when the
 * batch fails, each goes out alone to its own listener's failure (the common header names are hidden strings, and
 * OkHttp refuses an empty name), and the worker stays up for the next ones.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpMsgQueueTest {

    private final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
    private final CountDownLatch answered = new CountDownLatch(2);
    private final EventCallback listener = new EventCallback() {
        @Override
        public void onEvent(int what, Object payload) {
            answers.add(what + " " + payload);
            answered.countDown();
        }
    };
    private HttpEngine.QueueWorkerThread worker;
    private HttpMsgQueue queue;

    @Before
    public void consentAndServer() {
        AppInfoHelper.acceptPrivacy();
        System.setProperty(DeviceInfo.SERVER_PROPERTY, "http://localhost:9");
        worker = HttpEngine.getInstance().queueWorker;
        queue = (HttpMsgQueue) worker.msgQueue;
    }

    @Test
    public void aFailedBatchSendsEachRequestAloneToItsOwnFailure() throws Exception {
        queue.lock.lock(); // the worker waits until both are queued, so they share one batch
        try {
            HttpManager.getInstance().send(new WhisperConvRequest(1, "u100", 1, listener));
            HttpManager.getInstance().send(new WhisperConvRequest(2, "u100", 1, listener));
            assertEquals(2, queue.size());
        } finally {
            queue.lock.unlock();
        }

        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals(Collections.nCopies(2, "2 java.lang.IllegalArgumentException: name is empty"), answers);
        assertTrue(worker.isAlive());
    }

    @After
    public void forgetConsentAndServer() {
        System.clearProperty(DeviceInfo.SERVER_PROPERTY);
        PrefsStore store = PrefsStore.getInstance(RuntimeEnvironment.getApplication());
        store.cache.remove("privacy_authorized");
        store.editor.remove("privacy_authorized").commit();
    }

    @Test
    public void eachHttp2ConnectionKeepsItsOwnHeartbeat() {
        Http2Pool pool = Http2Pool.getInstance();
        HttpUrl url = HttpUrl.get("https://localhost/");
        Handler heartbeats = HeartbeatScheduler.getInstance().handler;
        try {
            pool.touch("127.0.0.1", Protocol.HTTP_2, url);
            pool.touch("127.0.0.2", Protocol.HTTP_2, url);
            pool.touch("127.0.0.1", Protocol.HTTP_2, url); // the first connection is released again
            assertTrue(heartbeats.hasMessages(BaseTask.instanceCount, pool.connections.get("127.0.0.2")));
        } finally {
            heartbeats.removeCallbacksAndMessages(null);
            Http2Pool.instance = null;
        }
    }

    @Test
    public void theHttp1QueueTheAppInstallsTellsItsWorkersWhetherToPause() {
        // A worker asks this when another request is in flight; the app is up, so the batching setting is read.
        assertFalse(HttpDispatcher.getInstance().queue.isBusy());
    }
}
