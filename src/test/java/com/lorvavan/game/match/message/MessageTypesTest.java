package com.lorvavan.game.match.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageTypesTest {

    @Test
    public void gameMatchMessageWithItsSenderSurvivesTheParcelBetweenScreens() {
        MessageTypes.UserInfo sender = new MessageTypes.UserInfo();
        sender.nickname = "nick";
        sender.avatarUrl = "face";
        sender.badgeUrl = "badge";
        sender.level = 7;
        sender.rank = 2;
        sender.signature = "hi there";

        Parcel in = Parcel.obtain();
        in.writeInt(3);
        in.writeString("let's play");
        in.writeParcelable(null, 0);
        in.writeParcelable(sender, 0);
        in.setDataPosition(0);
        MessageTypes.MessageEntry entry = MessageTypes.MessageEntry.CREATOR.createFromParcel(in);
        in.recycle();

        Parcel out = Parcel.obtain();
        entry.writeToParcel(out, 0);
        out.setDataPosition(0);
        MessageTypes.MessageEntry copy = MessageTypes.MessageEntry.CREATOR.createFromParcel(out);
        out.recycle();

        assertEquals(3, copy.type);
        assertEquals("let's play", copy.content);
        assertNull(copy.attachment);
        assertEquals("nick", copy.sender.nickname);
        assertEquals("face", copy.sender.avatarUrl);
        assertEquals("badge", copy.sender.badgeUrl);
        assertEquals(7, copy.sender.level);
        assertEquals(2, copy.sender.rank);
        assertEquals("hi there", copy.sender.signature);
    }
}
