package com.im.imhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The IM client's request addresses: host, port and path survive, an unusable address gives none. */
public class IMUrlTest {

    @Test
    public void keepsHostPortAndPath() {
        IMUrl url = new IMUrl("http://im.example.org:8080/msg/send");
        assertFalse(url.isInvalid());
        assertEquals("im.example.org", url.mHost);
        assertEquals(8080, url.mPort);
        assertEquals("/msg/send", url.mPath);
        assertTrue(url.getUrl(false, false).endsWith("im.example.org:8080/msg/send"));
    }

    @Test
    public void theDefaultPortIsLeftOut() {
        assertTrue(new IMUrl("http://im.example.org:80/msg").getUrl(false, true).endsWith("im.example.org/msg"));
        assertTrue(new IMUrl("http://im.example.org/msg").getUrl(false, true).endsWith("im.example.org/msg"));
    }

    @Test
    public void anUnusableAddressHasNoUrl() {
        for (String text : new String[] {null, "", "not a url"}) {
            IMUrl url = new IMUrl(text);
            assertTrue(url.isInvalid());
            assertNull(url.getUrl(true, true));
        }
    }
}
