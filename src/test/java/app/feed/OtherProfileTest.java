package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.net.request.BindRequest;
import app.session4.NamedItem;
import app.session4.RoomBean;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Another user's profile, opened as the app opens it, asks for that user and shows the answer. */
@RunWith(RobolectricTestRunner.class)
public class OtherProfileTest {

    private ActivityController<ProfileActivity> controller;
    private ActivityController<BannerPreviewActivity> preview;

    @After
    public void tearDown() {
        controller.destroy();
        if (preview != null) {
            preview.destroy();
        }
        HttpManager.instance = null;
    }

    @Test
    public void theAnsweredUserIsShownAndTheLoadingCoverGoes() {
        final List<HttpMsg> sent = new ArrayList<>();
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                sent.add(msg);
                return 1;
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        ProfileActivity.openProfile(1, app, "u-2");
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(ProfileActivity.class, intent).create();
        ProfileActivity page = controller.get();
        assertTrue(page.mTipDialogNew.visible);

        RoomBean user = new RoomBean();
        user.uid = "u-2";
        user.nickname = "Carol";
        user.avatarUrl = "http://localhost/carol.png";
        user.rankName = "Lv.12";
        ((BindRequest) sent.get(sent.size() - 1)).callback.onEvent(1, user);
        ShadowLooper.idleMainLooper();

        assertFalse(page.mTipDialogNew.visible);
        assertEquals("Carol", page.nicknameView.getText().toString());
        assertEquals("Lv.12", page.levelView.privilegeIconView.statusText.getText().toString());
        assertTrue(String.valueOf(page.avatarView.portraitView.imageUri).endsWith("carol.png"));
    }

    @Test
    public void anAnswerWithoutTheUserIsAFailure() {
        final List<HttpMsg> sent = new ArrayList<>();
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                sent.add(msg);
                return 1;
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        ProfileActivity.openProfile(1, app, "u-2");
        controller = Robolectric.buildActivity(ProfileActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).create();

        assertEquals(2, ((BindRequest) sent.get(sent.size() - 1)).parseErrorCode("{}"));
    }

    @Test
    @Config(qualifiers = "ar")
    public void inARightToLeftLocaleTheTappedFirstGiftIsShownAsPageOne() {
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                return 1;
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        ProfileActivity.openProfile(1, app, "u-2");
        controller = Robolectric.buildActivity(ProfileActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).create();
        ArrayList<NamedItem> gifts = new ArrayList<>();
        gifts.add(new NamedItem("rose", "http://localhost/rose.png", "g1", 1));
        gifts.add(new NamedItem("ring", "http://localhost/ring.png", "g2", 1));
        gifts.add(new NamedItem("car", "http://localhost/car.png", "g3", 1));
        new GiftItemClickListener(controller.get(), gifts).onSelect(gifts.get(0));
        preview = Robolectric.buildActivity(BannerPreviewActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).create();
        ShadowLooper.idleMainLooper();

        BannerPreviewActivity page = preview.get();
        assertEquals(0, page.bannerView.getCurrentPosition());
        String label = page.indexText.getText().toString();
        assertTrue(label, label.startsWith("1") && label.endsWith("3"));
    }
}
