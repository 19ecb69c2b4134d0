package app.dns;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The network layer's host cache: a host is resolved in the background under its lower-case name,
 * and what is not resolved (or has no name) gives no address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DnsResolverTest {

    @Test
    public void refreshResolvesTheHostUnderItsLowerCaseName() throws Exception {
        DnsResolver resolver = new DnsResolver();
        try {
            resolver.refresh("LocalHost", true);
            long end = System.currentTimeMillis() + 10000;
            while (resolver.getAddress("localhost") == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            InetAddress address = resolver.getAddress("LOCALHOST");
            assertNotNull(address);
            assertTrue(address.isLoopbackAddress());
        } finally {
            resolver.executor.shutdownNow();
            resolver.executor.awaitTermination(1, TimeUnit.SECONDS);
        }
    }

    @Test
    public void unknownOrEmptyHostsHaveNoAddress() {
        DnsResolver resolver = new DnsResolver();
        try {
            resolver.refresh("", true);
            assertNull(resolver.getAddress(""));
            assertNull(resolver.getAddress(null));
            assertNull(resolver.getAddress("never-resolved.invalid"));
        } finally {
            resolver.executor.shutdownNow();
        }
    }
}
