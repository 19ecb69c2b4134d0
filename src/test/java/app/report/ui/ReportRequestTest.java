package app.report.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The report screen's request: each caller's builder names fill the request's fields, and it survives a Parcel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportRequestTest {

    @Test
    public void roomReportFromTheExitDialogGoesThroughTheIntentParcel() {
        ReportRequest.Builder builder = new ReportRequest.Builder();
        builder.reportTarget = ReportRequest.ReportTarget.ROOM.getValue();
        builder.roomNumber = "8801";
        builder.toId = "owner-1";
        builder.pid = "room-7";
        builder.source = ReportRequest.ReportType.ROOM.getValue();

        Parcel parcel = Parcel.obtain();
        new ReportRequest(builder).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ReportRequest request = ReportRequest.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(ReportRequest.ReportTarget.ROOM.getValue(), request.targetType);
        assertEquals(ReportRequest.ReportType.ROOM.getValue(), request.reportType);
        assertEquals("room-7", request.targetId);
        assertEquals("owner-1", request.ownerId);
        assertEquals("8801", request.extraText);
    }

    @Test
    public void eachCallersNamesFillTheSameFields() {
        ReportRequest.ReportRequestBuilder profile = new ReportRequest.ReportRequestBuilder();
        profile.icon = "icon.png";
        profile.desc = "Ann";
        profile.targetId = "u1";
        profile.ownerId = "u1-owner";
        profile.targetType = ReportRequest.ReportTarget.USER.getValue();
        ReportRequest fromProfile = new ReportRequest(profile);

        ReportRequest.Builder letter = new ReportRequest.Builder();
        letter.displayName = "Ann";
        letter.userId = "u1";
        letter.legionId = "";
        letter.messageUid = "m9";
        letter.target = ReportRequest.ReportTarget.USER.getValue();
        letter.type = ReportRequest.ReportType.LETTER.getValue();
        ReportRequest fromLetter = new ReportRequest(letter);

        assertEquals(fromProfile.targetType, fromLetter.targetType);
        assertEquals("u1", fromProfile.targetId);
        assertEquals("u1", fromLetter.targetId);
        assertEquals("Ann", fromProfile.detailText);
        assertEquals("Ann", fromLetter.detailText);
        assertEquals("icon.png", fromProfile.imageUrl);
        // an empty legion id gives way to the message id
        assertEquals("m9", fromLetter.extraText);
        assertEquals(ReportRequest.ReportType.LETTER.getValue(), fromLetter.reportType);
    }

    @Test
    public void missingNamesLeaveEmptyTextNotNull() {
        ReportRequest request = new ReportRequest(new ReportRequest.Builder());
        assertEquals("", request.targetId);
        assertEquals("", request.extraText);
        assertEquals(0, request.targetType);
    }
}
