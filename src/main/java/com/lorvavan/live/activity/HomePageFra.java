/*
 * Runs a home screen whose body is a ViewPager of tab fragments driven by a bottom navigation bar.
 * onCreate subscribes to EventHub and LetterNotifier and creates the idle timer, while
 * onCreateView inflates the layout and posts the real wiring to the handler. That posted setup
 * reads the tab list from the HomeTabPage held in PayResultHandler.payContext, builds the adapter,
 * moves to the feature tab and starts an ActionDispatcher. The fragment and its adapter share the
 * fragments list: slot i holds the live child for pager position i or null, and currentPage
 * indexes into it. onPause stamps the idle timer and onResume restarts its task once enough
 * minutes have passed; onDestroy undoes the subscriptions and cancels the timer.
 */
package com.lorvavan.live.activity;

import app.widget.ImageView2;
import app.widget.LockableViewPager;

import app.log.FileLogger;

import app.resource.ResourceHelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.skin.view.SkinTextView;

import com.zalvirix.immsgmodel.RoomInviteGameMessage;
import com.lorvavan.homepage.AbstractHomePage;
import com.lorvavan.homepage.HomeMarker;
import com.lorvavan.homepage.HomeTabPage;
import com.lorvavan.homepage.fra.HomeTabBaseFragment;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.letter.message.rong.LetterSysMsgContent;
import com.lorvavan.letter.message.rong.audio.RoomInviteMessage;
import com.lorvavan.letter.message.rong.audio.RoomKickOutMessage;
import com.lorvavan.letter.message.rong.audio.UserBlockMessage;
import com.lorvavan.live.R;
import com.lorvavan.user.VideoListFragment;
import com.lorvavan.user.fra.BaseFra;
import com.lorvavan.videochat.msg.MatchTaskScheduleMsg;
import com.lorvavan.videochat.msg.VideoChatCallSuccessMsg;

import app.link2.MessageSession;

import app.analytics3.ChatMessageListener;
import app.analytics3.LetterNotifier;

import app.bridge.ChatUtils;
import app.bridge.ViewUtils;

import app.feed2.ActionDispatcher;
import app.feed2.StubHolderB;

import app.home2.HomePageClickListener;
import app.home2.IndicatorTabRunnable;

import app.payment2.PayResultHandler;
import app.payment2.TabProvider;

import app.chat.report.ViewHelper;

import app.session4.SessionManager;

import app.metadata.ConfigHolder;
import app.metadata.ValueHolder;

import app.request6.MessageRequest2;

import app.dispatch3.TaskInfo;

import app.util3.TimedAction;
import app.util3.TimedActionRunnable;

import codec.StringDecoder;

import navigation.BottomNavBar;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import codec.DecoderHolder;

import event.EventHub;

import app.text.ConvertHelper;

/**
 * Listens for chat events through LetterNotifier and for EventHub events through
 * onEventMainThread, and receives clicks as a View.OnClickListener. Most lifecycle callbacks also
 * write a log line tagged with logTag, the instance hash and the thread tag.
 */
public class HomePageFra extends BaseFra implements View.OnClickListener, ChatMessageListener {
    /**
     * Built once in the static block and used as the tag for most log lines here and as the
     * argument to the idle TimedAction.
     */
    public static final String logTag;
    /**
     * Static, so every instance shares it; onPageSelected rewrites it with the selected position
     * and, when that child exists, the child fragment's simple class name, and the old value is
     * logged first.
     */
    public static String pageState;

    public BottomNavBar bottomNavBar;
    public ViewPager viewPager;
    /**
     * Built fresh in each posted setup run; it holds the same fragments and tabs list objects as
     * this fragment, not copies.
     */
    public ViewPagerAdapter pagerAdapter;

