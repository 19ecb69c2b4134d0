package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The checks of the login forms and the short form of counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputValidatorTest {

    @Test
    public void accountsAreEmailsAndPasswordsSixToTwentyCharacters() {
        assertTrue(InputValidator.isValidAccount("user@example.com"));
        assertFalse(InputValidator.isValidAccount("user@"));
        assertFalse(InputValidator.isValidAccount(""));
        assertFalse(InputValidator.isValidPassword("12345"));
        assertTrue(InputValidator.isValidPassword("123456"));
        assertTrue(InputValidator.validatePassword("12345678901234567890"));
        assertFalse(InputValidator.validatePassword("123456789012345678901"));
    }

    @Test
    public void phoneNumbersAreCheckedForTheirCountryCode() {
        assertTrue(InputValidator.validateAccount("US", "1", "6502530000"));
        assertTrue(InputValidator.validateAccount("US", "+1", "6502530000"));
        assertFalse(InputValidator.validateAccount("US", "1", "12"));
        assertFalse(InputValidator.validateAccount("US", "", "6502530000"));
    }

    @Test
    public void countsAreShortenedFromAThousand() {
        assertEquals("999", InputValidator.formatCount(999));
        assertEquals("1K", InputValidator.formatCount(1000));
        assertEquals("1.5K", InputValidator.formatCount(1500));
        assertEquals("2.3M", InputValidator.formatCount(2300000));
    }
}
