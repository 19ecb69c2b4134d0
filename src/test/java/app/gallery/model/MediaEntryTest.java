package app.gallery.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.os.Parcel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaEntryTest {

    private static MediaEntry entry(long score, String uri) {
        MediaEntry entry = new MediaEntry();
        entry.score = score;
        entry.coverUri = uri == null ? null : Uri.parse(uri);
        return entry;
    }

    @Test
    public void aPickedImageSurvivesTheParcelBetweenScreens() {
        MediaEntry picked = entry(7, "content://media/external/images/media/42");
        picked.title = "Camera";
        picked.path = "/sdcard/DCIM/a.jpg";
        picked.width = 640;
        picked.height = 480;
        picked.count = 3;
        picked.selected = true;

        Parcel parcel = Parcel.obtain();
        picked.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MediaEntry copy = MediaEntry.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("Camera", copy.title);
        assertEquals("/sdcard/DCIM/a.jpg", copy.path);
        assertEquals(640, copy.width);
        assertEquals(480, copy.height);
        assertEquals(3, copy.count);
        assertTrue(copy.selected);
        assertEquals(picked, copy);
    }

    @Test
    public void sortingPutsTheHighestScoreFirst() {
        MediaEntry low = entry(1, null);
        MediaEntry high = entry(9, null);
        MediaEntry mid = entry(5, null);
        List<MediaEntry> list = new ArrayList<>(Arrays.asList(low, high, mid));

        Collections.sort(list);

        assertEquals(Arrays.asList(high, mid, low), list);
    }

    @Test
    public void entriesAreTheSameImageOnlyByTheirCoverUri() {
        assertEquals(entry(1, "content://a/1"), entry(2, "content://a/1"));
        assertNotEquals(entry(1, "content://a/1"), entry(1, "content://a/2"));
        assertNotEquals(entry(1, null), entry(1, null));
    }
}
