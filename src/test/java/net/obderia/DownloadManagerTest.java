package net.obderia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The download job (image viewer's save): a file fetched over HTTP from a local server, and the error path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private final byte[] body = new byte[5000];

    private File downloaded;
    private Exception failure;
    private int failureCode;
    private int lastProgress = -1;
    private boolean done;

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 7);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/img.png", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/missing.png", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + path;
    }

    private void download(String path, File target) {
        DownloadManager.getInstance().downloadFile(url(path), target, new DownloadManager.FileCallback() {
            @Override
            public void onComplete(File file) {
                downloaded = file;
                done = true;
            }

            @Override
            public void onFailure(Exception e, String str, int i) {
                failure = e;
                failureCode = i;
                done = true;
            }

            @Override
            public void onProgress(int i) {
                lastProgress = i;
            }
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (!done && System.currentTimeMillis() < deadline) {
            ShadowLooper.shadowMainLooper().idleFor(10, TimeUnit.MILLISECONDS);
            Thread.yield();
        }
        ShadowLooper.shadowMainLooper().idle();
        assertTrue("no answer from the download", done);
        assertEquals(Looper.getMainLooper(), Looper.myLooper());
    }

    @Test
    public void downloadsTheFileIntoItsFolderAndReportsFullProgress() throws Exception {
        File target = new File(folder.getRoot(), "pictures/saved.png");
        download("/img.png", target);

        assertNull(failure);
        assertNotNull(downloaded);
        assertEquals(target.getAbsolutePath(), downloaded.getAbsolutePath());
        assertArrayEquals(body, Files.readAllBytes(downloaded.toPath()));
        assertEquals(100, lastProgress);
    }

    @Test
    public void aServerErrorFailsWithMinusOneAndWritesNothing() {
        File target = new File(folder.getRoot(), "missing.png");
        download("/missing.png", target);

        assertNull(downloaded);
        assertNotNull(failure);
        assertEquals(-1, failureCode);
        assertTrue(!target.exists());
    }
}
