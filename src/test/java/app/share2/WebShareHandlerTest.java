package app.share2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lorvavan.audio.share.ShareData;
import com.lorvavan.audio.share.ShareType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebShareHandlerTest {

    private static ShareData link(String title, String linkContent, String url) {
        ShareData data = new ShareData(ShareData.newBuilder());
        data.setShareType(ShareType.Link);
        data.setShareTitle(title);
        data.setShareLinkContent(linkContent);
        data.setShareUrl(url);
        return data;
    }

    @Test
    public void sharingALinkSendsItsTitleAndUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new WebShareHandler().share(activity, link("Live now", "Come and watch", "https://share.test/r/42"), null);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Live now https://share.test/r/42", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void linkTextPutsTheContentBeforeTheUrlOnlyWhenAskedAndPresent() {
        assertEquals("Come and watch https://share.test/r/42",
                ShareTextBuilder.buildShareText(link("t", "Come and watch", "https://share.test/r/42"), true));
        assertEquals("https://share.test/r/42",
                ShareTextBuilder.buildShareText(link("t", "Come and watch", "https://share.test/r/42"), false));
        assertEquals("https://share.test/r/42",
                ShareTextBuilder.buildShareText(link("t", "", "https://share.test/r/42"), true));
    }
}
