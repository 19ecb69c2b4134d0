package com.zalvirix.immsgmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A room decoration carried by room messages survives the parcel between screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomDecorTest {

    private static RoomDecor roundTrip(RoomDecor decor) {
        Parcel parcel = Parcel.obtain();
        try {
            decor.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return RoomDecor.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void everyFieldComesBackInItsPlace() {
        RoomDecor decor = new RoomDecor();
        decor.title = "Party";
        decor.type = "frame";
        RoomDecor.DecorDetail detail = new RoomDecor.DecorDetail();
        detail.title = "title";
        detail.subtitle = "subtitle";
        detail.iconUrl = "icon.png";
        detail.backgroundUrl = "bg.png";
        detail.color = "#ff8800";
        decor.detail = detail;

        RoomDecor copy = roundTrip(decor);
        assertEquals("Party", copy.title);
        assertEquals("frame", copy.type);
        assertEquals("title", copy.detail.title);
        assertEquals("subtitle", copy.detail.subtitle);
        assertEquals("icon.png", copy.detail.iconUrl);
        assertEquals("bg.png", copy.detail.backgroundUrl);
        assertEquals("#ff8800", copy.detail.color);
    }

    @Test
    public void aDecorWithoutDetailStaysWithout() {
        RoomDecor decor = new RoomDecor();
        decor.title = "Plain";
        decor.type = "none";
        RoomDecor copy = roundTrip(decor);
        assertEquals("Plain", copy.title);
        assertNull(copy.detail);
    }
}
