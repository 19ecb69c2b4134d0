package app.text5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.analytics3.ContactIndex;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The letter index of the letters contact lists: a name's index letter, and the names that have none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitialUtilTest {

    @Test
    public void latinNameIsIndexedUnderItsFirstLetter() {
        assertEquals("A", InitialUtil.getInitial("anna lee"));
        List<ContactIndex.ContactIndexEntry> tokens = ContactIndex.getInstance().getTokens("anna lee");
        assertEquals(2, tokens.size());
        assertEquals(ContactIndex.LATIN, tokens.get(0).type);
        assertEquals("anna", tokens.get(0).text);
    }

    @Test
    public void nameWithoutLeadingLetterFallsBackToHash() {
        assertNull(InitialUtil.getInitial("7eleven"));
        assertNull(InitialUtil.getInitial("@home"));
        assertNull(InitialUtil.getInitial(""));
        assertEquals("#", InitialUtil.getFallbackInitial("7eleven"));
    }
}
