/*
 * Full-screen vertical pager over the seats of a room. launch packs a Credential and a RoomBean
 * into the intent. onCreate reads them back, builds one Notice page per seat, opens on the
 * launching credential's page and keeps the adapter's current fragment. As its own lifecycle
 * observer, the activity pauses and resumes that fragment's video. When the extras or seats are
 * missing, it shows a toast and finishes.
 */
package app.feed;

import app.ui7.FloatingActivity;
import app.home3.ProfileCardFragment;
import app.home3.RecommendPager;
import app.home3.TabPagerAdapter;
import app.session4.Credential;
import app.session4.RoomBean;
import app.ad.Notice;
import app.live.config.ToastUtils;
import immersive.ImmersiveUtil;
import app.invite2.PageChangeListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.lorvavan.live.R;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class PagerActivity extends FloatingActivity implements LifecycleEventObserver {

    /**
     * Both extra keys are set once in the static block below and used by launch and onCreate
     * alike, so writes and reads always use the same keys.
     */
    public static final String EXTRA_ITEM;
    public static final String EXTRA_INFO;
    /**
     * The credential the screen was opened for; its position in items, found through equals, picks
     * the starting page.
     */
    public Credential currentItem;
    /**
     * One page per seat, in seat order, so a page index is also an index into items.
     */
    public final ArrayList<Notice> pages = new ArrayList<>();
    public RecommendPager viewPager;

    public List<Credential> items;
    public RoomBean room;
    public TabPagerAdapter adapter;
    public ProfileCardFragment currentFragment;

    public int lastPosition = 0;

    public int currentIndex = 0;
    /** The page last reported selected; it becomes current once scrolling settles. */
    public int unusedIndex = 0;
    /**
     * Set before super.onDestroy runs, so code that checks it during teardown already sees true.
     */
    public boolean destroyed;

    static {
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_ITEM = decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_INFO = decoder.decode(new byte[]{}, new byte[]{});
    }

    public static void launch(Context context, Credential data, RoomBean room) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ITEM, data);
        bundle.putParcelable(EXTRA_INFO, room);
        intent.setClass(context, PagerActivity.class);
        intent.putExtras(bundle);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveUtil.applyStatusBarColor(getWindow(), Color.WHITE);
        setContentView(R.layout.cl);

        // Missing extras leave items null, which sends control to the toast-and-finish branch
        // below.
        if (getIntent() != null && getIntent().getExtras() != null) {
            currentItem = getIntent().getExtras().getParcelable(EXTRA_ITEM);
            room = getIntent().getExtras().getParcelable(EXTRA_INFO);
            if (room != null) {
                items = room.seats;
            }
        }
        // The observer is added before the pager exists. This is harmless because the callbacks
        // check currentFragment for null.
        getLifecycle().addObserver(this);

        viewPager = findViewById(R.id.dgq);
        ImmersiveUtil.applyNavBarInsets(findViewById(R.id.bui));
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));

        if (null != items && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                // Every page copies the same room fields; only title and link differ, taken from
                // that seat's key and token.
                Notice Notice = new Notice();
                Notice.width = room.pageSize;
                Notice.imageUrl = room.coverImage;
                Notice.summary = room.summary;
                Notice.height = 1;
                Notice.key = room.roomKey;
                Notice.position = room.getServerId();
                Notice.title = items.get(i).key;
                Notice.link = items.get(i).token;
                int type = items.get(i).type;
                Notice.sequence = 1;
                pages.add(Notice);
            }
            int index = 0;
            if (items != null) {
                // indexOf returns -1 when currentItem is not among the seats. That value goes
                // unchanged to the adapter, setCurrentItem and currentIndex.
                index = items.indexOf(currentItem);
            }
            adapter = new TabPagerAdapter(getSupportFragmentManager(), index, pages);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(index);
            currentIndex = index;
            // Only this fragment gets the video pause and resume calls in onStateChanged.
            currentFragment = adapter.currentFragment();
        } else {
            ToastUtils.showToastRes(this, R.string.akm, Toast.LENGTH_SHORT);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
        // Removing the observer after super.onDestroy means it still receives the destroy event,
        // which it ignores.
        getLifecycle().removeObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Both pause and stop pause the video, so it can receive two pause calls in a row. Only
        // resume restarts it, and all other events are ignored.
        switch (event) {
            case ON_PAUSE:
            case ON_STOP:
                if (currentFragment != null) {
                    currentFragment.pauseVideo();
                }
                break;
            case ON_RESUME:
                if (currentFragment != null) {
                    currentFragment.resumeVideo();
                }
                break;
        }
    }

}
