/*
 * Bottom navigation bar with five image tabs, a count badge and a red dot, built from an inflated
 * layout and driving the host MainActivity. setContext must run first: it inflates the layout,
 * binds every view field, sends all clicks to onClick and seeds the badge from the counts
 * PrefsStore keeps for the current session. onClick casts the navigation listener to FragmentRef
 * and calls into its MainActivity to change pages, and it builds and attaches the more tab's page
 * itself. The overridden callbacks restyle the tabs, resize the badge and toggle the dot, while
 * onThemeChanged swaps the icon set.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.user.view.navigation.base.AbstractBottomNavigation;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.context.AppGlobals;
import app.feed2.FragmentRef;
import app.h52.H5Fragment;
import app.home3.HomeTabFra;
import app.home3.WebViewFragment;
import app.log.FileLogger;
import app.crash.PrefsStore;
import app.session4.SessionManager;
import app.ui7.MainActivity;
import app.util5.DensityUtil;

import java.nio.charset.StandardCharsets;

public class MainBottomNavigation extends AbstractBottomNavigation implements View.OnClickListener {

    /**
     * Gets the same click listener as the tabs, but its id matches no branch in onClick, so a
     * click on it does nothing; onTabSelected and onThemeChanged only change its background.
     */
    public View selectedBackground;
    /**
     * Every view field stays null until setContext binds it; onTabSelected and onThemeChanged use
     * the tabs without null checks.
     */
    public ImageView2 homeTab;
    /**
     * Shown or hidden only by onIndicatorChanged, and only for index 2.
     */
    public View redDot;
    public ImageView2 discoverTab;
    /**
     * Sized and filled by onNavigationChanged; the null checks there and in onNavigationReset let
     * both run before setContext.
     */
    public LMTextView badgeText;
    public ImageView2 moreTab;
    public ImageView2 inboxTab;
    public ImageView2 profileTab;

    /**
     * Neither constructor inflates the layout, so the owner must call setContext before any tab
     * exists.
     */
    public MainBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainBottomNavigation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
        // Inflating with this as the root attaches the layout's views to this bar, so the
        // findViewById lookups below search them.
        LayoutInflater.from(context).inflate(R.layout.kv, this);
        homeTab = this.findViewById(R.id.biw);
        redDot = this.findViewById(R.id.blr);
        ConstraintLayout layout = this.findViewById(R.id.im);
        discoverTab = this.findViewById(R.id.age);
        badgeText = this.findViewById(R.id.aga);
        moreTab = this.findViewById(R.id.afx);
        inboxTab = this.findViewById(R.id.agi);
        profileTab = this.findViewById(R.id.agc);
        selectedBackground = this.findViewById(R.id.chq);
        // One listener serves all six views, and onClick tells them apart by view id.
        homeTab.setOnClickListener(this);
        discoverTab.setOnClickListener(this);
        inboxTab.setOnClickListener(this);
        profileTab.setOnClickListener(this);
        moreTab.setOnClickListener(this);
        selectedBackground.setOnClickListener(this);
        // Shows the stored badge counts for the current session id at once, instead of waiting for
        // the next onNavigationChanged call.
        onNavigationChanged(PrefsStore.getInstance(AppGlobals.getContext()).getBadgeUtilNum(SessionManager.instance.getSessionId()),
            PrefsStore.getInstance(AppGlobals.getContext()).getBadgeUtilDisturbNum(SessionManager.instance.getSessionId()), true);
    }

    /**
     * Maps an index to its tab: 2 home, 4 discover, 5 profile, 6 more, 7 inbox. Any other value,
     * such as 0, 1 or 3, returns null, so callers must check the result.
     */
    public View getTab(int index) {
        if (index == 4) {
            return discoverTab;
        } else if (index == 2) {
            return homeTab;
        } else if (index == 7) {
            return inboxTab;
        } else if (index == 5) {
            return profileTab;
        } else if (index == 6) {
            return moreTab;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Each tab calls the MainActivity page that selects that tab's index (getTab): the listener
        // that MainActivity sets is its FragmentRef.
        int id = v.getId();
        // Each branch does nothing without a listener. The cast assumes the listener is a
        // FragmentRef, and any other type throws ClassCastException.
        if (id == R.id.biw) {
            if (navigationListener != null) {
                FragmentRef listener = (FragmentRef) navigationListener;
                // The other simple branches call showMessageTab(1), showHomePage and showHomeTab
                // in the same way, and every branch ends with updateMessageFragmentRemoval.
                listener.fragment.showPersonalTab(0, 0);
                MainActivity.updateMessageFragmentRemoval(listener.fragment);
            }
        } else if (id == R.id.age) {
            if (navigationListener != null) {
                FragmentRef listener = (FragmentRef) navigationListener;
                listener.fragment.showMessageTab(1);
                MainActivity.updateMessageFragmentRemoval(listener.fragment);
            }
        } else if (id == R.id.agi) {
            if (navigationListener != null) {
                FragmentRef listener = (FragmentRef) navigationListener;
                listener.fragment.showHomePage();
                MainActivity.updateMessageFragmentRemoval(listener.fragment);
            }
        } else if (id == R.id.agc) {
            if (navigationListener != null) {
                FragmentRef listener = (FragmentRef) navigationListener;
                listener.fragment.showHomeTab();
                MainActivity.updateMessageFragmentRemoval(listener.fragment);
            }
        } else if (id == R.id.afx) {
            if (navigationListener != null) {
                FragmentRef listener = (FragmentRef) navigationListener;
                MainActivity activity = listener.fragment;
                String tag = MainActivity.logTag;
                byte[] bs = {};
                StringDecoder decoder = DecoderHolder.decoder;
                // MainActivity keeps the more tab's page under key 6 of its fragments.
                WebViewFragment moreFragment = (WebViewFragment) activity.fragments.get(6);
                // Logs the current fragment and the stored more-tab fragment, each preceded by
                // decoded text, under MainActivity's log tag.
                FileLogger.logTagged(tag,
                        decoder.decode(bs, new byte[]{}) + activity.currentFragment + decoder.decode(new byte[]{}, new byte[]{}) + moreFragment);
                Fragment fragment = activity.currentFragment;
                // The switch runs only when another page is showing. Tapping the more tab while
                // its page is current goes straight to updateMessageFragmentRemoval.
                if (fragment == null || fragment != moreFragment) {
                    HomeTabFra mainTabFragment = activity.tabFragment;
                    if (mainTabFragment != null) {
                        // Page state 6 is the same index that getTab and onTabSelected use for the
                        // more tab.
                        mainTabFragment.setPageState(6);
                    }
                    // The bar is reset here and then marked by select(6) further down, so this
                    // order must be kept.
                    activity.resetBottomNav();
                    MainActivity.currentPageTag = decoder.decode(new byte[]{}, new byte[]{});
                    // the more tab's fragment is created on first use
                    if (moreFragment == null) {
                        moreFragment = new WebViewFragment();
                        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                        // The page is added into the aby container with its lifecycle capped at
                        // RESUMED. commitAllowingStateLoss lets this run after the activity has
                        // saved its state, but then the addition can be lost when that state is
                        // restored.
                        transaction.add(R.id.aby, moreFragment);
                        transaction.setMaxLifecycle(moreFragment, Lifecycle.State.RESUMED);
                        transaction.commitAllowingStateLoss();
                    }
                    // The reload runs only with a valid session, and only when the more page
                    // already holds a webFragment.
                    if (SessionManager.instance.isValid()) {
                        H5Fragment contentPage = moreFragment.webFragment;
                        if (contentPage != null) {
                            contentPage.reloadIfNeeded();
                        }
                    }
                    // The page is recorded as current and stored under key 6 before select and
                    // switchFragment run. The next click then finds it in fragments and takes the
                    // path that skips the switch.
                    activity.currentFragment = moreFragment;
                    activity.fragments.put(6, moreFragment);
                    activity.bottomNavigation.select(6);
                    activity.switchFragment(6);
                    activity.requestServerConfig();
                }
                MainActivity.updateMessageFragmentRemoval(listener.fragment);
            }
        }
    }

    /**
     * Each branch sets the shared background and reapplies the five icons that onThemeChanged uses
     * for theme 0. It then marks only the chosen tab as selected and restores full alpha on all
     * five. An index other than 2, 4, 5, 6 or 7 changes nothing. Because the theme-0 icons are
     * reapplied, icons set for another theme are replaced on every selection.
     */
    @Override
    public void onTabSelected(int index) {
        if (index == 5) {
            selectedBackground.setBackgroundResource(R.drawable.adt);
            profileTab.setImageResource(R.drawable.ady);
            discoverTab.setImageResource(R.drawable.adx);
            homeTab.setImageResource(R.drawable.adw);
            moreTab.setImageResource(R.drawable.adu);
            inboxTab.setImageResource(R.drawable.adz);
            inboxTab.setSelected(false);
            discoverTab.setSelected(false);
            homeTab.setSelected(false);
            profileTab.setSelected(true);
            moreTab.setSelected(false);
            discoverTab.setAlpha(1f);
            homeTab.setAlpha(1f);
            profileTab.setAlpha(1f);
            inboxTab.setAlpha(1f);
            moreTab.setAlpha(1f);
        } else if (index == 4) {
            selectedBackground.setBackgroundResource(R.drawable.adt);
            profileTab.setImageResource(R.drawable.ady);
            discoverTab.setImageResource(R.drawable.adx);
            homeTab.setImageResource(R.drawable.adw);
            moreTab.setImageResource(R.drawable.adu);
            inboxTab.setImageResource(R.drawable.adz);
            discoverTab.setSelected(true);
            homeTab.setSelected(false);
            inboxTab.setSelected(false);
            profileTab.setSelected(false);
            moreTab.setSelected(false);
            discoverTab.setAlpha(1f);
            homeTab.setAlpha(1f);
            profileTab.setAlpha(1f);
            inboxTab.setAlpha(1f);
            moreTab.setAlpha(1f);
        } else if (index == 2) {
            selectedBackground.setBackgroundResource(R.drawable.adt);
            profileTab.setImageResource(R.drawable.ady);
            discoverTab.setImageResource(R.drawable.adx);
            homeTab.setImageResource(R.drawable.adw);
            moreTab.setImageResource(R.drawable.adu);
            inboxTab.setImageResource(R.drawable.adz);
            homeTab.setSelected(true);
            discoverTab.setSelected(false);
            inboxTab.setSelected(false);
            profileTab.setSelected(false);
            profileTab.setSelected(false);
            moreTab.setSelected(false);
            discoverTab.setAlpha(1f);
            homeTab.setAlpha(1f);
            profileTab.setAlpha(1f);
            inboxTab.setAlpha(1f);
            moreTab.setAlpha(1f);
        } else if (index == 7) {
            selectedBackground.setBackgroundResource(R.drawable.adt);
            profileTab.setImageResource(R.drawable.ady);
            discoverTab.setImageResource(R.drawable.adx);
            inboxTab.setImageResource(R.drawable.adz);
            homeTab.setImageResource(R.drawable.adw);
            moreTab.setImageResource(R.drawable.adu);
            homeTab.setSelected(false);
            discoverTab.setSelected(false);
            inboxTab.setSelected(true);
            moreTab.setSelected(false);
            profileTab.setSelected(false);
            discoverTab.setAlpha(1f);
            homeTab.setAlpha(1f);
            profileTab.setAlpha(1f);
            inboxTab.setAlpha(1f);
            moreTab.setAlpha(1f);
        } else if (index == 6) {
            selectedBackground.setBackgroundResource(R.drawable.adt);
            inboxTab.setImageResource(R.drawable.adz);
            profileTab.setImageResource(R.drawable.ady);
            discoverTab.setImageResource(R.drawable.adx);
            homeTab.setImageResource(R.drawable.adw);
            moreTab.setImageResource(R.drawable.adu);
            homeTab.setSelected(false);
            discoverTab.setSelected(false);
            inboxTab.setSelected(false);
            profileTab.setSelected(false);
            moreTab.setSelected(true);
            discoverTab.setAlpha(1f);
            homeTab.setAlpha(1f);
            profileTab.setAlpha(1f);
            inboxTab.setAlpha(1f);
            moreTab.setAlpha(1f);
        }
    }

    /**
     * Badge size follows the count. From 1 to 99 the badge is 18 by 18 dp. From 100 to 999 it is
     * 28 dp wide. Above 999 it is 35 dp wide and shows a fixed label instead of the number. For
     * example, 150 gives width 28 dp, height 18 dp and text 150. The disturb count matters only
     * when totalBadgeNum is 0 or less, and then gives an 8 dp dot with no text.
     */
    @Override
    public void onNavigationChanged(int totalBadgeNum, int totalBadgeNumDisturb, boolean isLogIn) {
        if (badgeText != null) {
            ViewGroup.LayoutParams params = badgeText.getLayoutParams();
            if (totalBadgeNum > 0 && totalBadgeNum <= 99) {
                params.height = DensityUtil.dp2px(18);
                params.width = DensityUtil.dp2px(18);
                badgeText.setAppText(String.valueOf(totalBadgeNum));
            } else if (totalBadgeNum > 99 && totalBadgeNum <= 999) {
                params.width = DensityUtil.dp2px(28);
                params.height = DensityUtil.dp2px(18);
                badgeText.setAppText(String.valueOf(totalBadgeNum));
            } else if (totalBadgeNum > 999) {
                params.width = DensityUtil.dp2px(35);
                params.height = DensityUtil.dp2px(18);
                // The label is a byte array XORed in place with a repeating two-byte key and read
                // as UTF-8.
                byte[] bs = new byte[]{};
                byte[] key = new byte[]{-125, -11};
                for (int i = 0, k = 0; i < bs.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    bs[i] ^= key[k];
                }
                badgeText.setAppText(new String(bs, StandardCharsets.UTF_8));
            } else if (totalBadgeNumDisturb > 0) {
                params.width = DensityUtil.dp2px(8);
                params.height = DensityUtil.dp2px(8);
                badgeText.setAppText("");
            }
            // When both counts are 0 or less, no branch runs: the previous size and text stay, and
            // the badge only turns INVISIBLE, which keeps its layout space.
            badgeText.setLayoutParams(params);
            badgeText.setVisibility(totalBadgeNum > 0 || totalBadgeNumDisturb > 0 ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public void onNavigationReset() {
        if (badgeText != null) {
            badgeText.setVisibility(INVISIBLE);
            badgeText.setAppText("");
        }
    }

    @Override
    public void onIndicatorChanged(boolean isShowMessagePush, int index) {
        // Only index 2, the home tab in getTab, has a red dot; any other index is ignored.
        if (index == 2) {
            if (redDot != null) {
                redDot.setVisibility(isShowMessagePush ? View.VISIBLE : View.INVISIBLE);
            }
        }

    }

    /**
     * color is applied as a drawable resource for the background, not as a color value. Theme 0
     * restores the default icons and any other value selects the alternate set. The tabs are not
     * null-checked, so setContext must have run.
     */
    public void onThemeChanged(int color, int theme) {
        if (selectedBackground != null) {
            selectedBackground.setBackgroundResource(color);
        }
        if (theme == 0) {
            profileTab.setImageResource(R.drawable.ady);
            discoverTab.setImageResource(R.drawable.adx);
            homeTab.setImageResource(R.drawable.adw);
            inboxTab.setImageResource(R.drawable.adz);
            moreTab.setImageResource(R.drawable.adu);
        } else {
            profileTab.setImageResource(R.drawable.afa);
            discoverTab.setImageResource(R.drawable.aes);
            homeTab.setImageResource(R.drawable.aep);
            moreTab.setImageResource(R.drawable.aef);
            inboxTab.setImageResource(R.drawable.aff);
        }
    }

}
