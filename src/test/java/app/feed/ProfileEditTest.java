package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.net.request.BIN;
import app.net.request.BindRequest;
import app.session4.RoomBean;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.live.R;
import com.lorvavan.user.dialog.AboutMeEditDialog;
import com.lorvavan.user.dialog.NameHeadEditDialog;

import java.util.ArrayList;
import java.util.List;

import app.start.DialogHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * On the own profile page the name and about-me dialogs edit the page's profile, which the page sends as the
 * profile update and shows once the server takes it; the dialog's avatar opens the avatar picker.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    private final List<HttpMsg> sent = new ArrayList<>();
    private ActivityController<ProfileActivity2> controller;
    private ProfileActivity2 page;

    @Before
    public void openOwnProfile() {
        DialogHost.watchActivities();
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                sent.add(msg);
                return 1;
            }
        };
        controller = Robolectric.buildActivity(ProfileActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity2.class)).create();
        page = controller.get();
        try {
            controller.start();
        } catch (IllegalArgumentException firstLaunchReminder) {
            // coming to the foreground, the app schedules its reminder, whose push id is a hidden string (empty here)
        }
        controller.resume();
        RoomBean me = new RoomBean();
        me.uid = "me-1";
        me.name = "Bob";
        me.title = "hi";
        lastSent(BindRequest.class).callback.onEvent(1, me);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        controller.destroy();
        HttpManager.instance = null;
    }

    private <T extends HttpMsg> T lastSent(Class<T> type) {
        HttpMsg msg = sent.get(sent.size() - 1);
        assertTrue(String.valueOf(msg), type.isInstance(msg));
        return type.cast(msg);
    }

    @Test
    public void confirmedEditsAreSentAndShownAndTheAvatarOpensThePicker() {
        page.photoView.findViewById(R.id.ga).performClick();
        NameHeadEditDialog dialog = DialogHost.shown(page.getSupportFragmentManager(), NameHeadEditDialog.class);
        assertNotNull(dialog);
        dialog.nameEdit.setText("Alice");
        dialog.confirmText.performClick();

        BIN update = lastSent(BIN.class);
        assertEquals("Alice", update.user.name);
        update.callback.onEvent(1, update.user);
        ShadowLooper.idleMainLooper();
        assertEquals("Alice", page.photoView.nameView.getText().toString());

        page.aboutMeView.actionButton.performClick();
        AboutMeEditDialog aboutMe = DialogHost.shown(page.getSupportFragmentManager(), AboutMeEditDialog.class);
        aboutMe.contentEdit.setText("likes chess");
        aboutMe.confirmText.performClick();
        assertEquals("likes chess", lastSent(BIN.class).user.title);

        page.photoView.findViewById(R.id.ga).performClick();
        DialogHost.shown(page.getSupportFragmentManager(), NameHeadEditDialog.class).avatarImage.performClick();
        assertNotNull("the avatar picker's uploader is made", page.avatarUploader);
    }

    @Test
    public void theLastRankOfTheListIsShown() {
        String[] ranks = page.getResources().getStringArray(R.array.e);
        RoomBean me = new RoomBean();
        me.uid = "me-1";
        me.countA = ranks.length;
        BindRequest load = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof BindRequest) {
                load = (BindRequest) msg;
            }
        }
        load.callback.onEvent(1, me);
        ShadowLooper.idleMainLooper();
        assertTrue(page.photoView.thirdCountView.getText().toString().endsWith(ranks[ranks.length - 1]));
    }
}