    /**
     * Filled from HomeTabPage.getTabs() only when it is null or holds no entries, so a list
     * already present is kept when the view is set up again.
     */
    public List<TabProvider> tabs;
    /**
     * Indexed by pager position and shared by reference with the adapter: instantiateItem pads it
     * with nulls and fills a slot, and destroyItem nulls the slot again. Any index read from it
     * must be bounds-checked and null-checked.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Set by the adapter's getItem each time it creates a VideoListFragment, so it points to the
     * most recently created one; onActivityResult forwards to it.
     */
    public VideoListFragment videoListFragment;
    /**
     * Stays -1 until the posted setup looks up the feature tab, and may remain -1 if no tab
     * matches; readers check that it is 0 or more and less than fragments.size() before indexing.
     */
    public int currentPage = -1;
    /**
     * Created in onCreate. onPause stamps lastTime, onResume compares against it, and onDestroy
     * resets it to -1 so the resume check is skipped.
     */
    public TimedAction idleTimer;
    /**
     * Set in onAttachFragment when the first child attaches; fragmentReady is only set while this
     * is true.
     */
    public boolean fragmentAttached;
    public boolean fragmentReady;
    /**
     * True from onPause until the next onResume has run its idle check, which limits that check to
     * resumes that follow a pause.
     */
    public boolean paused;

    /**
     * Becomes true on the first run of tickTask; every later run sees it and returns early.
     */
    public boolean initialized;

    static {
        // Builds logTag by XORing each byte with the two-byte key and decoding the result as
        // UTF-8; the same loop shape appears in most methods below for their log text.
        byte[] bytes = {};
        byte[] key = {-67, -121};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            // Wraps the key index so the key repeats over longer input: bytes 0, 1, 2, 3 use key
            // bytes 0, 1, 0, 1.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        logTag = new String(bytes, charset);
        new HashMap<>();
        // Initializes the shared page state when the class loads, before any instance can log or
        // overwrite it.
        pageState = "";
    }

