package app.ui7;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lorvavan.live.R;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen's clear-cache entry asks first: cancel keeps the cached files, confirm deletes them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void clearingTheCacheWaitsForTheUsersConfirmation() throws IOException {
        // the screen is only created: its onStart runs into MainApplication's first-launch reminder (hidden push id)
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).create().get();
        File cached = new File(screen.getCacheDir(), "cached-page");
        assertTrue(cached.createNewFile());

        screen.findViewById(R.id.amh).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue("cancel keeps the cache", cached.exists());

        screen.findViewById(R.id.amh).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse("confirm clears it", cached.exists());
    }
}
