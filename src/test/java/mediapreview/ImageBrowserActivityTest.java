package mediapreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.bridge2.AppBridge;
import app.config8.MainApplication;
import app.context.AppGlobals;

import com.galvatix.video.chat.msgcontent.ChatImageContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Media: image viewer. A tapped chat image opens the image browser through the app's bridge at that image:
 * the pager shows it with its number among the chat's images, swiping updates the number, and back closes the
 * browser after its dismiss animation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ImageBrowserActivityTest {

    @Test
    public void aTappedChatImageIsBrowsedAmongTheOthers() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Object> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ChatImageContent image = new ChatImageContent();
            image.setOriginalUrl("file:///sdcard/DCIM/photo" + i + ".jpg");
            images.add(image);
        }
        ((AppBridge) AppGlobals.settings).openImageBrowser(chat, images, 1, new View(chat));
        Intent opened = shadowOf(chat).getNextStartedActivity();
        ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class, opened).create().get();
        ShadowLooper.idleMainLooper();

        assertEquals(3, browser.viewPager.getAdapter().getCount());
        assertEquals(1, browser.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, browser.numberText.getVisibility());
        assertEquals("2/3", browser.numberText.getText().toString());

        browser.viewPager.setCurrentItem(2);
        assertEquals("3/3", browser.numberText.getText().toString());

        browser.onBackPressed();
        assertFalse(browser.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(browser.isFinishing());
    }
}