    /**
     * Logs each construction with hashCode() and the thread tag, so log lines from separate
     * instances can be told apart.
     */
    public HomePageFra(){
        byte[] bytes = {};
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(bytes, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        FileLogger.logTagged(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}) + hashCode() + getThreadTag());
    }

    /**
     * Called by EventHub after onCreate registers this fragment. In this class disposable is only
     * assigned in the posted setup, so an event arriving before that finds it null and is ignored.
     */
    public void onEventMainThread(StubHolderB event)  {

        if(disposable!=null)
            disposable.reportStop();
    }

    /**
     * Forwards every result to the VideoListFragment that getItem created last, if any, after the
     * base class has handled it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (videoListFragment != null) {
            videoListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Logs the attach with the thread tag; the log text is built with the same repeating-key XOR.
     */
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        String tag = logTag;
        StringBuilder builder = new StringBuilder();
        byte[] bytes = {};
        byte[] key = {37, -61};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logTagged(tag, builder.append(new String(bytes, charset)).append(getThreadTag()).toString());
    }

    /**
     * Runs for each child fragment attach. It marks the fragment as attached and, for customized
     * sessions, makes sure the shared ValueHolder exists and carries a config.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        String tag = logTag;
        StringBuilder builder = new StringBuilder();
        byte[] bytes = {};
        byte[] key = {1, 78};
        int index = 0;
        int keyIndex = 0;
        while (index < bytes.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logTagged(tag, builder.append(new String(bytes, charset)).append(getThreadTag()).toString());
        fragmentAttached =true;
        if(SessionManager.instance.isCustomized()) {
            // Double-checked locking: the second null test inside the lock stops two threads that
            // both passed the first test from each creating a ValueHolder.
            if (ValueHolder.instance == null) {
                synchronized (ValueHolder.class) {
                    if (ValueHolder.instance == null) {
                        ValueHolder.instance = new ValueHolder(0);
                    }
                }
            }
            // Fails right away with NullPointerException when the holder's value has no config,
            // and with ClassCastException when that value is not a ConfigHolder.
            Objects.requireNonNull(((ConfigHolder) ValueHolder.instance.value).config);
            // fragmentAttached was just set, so this flips fragmentReady only on the first
            // customized attach; it never goes back to false.
            if (fragmentAttached && !fragmentReady) {
                fragmentReady =true;
            }
        }
    }

    /**
     * Subscribes to both event sources here; onDestroy removes both, so the subscriptions cover
     * the whole created span of the fragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checking first means a second onCreate on the same instance does not ask EventHub to
        // register it again.
        if (!EventHub.instance().isRegistered(this)) {
            EventHub.instance().register(this);
        }
        LetterNotifier.getInstance().addListener(this, true);

        // A new timer per onCreate; onPause and onResume read and change its lastTime.
        idleTimer=new TimedAction(logTag);
        StringBuilder builder = new StringBuilder();
        byte[] bytes = {};
        byte[] key = {-45, -26};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The log line is prefix + savedInstanceState + suffix + hashCode() + thread tag; each
        // piece is decoded with the same XOR loop.
        StringBuilder stateBuilder = builder.append(new String(bytes, charset)).append(savedInstanceState);
        byte[] suffixBytes = {};
        byte[] suffixKey = {54, 120};
        int suffixLength = suffixBytes.length;
        int suffixKeyLength = suffixKey.length;
        int suffixIndex = 0;
        int suffixKeyIndex = 0;
        while (suffixIndex < suffixLength) {
            if (suffixKeyIndex >= suffixKeyLength) {
                suffixKeyIndex = 0;
            }
            suffixBytes[suffixIndex] ^= suffixKey[suffixKeyIndex];
            suffixIndex++;
            suffixKeyIndex++;
        }
        Charset suffixCharset = StandardCharsets.UTF_8;
        FileLogger.logTagged(logTag, stateBuilder.append(new String(suffixBytes, suffixCharset))
                .append(hashCode()).append(getThreadTag()).toString());
    }

    /**
     * Returns the view at once and defers wiring to a handler post, so viewPager, bottomNavBar,
     * pagerAdapter and disposable stay unset until that runnable runs.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        byte[] bytes = {};
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(bytes, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        Objects.toString(container);
        decoder.decode(new byte[]{}, new byte[]{});
        Objects.toString(rootView);
        FileLogger.logTagged(logTag, decoder.decode(new byte[]{}, new byte[]{})
                + savedInstanceState
                + decoder.decode(new byte[]{}, new byte[]{}) + rootView
                + decoder.decode(new byte[]{}, new byte[]{}) + hashCode() + getThreadTag());
        // The inflated view is kept in rootView and nothing here clears it, not even
        // onDestroyView, so a later onCreateView returns the same view without inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ip, container, false);
        }

        // Runs after onCreateView has returned, so rootView is ready to search for the tab views.
        handler.post(new Runnable() {
            @Override
            public void run() {
                String startTag = logTag;
                StringBuilder startBuilder = new StringBuilder();
                byte[] startBytes = {};
                byte[] startKey = {-85, 33};
                int startIndex = 0;
                int startKeyIndex = 0;
                while (startIndex < startBytes.length) {
                    if (startKeyIndex >= 2) {
                        startKeyIndex = 0;
                    }
                    startBytes[startIndex] ^= startKey[startKeyIndex];
                    startIndex++;
                    startKeyIndex++;
                }
                Charset startCharset = StandardCharsets.UTF_8;
                FileLogger.logTagged(startTag, startBuilder.append(new String(startBytes, startCharset))
                        .append(getThreadTag()).toString());
                // Installs a HomeTabPage only when nothing is set. Every cast of payContext below,
                // to HomeTabPage, HomeMarker or AbstractHomePage, relies on it being that type.
                if (PayResultHandler.getInstance().payContext == null) {
                    PayResultHandler.getInstance().payContext = new HomeTabPage();
                }
                ImageView2 icLetterNew = (ImageView2) rootView.findViewById(R.id.bba);
                icLetterNew.setOnClickListener(new HomePageClickListener(HomePageFra.this));

                bottomNavBar = (BottomNavBar) rootView.findViewById(R.id.bmf);

                viewPager = rootView.findViewById(R.id.agb);
                // Adds the listener on each setup run; it keeps currentPage, pageState and the tab
                // styles in step with the pager.
                viewPager.addOnPageChangeListener(pageChangeListener);

                // Clears the shared list before the new adapter starts filling slots through
                // instantiateItem, so stale children from an earlier adapter are not indexed.
                fragments.clear();
                if (tabs == null || tabs.isEmpty()) {
                    tabs = ((HomeTabPage) PayResultHandler.getInstance().payContext).getTabs();
                }

                // Adapter and fragment share the same list objects, so slots the adapter writes
                // are visible through fragments and currentPage.
                pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, tabs, HomePageFra.this);
                viewPager.setAdapter(pagerAdapter);

                // Binds the nav bar before styling, because updateTabStyles reads tab views from
                // the bar; tab 0 starts out styled as selected.
                bottomNavBar.setViewPager(viewPager);
                updateTabStyles(0);
                handler.post(new IndicatorTabRunnable(HomePageFra.this));
                bottomNavBar.setOnNavigationClickListener(null);

                // A new dispatcher per setup run; tickTask is registered under actionCode1 and
                // reportStart is called after the target tab has been chosen.
                disposable=new ActionDispatcher();
                if(tickTask!=null)
                    disposable.actions.put(ActionDispatcher.actionCode1, tickTask);

                String tabTag = logTag;
                StringBuilder tabBuilder = new StringBuilder();
                byte[] tabBytes = {};
                byte[] tabKey = {-44, 22};
                int tabIndex = 0;
                int tabKeyIndex = 0;
                while (tabIndex < tabBytes.length) {
                    if (tabKeyIndex >= 2) {
                        tabKeyIndex = 0;
                    }
                    tabBytes[tabIndex] ^= tabKey[tabKeyIndex];
                    tabIndex++;
                    tabKeyIndex++;
                }
                Charset tabCharset = StandardCharsets.UTF_8;
                FileLogger.logTagged(tabTag, tabBuilder.append(new String(tabBytes, tabCharset))
                        .append(getThreadTag()).toString());

                // position of the feature tab; the last matching tab wins
                AbstractHomePage.TabType type = AbstractHomePage.TabType.TAB_FEATURE;
                HomeMarker home = (HomeMarker) PayResultHandler.getInstance().payContext;
                List<TabProvider> tabList = tabs;
                AbstractHomePage page = (AbstractHomePage) home;
                // Falls back to the page's own tab list when the field is still null.
                if (tabList == null) {
                    tabList = ((HomeTabPage) page).getTabs();
                }
                String tabNumber = type.getTabNumber();
                int targetIndex = -1;
                // Worked example: if the tab numbers are [X, F, F] and F is the feature number,
                // matches at 1 and 2 leave targetIndex at 2; with no match it stays -1.
                for (int position = 0; position < tabList.size(); position++) {
                    if (TextUtils.equals(tabNumber, tabList.get(position).getTabNumber())) {
                        targetIndex = position;
                    }
                }
                if (targetIndex == -1) {
                    String featureTabNumber = AbstractHomePage.TabType.TAB_FEATURE.getTabNumber();
                    for (int position = 0; position < tabList.size(); position++) {
                        if (TextUtils.equals(featureTabNumber, tabList.get(position).getTabNumber())) {
                            targetIndex = position;
                        }
                    }
                }
                // Recorded before the pager moves. A successful setCurrentItem then fires
                // onPageSelected, which sets currentPage again and restyles the tabs.
                currentPage = targetIndex;
                String pageTag = logTag;
                StringBuilder pageBuilder = new StringBuilder();
                byte[] pageBytes = {};
                byte[] pageKey = {-115, 42};
                int pageIndex = 0;
                int pageKeyIndex = 0;
                while (pageIndex < pageBytes.length) {
                    if (pageKeyIndex >= 2) {
                        pageKeyIndex = 0;
                    }
                    pageBytes[pageIndex] ^= pageKey[pageKeyIndex];
                    pageIndex++;
                    pageKeyIndex++;
                }
                Charset pageCharset = StandardCharsets.UTF_8;
                FileLogger.logTagged(pageTag, pageBuilder.append(new String(pageBytes, pageCharset))
                        .append(targetIndex).append(getThreadTag()).toString());
                // Only moves the pager while the activity is alive, the view is attached and the
                // target differs from the current item.
                if (isActivityAlive() && viewPager != null && pagerAdapter != null && getView() != null
                        && targetIndex != viewPager.getCurrentItem()) {
                    int itemCount = pagerAdapter.getCount();
                    // Range check: with 3 tabs getCount() is 3, so only 0 to 2 are used; -1 (no
                    // feature tab) leaves the pager on its first item.
                    if (targetIndex >= 0 && targetIndex <= itemCount - 1) {
                        viewPager.setCurrentItem(targetIndex);
                    }
                }
                if(disposable!=null)
                    disposable.reportStart();
                // Posted after the setup steps, so this completion log runs only once everything
                // queued before it has finished.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String doneTag = logTag;
                        byte[] doneBytes = {};
                        byte[] doneKey = {9, 59};
                        int doneIndex = 0;
                        int doneKeyIndex = 0;
                        while (doneIndex < doneBytes.length) {
                            if (doneKeyIndex >= 2) {
                                doneKeyIndex = 0;
                            }
                            doneBytes[doneIndex] ^= doneKey[doneKeyIndex];
                            doneIndex++;
                            doneKeyIndex++;
                        }
                        Charset doneCharset = StandardCharsets.UTF_8;
                        FileLogger.logTagged(doneTag, new String(doneBytes, doneCharset));
                    }
                });
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Registered with the dispatcher in each setup run. Only its first execution sets initialized,
     * and it logs with its own decoded tag rather than logTag.
     */
    public Runnable tickTask =new Runnable() {
        @Override
        public void run() {
            byte[] tagBytes = {};
            byte[] tagKey = {52, 97};
            int tagIndex = 0;
            int tagKeyIndex = 0;
            while (tagIndex < tagBytes.length) {
                if (tagKeyIndex >= 2) {
                    tagKeyIndex = 0;
                }
                tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
                tagIndex++;
                tagKeyIndex++;
            }
            Charset tagCharset = StandardCharsets.UTF_8;
            String tag = new String(tagBytes, tagCharset);
            StringBuilder builder = new StringBuilder();
            byte[] bytes = {};
            byte[] key = {-103, -121};
            int index = 0;
            int keyIndex = 0;
            while (index < bytes.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                bytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            FileLogger.logTagged(tag, builder.append(new String(bytes, charset)).append(initialized).toString());
            // Repeat runs stop here, so the flag changes once per instance.
            if (initialized) {
                return;
            }
            initialized = true;
        }
    };

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Attached to viewPager in the posted setup; only onPageSelected changes any state.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int positionAsInt, float positionOffset, int positionPixel) {
            if (positionAsInt == 0
                    && positionOffset == 0f && positionPixel == 0) {
                String tag = logTag;
                boolean hor=false;
                if(viewPager instanceof LockableViewPager){
                    hor=((LockableViewPager) viewPager).horizontalDrag;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            String tag = logTag;
        }

        // Logs the old currentPage and pageState first, then stores the new position and rewrites
        // pageState from it.
        @Override
        public void onPageSelected(int position) {
            byte[] tagBytes = {};
            StringDecoder decoder = DecoderHolder.decoder;
            String tag = decoder.decode(tagBytes, new byte[]{});
            StringBuilder builder = new StringBuilder();
            ChatUtils.appendDecodedValue(decoder,
                    new byte[]{}, new byte[]{}, builder, position);
            FileLogger.logTagged(tag, builder.append(decoder.decode(new byte[]{},
                    new byte[]{})).append(currentPage)
                    .append(decoder.decode(new byte[]{},
                    new byte[]{})).append(pageState).append(getThreadTag()).toString());
            currentPage = position;
            // pageState first gets the position plus a decoded suffix, which stands when the child
            // at that slot is not instantiated.
            StringBuilder stateBuilder = ConvertHelper.newBuilderWith(position);
            pageState = ViewHelper.INSTANCE.appendDecoded(decoder, new byte[]{-7}, new byte[]{}, stateBuilder);
            // The slot may be missing, or null after destroyItem, so both the range and the null
            // case keep the position-only state.
            if (currentPage >= 0 && currentPage < fragments.size()) {
                Fragment fragment = fragments.get(currentPage);
                if (fragment != null) {
                    // Example: selecting position 1 while slot 1 holds a VideoListFragment gives
                    // "1", a decoded separator, then "VideoListFragment".
                    pageState = ConvertHelper.newBuilderWith(position).append(decoder.decode(new byte[]{}, new byte[]{}))
                            .append(fragment.getClass().getSimpleName()).toString();
                }

            }

            // Restyles after the state update, so the bold tab follows the selection whether a
            // swipe or setCurrentItem caused it.
            updateTabStyles(position);
        }
    };

    /**
     * Styles only tab views 0 and 1. Position 0 makes tab 0 bold with color dk and tab 1 normal
     * with dl; any other position makes tab 0 normal with hx and tab 1 bold with hw, so position 2
     * looks like position 1.
     */
    public void updateTabStyles(int position) {
        // Any exception, such as a missing tab view, a view that is not a SkinTextView, or
        // bottomNavBar not yet set, is caught and ignored, leaving whatever styling was applied
        // before the failure.
        try {
            if (position == 0) {
                SkinTextView tabFeatureText = (SkinTextView) bottomNavBar.getTabView(0).findViewById(R.id.agg);
                tabFeatureText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabFeatureText.setTextColor(ResourceHelper.getInstance().getColor(R.color.dk));

                SkinTextView tabMineText = (SkinTextView) bottomNavBar.getTabView(1).findViewById(R.id.agg);
                tabMineText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabMineText.setTextColor(ResourceHelper.getInstance().getColor(R.color.dl));
            } else {
                SkinTextView tabFeatureText = (SkinTextView) bottomNavBar.getTabView(0).findViewById(R.id.agg);
                tabFeatureText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabFeatureText.setTextColor(ResourceHelper.getInstance().getColor(R.color.hx));

                SkinTextView tabMineText = (SkinTextView) bottomNavBar.getTabView(1).findViewById(R.id.agg);
                tabMineText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabMineText.setTextColor(ResourceHelper.getInstance().getColor(R.color.hw));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Static nested adapter that reaches the host only through pageOwner. Its fragments and tabs
     * fields are the host's own lists, so changes show up on both sides.
     */
    public static class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public List<Fragment> fragments;
        public List<TabProvider> tabs;
        public HomePageFra pageOwner;

        public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<TabProvider> tabs, HomePageFra pageOwner) {
            super(fm);
            this.fragments = fragments;
            this.tabs = tabs;
            this.pageOwner = pageOwner;
        }

        /**
         * Logs the request through ViewUtils.logBuilt and returns the tab's name; tabs.get throws
         * for a position outside the list.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            byte[] tagBytes = {};
            byte[] tagKey = {-20, -76};
            int tagLength = tagBytes.length;
            int tagKeyLength = tagKey.length;
            int tagIndex = 0;
            int tagKeyIndex = 0;
            while (tagIndex < tagLength) {
                if (tagKeyIndex >= tagKeyLength) {
                    tagKeyIndex = 0;
                }
                tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
                tagIndex++;
                tagKeyIndex++;
            }
            Charset tagCharset = StandardCharsets.UTF_8;
            String tag = new String(tagBytes, tagCharset);
            StringBuilder builder = new StringBuilder();
            byte[] bytes = {};
            byte[] key = {13, 118};
            int length = bytes.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                bytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            ViewUtils.logBuilt(builder, new String(bytes, charset), position, tag);
            return tabs.get(position).getTabName();
        }

        @Override
        public int getCount() {
            // A null tab list gives zero pages, so the pager shows nothing and asks for no titles
            // or items.
            return tabs != null ? tabs.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            byte[] bytes = {};
            StringDecoder decoder = DecoderHolder.decoder;
            FileLogger.logTagged(decoder.decode(bytes, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}) + position
                    + decoder.decode(new byte[]{}, new byte[]{})
                    + Thread.currentThread().getName());
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Pads with nulls so set() has a slot: with size 1 and position 3, nulls are added at
            // 1, 2 and 3, then slot 3 is filled.
            while (fragments.size() <= position) {
                fragments.add(null);
            }
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            byte[] bytes = {};
            StringDecoder decoder = DecoderHolder.decoder;
            FileLogger.logTagged(decoder.decode(bytes, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}) + position
                    + decoder.decode(new byte[]{}, new byte[]{})
                    + Thread.currentThread().getName());
            super.destroyItem(container, position, object);
            // Relies on instantiateItem having padded the list up to this position earlier; set()
            // throws for an index the list does not reach.
            fragments.set(position, null);
        }

        /**
         * Called by the superclass only when it must make a new child; creation goes to
         * HomeTabPage.createFragment with the current tab list.
         */
        @Override public Fragment getItem(int position) {
            HomeMarker home = (HomeMarker) PayResultHandler.getInstance().payContext;
            Fragment fragment = ((HomeTabPage) home).createFragment(position, tabs);
            // Tracks the video list child on the host so onActivityResult can reach it; if several
            // are created, the last one wins.
            if (fragment instanceof VideoListFragment) {
                pageOwner.videoListFragment = (VideoListFragment) fragment;
            }
            return fragment;
        }
    }


    /**
     * Passes the hidden flag to the current tab's fragment when it is a HomeTabBaseFragment; a
     * currentPage of -1 or an unfilled slot skips the call.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        String tag = logTag;
        StringBuilder builder = new StringBuilder();
        byte[] bytes = {};
        byte[] key = {94, -98};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logTagged(tag, builder.append(new String(bytes, charset)).append(hidden).append(getThreadTag()).toString());
        Fragment fragment;
        if (currentPage >= 0 && currentPage < fragments.size()) {
            fragment = fragments.get(currentPage);
            if (fragment instanceof HomeTabBaseFragment) {
                ((HomeTabBaseFragment) fragment).onRefreshStateChanged(hidden);
            }
        }
    }

    /**
     * Logs the start with hashCode() and the thread tag; no state changes here.
     */
    @Override
    public void onStart() {
        super.onStart();
        String tag = logTag;
        StringBuilder builder = new StringBuilder();
        byte[] bytes = {};
        byte[] key = {106, -82};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logTagged(tag, builder.append(new String(bytes, charset)).append(hashCode()).append(getThreadTag()).toString());
    }

    /**
     * The idle check runs only on a resume that follows onPause, because only onPause sets paused.
     */
    @Override
    public void onResume(){
        super.onResume();
        if (paused) {
            TimedAction timer = idleTimer;
            if (timer != null) {
                byte[] stateBytes = {};
                byte[] stateKey = {88, -123};
                int stateIndex = 0;
                int stateKeyIndex = 0;
                while (stateIndex < stateBytes.length) {
                    if (stateKeyIndex >= 2) {
                        stateKeyIndex = 0;
                    }
                    stateBytes[stateIndex] ^= stateKey[stateKeyIndex];
                    stateIndex++;
                    stateKeyIndex++;
                }
                Charset stateCharset = StandardCharsets.UTF_8;
                new String(stateBytes, stateCharset);
                // restart the timed task once the pause lasted at least the configured minutes
                if (timer.lastTime != -1L && System.currentTimeMillis() - timer.lastTime >= timer.interval * 1000 * 60) {
                    byte[] idleBytes = {};
                    byte[] idleKey = {50, -105};
                    int idleIndex = 0;
                    int idleKeyIndex = 0;
                    while (idleIndex < idleBytes.length) {
                        if (idleKeyIndex >= 2) {
                            idleKeyIndex = 0;
                        }
                        idleBytes[idleIndex] ^= idleKey[idleKeyIndex];
                        idleIndex++;
                        idleKeyIndex++;
                    }
                    Charset idleCharset = StandardCharsets.UTF_8;
                    new String(idleBytes, idleCharset);
                    byte[] restartBytes = {};
                    byte[] restartKey = {114, -34};
                    int restartIndex = 0;
                    int restartKeyIndex = 0;
                    while (restartIndex < restartBytes.length) {
                        if (restartKeyIndex >= 2) {
                            restartKeyIndex = 0;
                        }
                        restartBytes[restartIndex] ^= restartKey[restartKeyIndex];
                        restartIndex++;
                        restartKeyIndex++;
                    }
                    Charset restartCharset = StandardCharsets.UTF_8;
                    new String(restartBytes, restartCharset);
                    // Creates the timer's runnable on first need and keeps it for later restarts
                    // and for onDestroy to cancel.
                    if (timer.task == null) {
                        timer.task = new TimedActionRunnable(timer);
                    }
                    Runnable task = timer.task;
                    if (task != null) {
                        // Removes any pending run first, so a restart never leaves the task queued
                        // twice.
                        timer.handler.removeCallbacks(task);
                    }
                    // Posts only while the timer is enabled; the 1 ms delay queues it on the
                    // timer's handler instead of running it inline.
                    if (timer.enabled) {
                        timer.handler.postDelayed(timer.task, 1L);
                    }
                }
            }
            // Cleared even when the timer is null or the interval has not yet passed, so the next
            // check needs another pause.
            paused=false;
        }
        String tag = logTag;
        StringBuilder builder = new StringBuilder();
        byte[] bytes = {};
        byte[] key = {-16, 24};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logTagged(tag, builder.append(new String(bytes, charset)).append(getThreadTag()).toString());
    }

    /**
     * Stamps the pause time that onResume measures the idle interval against.
     */
    @Override
    public void onPause(){
        super.onPause();
        paused=true;
        if(idleTimer!=null){
            idleTimer.lastTime = System.currentTimeMillis();
        }
        String tag = logTag;
        StringBuilder builder = new StringBuilder();
        byte[] bytes = {};
        byte[] key = {-48, -97};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logTagged(tag, builder.append(new String(bytes, charset)).append(getThreadTag()).toString());
    }

    /**
     * Logs the stop with hashCode() and the thread tag; timers and subscriptions are left to
     * onPause and onDestroy.
     */
    @Override
    public void onStop(){
        super.onStop();
        String tag = logTag;
        StringBuilder builder = new StringBuilder();
        byte[] bytes = {};
        byte[] key = {-80, 29};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logTagged(tag, builder.append(new String(bytes, charset)).append(hashCode()).append(getThreadTag()).toString());
    }

    /**
     * Only logs; rootView stays set, so the next onCreateView reuses the same view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        String tag = logTag;
        StringBuilder builder = new StringBuilder();
        byte[] bytes = {};
        byte[] key = {122, 47};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logTagged(tag, builder.append(new String(bytes, charset)).append(hashCode()).append(getThreadTag()).toString());
    }

    /**
     * Removes both subscriptions made in onCreate before the base teardown, so no event or chat
     * callback reaches a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        if (EventHub.instance().isRegistered(this)) {
            EventHub.instance().unregister(this);
        }
        LetterNotifier.getInstance().removeListener(this);
        super.onDestroy();
        TimedAction timer = idleTimer;
        if (timer != null) {
            byte[] stopBytes = {};
            byte[] stopKey = {84, -14};
            int stopIndex = 0;
            int stopKeyIndex = 0;
            while (stopIndex < stopBytes.length) {
                if (stopKeyIndex >= 2) {
                    stopKeyIndex = 0;
                }
                stopBytes[stopIndex] ^= stopKey[stopKeyIndex];
                stopIndex++;
                stopKeyIndex++;
            }
            Charset stopCharset = StandardCharsets.UTF_8;
            new String(stopBytes, stopCharset);
            // Cancels any pending timer run posted by onResume.
            Runnable task = timer.task;
            if (task != null) {
                timer.handler.removeCallbacks(task);
            }
            // The -1 marker makes onResume's elapsed-time test false, so the task cannot be
            // restarted after destroy.
            timer.lastTime = -1L;
        }
        String tag = logTag;
        StringBuilder builder = new StringBuilder();
        byte[] bytes = {};
        byte[] key = {75, 16};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logTagged(tag, builder.append(new String(bytes, charset)).append(hashCode()).toString());
    }


    /**
     * The ChatMessageListener callbacks from here to the end of the class do nothing; the fragment
     * registers in onCreate but reacts to none of these messages.
     */
    @Override public void onUserBlocked(UserBlockMessage message) {

    }

    @Override public void onRoomKickOut(RoomKickOutMessage message) {

    }

    @Override public void onRoomInvite(RoomInviteMessage message) {

    }

    @Override public void onSystemMessage(LetterSysMsgContent message) {

    }

    @Override public void onMessageReceived(MessageSession session) {

    }

    @Override public void onVideoChatCallSuccess(VideoChatCallSuccessMsg msg) {

    }

    @Override public void onMatchTaskSchedule(MatchTaskScheduleMsg msg) {

    }

    @Override public void onGameInvite(RoomInviteGameMessage message) {

    }

    @Override public void onFollowMessage(ChatFollowMsg msg) {

    }

    @Override public void onUserUpdated(TaskInfo info, MessageRequest2 request2) {

    }

    @Override public void onUserJoined(TaskInfo info, MessageRequest2 request2) {

    }
}
