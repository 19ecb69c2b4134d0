package com.lorvavan.game.match.message;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J08: a game match message carries its bean through a parcel, as GameMatchMessage writes and reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageTypesTest {

    private static MessageTypes.UserInfo player(String name, int level) {
        MessageTypes.UserInfo user = new MessageTypes.UserInfo();
        user.nickname = name;
        user.avatarUrl = "https://img/" + name;
        user.level = level;
        user.rank = level * 10;
        user.signature = "hi " + name;
        return user;
    }

    @Test
    public void aMatchConversationKeepsBothPlayersAcrossTheParcel() {
        MessageTypes.ConversationRecord record = new MessageTypes.ConversationRecord();
        record.from = player("ann", 3);
        record.to = player("bob", 7);
        record.timestamp = 1700000000123L;
        record.status = 2;
        record.text = "match found";
        record.caption = "play";
        record.tag = "pk";

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(record, 0);
        parcel.setDataPosition(0);
        MessageTypes.ConversationRecord read = parcel.readParcelable(MessageTypes.ConversationRecord.class.getClassLoader());
        parcel.recycle();

        assertEquals("ann", read.from.nickname);
        assertEquals(30, read.from.rank);
        assertEquals("bob", read.to.nickname);
        assertEquals("hi bob", read.to.signature);
        assertEquals(1700000000123L, read.timestamp);
        assertEquals(2, read.status);
        assertEquals("match found", read.text);
        assertEquals("pk", read.tag);
    }

    @Test
    public void timedTagAndExpiringKeyKeepTheirFieldOrder() {
        MessageTypes.TimedTag tag = new MessageTypes.TimedTag();
        tag.tag = "start";
        tag.time = 42L;
        MessageTypes.ExpiringKey key = new MessageTypes.ExpiringKey();
        key.key = "k";
        key.createdAt = 1L;
        key.updatedAt = 2L;
        key.expiresAt = 3L;

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(tag, 0);
        parcel.writeParcelable(key, 0);
        parcel.setDataPosition(0);
        MessageTypes.TimedTag readTag = parcel.readParcelable(MessageTypes.TimedTag.class.getClassLoader());
        MessageTypes.ExpiringKey readKey = parcel.readParcelable(MessageTypes.ExpiringKey.class.getClassLoader());
        parcel.recycle();

        assertEquals("start", readTag.tag);
        assertEquals(42L, readTag.time);
        assertEquals("k", readKey.key);
        assertEquals(1L, readKey.createdAt);
        assertEquals(2L, readKey.updatedAt);
        assertEquals(3L, readKey.expiresAt);
    }
}
