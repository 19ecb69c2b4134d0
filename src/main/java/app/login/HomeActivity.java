/*
 * Runs the login home screen. onCreate registers for events, and init() turns the bits of
 * pendingFlags into a logout, an alert, a forbid-reason dialog or a toast. It then requests user
 * data at once, or after privacy consent arrives through onAccepted. refreshChannelIcons builds
 * the row of channel icons from the region config, or from built-in ids when that config has no
 * entries, and it runs again on each CountryConfig event and configuration change. Two value
 * animators slide the left and right panels across one screen width. setAgreementText makes the
 * terms and privacy words clickable, and MenuClickListener opens either a device-forbidden alert
 * or the sign-up dialog.
 */
package app.login;

import app.widget.PressableImageView;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.flavor.HertzCommonFlavor;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;

import app.text.CommonHelper;
import app.text.UiHelper;

import app.resource.ResourceHelper;

import app.crypto.ErrorReporter;

import app.channel.ChannelGroups;

import app.ui.dialog2.MemoryDialog;

import app.context.AppGlobals;

import gx.ConfigResultCallback;

import app.widget3.ButtonView;
import app.widget3.LoginInputView;

import app.callback.ItemClickListenerOne;
import app.callback.ItemClickListenerTwo;
import app.callback.SlideOffsetUpdater;

import app.stats3.SystemBarUtils;

import app.http.LoginTasks;
import app.http.PhoneUtils;

import app.report.ReportUploader;

import app.event.ChannelAction;
import app.event.ConfigLoader;
import app.event.RegionConfigRequest;
import app.event.PageRange;

import app.face.DetectResultHolder;

import app.channel.VerifiedAvatarView;

import app.report3.AnalyticsUtils;

import app.network3.ShareChannelPresenter;

import app.session.SessionCleaner;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.dialog4.ForbidReasonDialog;
import app.dialog4.InputDialog;

import app.config8.MainApplication;

import app.util5.DensityUtil;

import app.auth2.BaseLoginRequest;

import app.ui7.WebHelpActivity;

import app.dialog6.DialogFactory;
import app.dialog6.DismissClickListener;
import app.dialog6.OpenPhoneRegisterClickListener;
import app.dialog6.OpenEmailLoginClickListener;

import app.session4.ProfileInfo;
import app.session4.RoomBean;
import app.session4.SessionManager;

import app.analytics3.ParcelWriter;

import events.EventDispatcher;

/**
 * Home page activity
 */

public class HomeActivity extends BaseActivity implements AppInfoHelper.PrivacyListener {

    public static final String CLASS_NAME = PhoneLoginActivity.class.getCanonicalName();

    public static final int[] CHANNEL_ICONS = new int[]{
            R.drawable.asd,
            R.drawable.asi,
            R.drawable.afx,
            R.drawable.ash,
            R.drawable.asf,
            R.drawable.asc,
            R.drawable.asg,
            R.drawable.ase,
    };

    public static final int[] CHANNEL_ICONS_ALT = new int[]{
            R.drawable.kf,
            R.drawable.kk,
            R.drawable.kg,
            R.drawable.bqy,
            R.drawable.ki,
            R.drawable.bqa,
            R.drawable.kj,
            R.drawable.kh,
    };

    /**
     * Set by refreshChannelIcons and read later by the expand icon's click, so that click lays out
     * the groups from the most recent refresh.
     */
    public ChannelGroups channelGroups;

    public LinearLayout channelContainer;
    public ValueAnimator slideInAnimator;
    public ValueAnimator slideOutAnimator;
    public ViewGroup bottomPanel;
    public ViewGroup leftPanel;
    public ViewGroup rightPanel;

    public ButtonView submitButton;
    public LMTextView footerText;
    public LMTextView agreementText;
    public LMTextView privacyText;
    public ImageView logoView;
    public LMTextView titleText;
    public LoginInputView bannerView;
    public ForbidReasonDialog popupDialog;

    public int pendingState;

    /**
     * Bit set read by init. 0x1 logs out and can combine with any other bit, while 0x10, 0x20,
     * 0x40 and 0x200 form an else-if chain in that order, so only the first of them that is set
     * acts. For example, 0x11 logs out and shows the 0x10 alert, and 0x60 shows only the 0x20
     * dialog.
     */
    public int pendingFlags;
    public String pendingUrl;

    public VerifiedAvatarView channelAdapter;

    public String lastMessage = "";
    public long lastEventTime;

    public RoomBean userInfoRequest;

    public BaseLoginRequest sessionHelper;

    /**
     * Shared by the 0x10 and 0x40 branches of init; neither creates a new alert while this one is
     * still showing.
     */
    public Dialog errorDialog;
    /**
     * Owned by MenuClickListener, which dismisses and drops any earlier instance before creating
     * the next.
     */
    public Dialog confirmDialog;

    public InputDialog inputDialog;

    public boolean isActive = true;

    public boolean isRequested = false;

    public boolean isRefreshing = false;

    /**
     * Supplies the title and level of the forbid-reason dialog; the 0x20 branch of init does
     * nothing while it is null.
     */
    public ProfileInfo userConfig;

    /**
     * Created on the first requestUserData call and reused afterwards; each call gives it a new
     * request.
     */
    public DetectResultHolder httpPresenter;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive CountryConfig events; it must stay paired
        // with the unregister in onDestroy.
        EventDispatcher.getDefault().register(this);
        SystemBarUtils.setTranslucentStatusBar(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getDefault().unregister(this);
        // Locks AppInfoHelper.class while removing, so code that locks the same class while using
        // listeners never sees a half-updated list, and onAccepted no longer reaches this
        // activity once it is destroyed.
        synchronized (AppInfoHelper.class) {
            AppInfoHelper.listeners.remove(this);
        }
        ReportUploader.instance.callback = null;
    }

    @Override
    public void onAccepted() {
        // Runs the data request that init deferred while privacy consent was missing.
        requestUserData();
    }

    public void init() {
        initStatusBar();
        // Bit 0x1 is checked on its own, before the else-if chain below, so it releases the login
        // request and logs out whatever other bits are set.
        if ((pendingFlags & 0x1) != 0) {
            BaseLoginRequest.release(this);
            SessionCleaner.logoutOnMainThread();
        }
        if ((pendingFlags & 0x10) != 0) {
            if (errorDialog == null || !errorDialog.isShowing()) {
                StringBuilder builder = new StringBuilder();
                UiHelper.appendLabel(R.string.bgo, builder);
                // The suffix is built by XOR-ing each byte with the key in turn. k resets to 0
                // when it reaches the key length, so byte 0 uses key[0], byte 1 uses key[1] and
                // byte 2 uses key[0] again. Every byte-array string in this class is built with
                // the same loop shape.
                byte[] suffix = {-90, 121, -22, 56, -16, 56, -24, 54, -81};
                byte[] suffixKey = {-122, 81};
                for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                    if (k >= suffixKey.length) {
                        k = 0;
                    }
                    suffix[i] ^= suffixKey[k];
                }
                errorDialog = DialogFactory.createAlertDialog(this,
                        builder.append(new String(suffix, StandardCharsets.UTF_8)).toString());
                errorDialog.show();
            }
        } else if ((pendingFlags & 0x20) != 0) {
            // Needs both a free slot for the error alert and a userConfig to build the dialog
            // from.
            if ((errorDialog == null || !errorDialog.isShowing()) && userConfig != null)  {
                String forbidReasonString = ResourceHelper.getInstance().getString(R.string.ak);
                // A non-empty server title replaces the default string; the empty check that
                // follows also covers an empty default resource.
                if (!TextUtils.isEmpty(userConfig.title)) {
                    forbidReasonString = userConfig.title;
                }
                if (!TextUtils.isEmpty(forbidReasonString)) {
                    // Any earlier forbid dialog is dismissed first, so at most one is on screen.
                    if (popupDialog != null) {
                        popupDialog.dismiss();
                        popupDialog = null;
                    }
                    byte[] open = {86};
                    byte[] openKey = {126, -21};
                    for (int i = 0, k = 0; i < open.length; i++, k++) {
                        if (k >= openKey.length) {
                            k = 0;
                        }
                        open[i] ^= openKey[k];
                    }
                    byte[] close = {-34};
                    byte[] closeKey = {-9, -101};
                    for (int i = 0, k = 0; i < close.length; i++, k++) {
                        if (k >= closeKey.length) {
                            k = 0;
                        }
                        close[i] ^= closeKey[k];
                    }
                    // The display id is placed between the two built strings and appended after
                    // the reason. The result is stored back into userConfig.title before the
                    // dialog is built from userConfig.
                    forbidReasonString = UiHelper.newBuilderFrom(forbidReasonString)
                            .append(new String(open, StandardCharsets.UTF_8))
                            .append(CommonsSDK.getDisplayId())
                            .append(new String(close, StandardCharsets.UTF_8))
                            .toString();
                    userConfig.title = forbidReasonString;

                    popupDialog = new ForbidReasonDialog(this, userConfig, userConfig.level);
                    popupDialog.show();
                }
            }
        } else if ((pendingFlags & 0x40) != 0) {
            // Same alert path as the 0x10 branch, with its own suffix.
            if (errorDialog == null || !errorDialog.isShowing()) {
                StringBuilder builder = new StringBuilder();
                UiHelper.appendLabel(R.string.bgo, builder);
                byte[] suffix = {-66, -64, -5, -102, -20, -121, -20, -63};
                byte[] suffixKey = {-98, -24};
                for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                    if (k >= suffixKey.length) {
                        k = 0;
                    }
                    suffix[i] ^= suffixKey[k];
                }
                errorDialog = DialogFactory.createAlertDialog(this,
                        builder.append(new String(suffix, StandardCharsets.UTF_8)).toString());
                errorDialog.show();
            }
        } else if ((pendingFlags & 0x200) != 0) {
            // Bit 0x200 only shows a toast, and only when none of 0x10, 0x20 or 0x40 is set.
            showToast(R.string.bje);
        }

        // Without privacy consent the data request waits; onAccepted then calls
        // requestUserData.
        if (AppInfoHelper.isPrivacyAuthorized()) {
            requestUserData();
        } else {
            AppInfoHelper.addListener(this);
        }

        // Replaces a session that is not valid with a new, empty RoomBean.
        if (!SessionManager.instance.isValid()) {
            SessionManager.instance.updateSession(new RoomBean());
        }
        isRefreshing = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width feeds both the icon margins and the animators' slide offset, so both are
        // rebuilt after a configuration change such as rotation.
        refreshChannelIcons();
        setupSlideAnimators();
        if (leftPanel == null || rightPanel == null) {
            return;
        }
        int screenWidth = DensityUtil.getScreenWidth(AppGlobals.getContext());
        // Nothing moves while both panels sit at translation 0. Otherwise the panel still at 0
        // counts as the visible one, and the other is moved a full new screen width away: the
        // right panel to the negative side, the left to the positive side, as the slide-out
        // animator places them. With a new width of 1080, a hidden right panel goes to -1080.
        if (!(leftPanel.getTranslationX() == 0 && rightPanel.getTranslationX() == 0)) {
            if (leftPanel.getTranslationX() == 0) {
                rightPanel.setTranslationX(-screenWidth);
            } else if (rightPanel.getTranslationX() == 0) {
                leftPanel.setTranslationX(screenWidth);
            }
        }
    }

    public void onEventMainThread(RegionConfigRequest.CountryConfig countryConfig) {
        // Skips the rebuild when the activity is finishing or destroyed, since it would add views
        // to a container that is going away.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        refreshChannelIcons();
    }

    public final LinearLayout.LayoutParams createIconParams(int margin) {
        // Icons are square, with both sides taken from the same dimension. Weight 1 shares any
        // leftover row width equally, and the same margin is set on the start and end sides.
        int size = (int) getResources().getDimension(R.dimen.gt);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.weight = 1.0f;
        params.setMarginStart(margin);
        params.setMarginEnd(margin);
        return params;
    }

    public void setupSlideAnimators() {
        // The width is captured once here, so the animators must be re-created whenever the screen
        // width changes, as onConfigurationChanged does.
        final int offset = DensityUtil.getScreenWidth(AppGlobals.getContext());
        slideOutAnimator = ValueAnimator.ofInt(-offset, 0);
        slideOutAnimator.setDuration(250);
        // Moves both panels together over 250 ms: the right panel goes from -width to 0 while the
        // left goes from 0 to +width, so the left is pushed off as the right slides in.
        slideOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rightPanel.setX((int) animation.getAnimatedValue());
                leftPanel.setX((int) animation.getAnimatedValue() + offset);
            }
        });
        CommonHelper.setLinearInterpolator(slideOutAnimator);
        // Runs from +width to 0; SlideOffsetUpdater does the per-frame positioning with the same
        // offset.
        slideInAnimator = ValueAnimator.ofInt(offset, 0);
        slideInAnimator.setDuration(250);
        slideInAnimator.addUpdateListener(new SlideOffsetUpdater(this, offset));
    }

    public void refreshChannelIcons() {
        RegionConfigRequest.CountryConfig chanceConfig = ConfigLoader.getInstance().config;
        ChannelGroups groups = (chanceConfig == null) ? null : chanceConfig.groups;
        // fall back to the built-in channel ids when no configured group has entries
        if (groups == null || (groups.primary.isEmpty() && groups.secondary.isEmpty()
                && groups.tertiary.isEmpty() && groups.quaternary.isEmpty())) {
            int[] firstGroup;
            int[] secondGroup;
            int[] thirdGroup;
            int[] fourthGroup;
            // The flavor check picks one of two built-in id sets; in both, the third and fourth
            // groups stay empty.
            if (HertzCommonFlavor.isHuaweiChannel()) {
                firstGroup = new int[] { 104, 112, 101 };
                secondGroup = new int[] { 103, 108 };
                thirdGroup = new int[0];
                fourthGroup = new int[0];
            } else {
                firstGroup = new int[]{104};
                secondGroup = new int[]{102, 101, 108, 103};
                thirdGroup = new int[0];
                fourthGroup = new int[0];
            }
            groups = new ChannelGroups();
            for (int id : firstGroup) {
                // Ids for which buildChannelInfo returns null are skipped, so a group can end up
                // with fewer entries than ids.
                PageRange cfg = ErrorReporter.buildChannelInfo(id);
                if (cfg != null) {
                    List<PageRange> list = groups.primary;
                    list.add(cfg);
                }
            }
            for (int id : secondGroup) {
                PageRange cfg = ErrorReporter.buildChannelInfo(id);
                if (cfg != null) {
                    List<PageRange> list = groups.secondary;
                    list.add(cfg);
                }
            }
            for (int id : thirdGroup) {
                PageRange cfg = ErrorReporter.buildChannelInfo(id);
                if (cfg != null) {
                    List<PageRange> list = groups.tertiary;
                    list.add(cfg);
                }
            }
            for (int id : fourthGroup) {
                PageRange group = ErrorReporter.buildChannelInfo(id);
                if (group != null) {
                    List<PageRange> list = groups.quaternary;
                    list.add(group);
                }
            }
        }
        // Stored before drawing, so the expand icon's click reads these same groups, including the
        // built-in ones.
        channelGroups = groups;

        // Only the secondary and tertiary groups are drawn here: each secondary entry gets one
        // icon, and a non-empty tertiary group is folded into one expand icon.
        List<PageRange> page3 = groups.secondary;
        List<PageRange> page4 = groups.tertiary;
        channelContainer.removeAllViews();

        int screenWidth = DensityUtil.getScreenWidth(AppGlobals.getContext());
        // Worked example: on a 1080 px screen with 120 px icons, four secondary entries and a
        // non-empty tertiary group give viewCount 5, margin 1080 - 600 = 480 and sideMargin 480 /
        // 12 = 40. Each icon then takes 120 + 40 + 40, and the 40 px container padding on each
        // side fills the rest: 5 × 200 + 80 = 1080.
        final int viewCount = page3.size() + (page4.size() > 0 ? 1 : 0);
        float margin = screenWidth - viewCount * (int) getResources().getDimension(R.dimen.gt);
        float sideMargin = margin * 1.0f / ((viewCount + 1) * 2);
        // When the icons are wider than the screen the margin goes negative, and a fixed 8 dp is
        // used instead.
        if (sideMargin < 0) {
            sideMargin = DensityUtil.dpToPx(8.0F);
        }

        for (int i = 0; i < page3.size(); i++) {
            ImageView itemImg = new PressableImageView(HomeActivity.this);
            itemImg.setLayoutParams(createIconParams((int) sideMargin));

            final PageRange pageRange = page3.get(i);
            // rangeEnd supplies the drawable, and rangeStart is what the click passes to
            // onChannelSelected.
            itemImg.setImageResource(pageRange.rangeEnd);
            itemImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChannelSelected(pageRange.rangeStart);
                }
            });
            channelContainer.addView(itemImg);
        }
        if (page4.size() > 0) {
            ImageView itemImg = new PressableImageView(HomeActivity.this);
            itemImg.setLayoutParams(createIconParams((int) sideMargin));
            itemImg.setImageResource(R.drawable.asa);
            // After the AnalyticsUtils and ParcelWriter calls, this click replaces the row with
            // every secondary and tertiary entry and recomputes the margin for the larger count.
            itemImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeActivity homeActivity = HomeActivity.this;
                    AnalyticsUtils.mapErrorCode(9);
                    ParcelWriter.report(8, 1);
                    ChannelGroups currentGroups = homeActivity.channelGroups;
                    if (currentGroups != null) {
                        List<PageRange> shown = currentGroups.secondary;
                        List<PageRange> more = currentGroups.tertiary;
                        if (shown.isEmpty() && more.isEmpty()) {
                            homeActivity.channelContainer.setVisibility(View.GONE);
                        } else {
                            homeActivity.channelContainer.setVisibility(View.VISIBLE);
                        }
                        homeActivity.channelContainer.removeAllViews();
                        int width = DensityUtil.getScreenWidth(AppGlobals.getContext());
                        int count = shown.size() + more.size();
                        // With 4 shown and 3 more entries, on the same 1080 px screen with 120 px
                        // icons, count is 7 and itemMargin is (1080 - 840) / 16 = 15.
                        float itemMargin = (width - (int) homeActivity.getResources().getDimension(R.dimen.gt) * count)
                                * 1.0f / ((count + 1) * 2);
                        if (itemMargin < 0) {
                            itemMargin = DensityUtil.dpToPx(8.0F);
                        }
                        for (int i = 0; i < shown.size(); i++) {
                            ImageView icon = new PressableImageView(homeActivity);
                            icon.setLayoutParams(homeActivity.createIconParams((int) itemMargin));
                            PageRange item = shown.get(i);
                            icon.setImageResource(item.rangeEnd);
                            // Shown entries use ItemClickListenerOne and the rest use
                            // ItemClickListenerTwo, each given the activity and its own entry.
                            icon.setOnClickListener(new ItemClickListenerOne(homeActivity, item));
                            homeActivity.channelContainer.addView(icon);
                        }
                        for (int i = 0; i < more.size(); i++) {
                            ImageView icon = new PressableImageView(homeActivity);
                            icon.setLayoutParams(homeActivity.createIconParams((int) itemMargin));
                            PageRange item = more.get(i);
                            icon.setImageResource(item.rangeEnd);
                            icon.setOnClickListener(new ItemClickListenerTwo(homeActivity, item));
                            homeActivity.channelContainer.addView(icon);
                        }
                        homeActivity.channelContainer.setPaddingRelative((int) itemMargin, 0, (int) itemMargin, 0);
                    }
                }
            });
            channelContainer.addView(itemImg);
        }

        // Padding equal to the margin makes each outer gap 2 × sideMargin, the same as the gap
        // between two neighbouring icons.
        channelContainer.setPaddingRelative((int) sideMargin, 0, (int) sideMargin, 0);
    }

    public void onChannelSelected(int channel) {

    }

    public void requestUserData() {
        // Unless the session is customized, a share presenter first handles an action string built
        // from bytes, before the data request is sent.
        if (!SessionManager.instance.isCustomized()) {
            ShareChannelPresenter presenter = new ShareChannelPresenter(null, 0);
            byte[] action = {55, -122, 34, -67, 41, -99, 51};
            byte[] actionKey = {71, -12};
            for (int i = 0, k = 0; i < action.length; i++, k++) {
                if (k >= actionKey.length) {
                    k = 0;
                }
                action[i] ^= actionKey[k];
            }
            presenter.handleAction(new String(action, StandardCharsets.UTF_8));
        }

        if (httpPresenter == null) {
            httpPresenter = new DetectResultHolder();
        }
        // Each call replaces detectResult with a new CodeRequest, wired to a ConfigResultCallback
        // for the same holder, and sends it through HttpManager; repeated calls send repeated
        // requests.
        DetectResultHolder holder = httpPresenter;
        ConfigResultCallback callback = new ConfigResultCallback(holder);
        holder.detectResult = new LoginTasks.CodeRequest(true, callback);
        HttpManager.getInstance().send(holder.detectResult);

        // isRequested only ever goes from false to true, recording that at least one request was
        // sent.
        if (!isRequested) {
            isRequested = true;
        }
    }

    public final void setAgreementText(LMTextView textView, @StringRes int form) {
        // A null view is ignored without building any text.
        if (textView == null) return;
        byte[] colorBytes = {28, 62, 89, 97, 6, 97, 6, 97, 6};
        byte[] colorKey = {63, 88};
        for (int i = 0, k = 0; i < colorBytes.length; i++, k++) {
            if (k >= colorKey.length) {
                k = 0;
            }
            colorBytes[i] ^= colorKey[k];
        }
        // Color.parseColor throws IllegalArgumentException if the built string is not a color
        // format it accepts.
        final int color = Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8));
        final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        String terms = ResourceHelper.getInstance().getString(R.string.avs);
        String privacy = ResourceHelper.getInstance().getString(R.string.avr);
        StringBuilder buff = new StringBuilder(ResourceHelper.getInstance().getFormattedString(form, terms, privacy));
        SpannableString spannableString = new SpannableString(buff);
        // The whole text gets the color first; the two clickable spans below add an underline on
        // their parts.
        spannableString.setSpan(foregroundColorSpan, 0, buff.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // indexOf finds only the first occurrence, and a word missing from the formatted text gets
        // no span.
        int begin = buff.indexOf(terms);
        if (begin >= 0) {
            // Starts WebHelpActivity from the application object, with 1 here and 3 in the privacy
            // span.
            ClickableSpan termsSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // It's terms
                    WebHelpActivity.start(MainApplication.instance, 1);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(color);
                    ds.setUnderlineText(true);
                }
            };
            spannableString.setSpan(termsSpan, begin, begin + terms.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        begin = buff.indexOf(privacy);
        if (begin >= 0) {
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // It's privacy
                    WebHelpActivity.start(MainApplication.instance, 3);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(color);
                    ds.setUnderlineText(true);
                }
            };
            spannableString.setSpan(privacySpan, begin, begin + privacy.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // LinkMovementMethod is what lets a TextView deliver taps to ClickableSpans;
        // setHighlightColor sets the color shown while a link is pressed.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(getResources().getColor(R.color.oi));
        textView.setAppText(spannableString);
    }

    public class MenuClickListener implements View.OnClickListener {

        public MenuClickListener(CommonHelper helper) {}

        @Override
        public void onClick(View v) {
            // A forbidden device gets an alert with the label and the display id set between two
            // built strings, replacing any earlier confirmDialog; otherwise the sign-up dialog
            // opens.
            if (PhoneUtils.isDeviceForbidden()) {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
                StringBuilder builder = new StringBuilder();
                UiHelper.appendLabel(R.string.jd, builder);
                byte[] open = {-11};
                byte[] openKey = {-35, -78};
                for (int i = 0, k = 0; i < open.length; i++, k++) {
                    if (k >= openKey.length) {
                        k = 0;
                    }
                    open[i] ^= openKey[k];
                }
                builder.append(new String(open, StandardCharsets.UTF_8));
                builder.append(CommonsSDK.getDisplayId());
                byte[] close = {-27};
                byte[] closeKey = {-52, -101};
                for (int i = 0, k = 0; i < close.length; i++, k++) {
                    if (k >= closeKey.length) {
                        k = 0;
                    }
                    close[i] ^= closeKey[k];
                }
                confirmDialog = DialogFactory.createAlertDialog(HomeActivity.this,
                        builder.append(new String(close, StandardCharsets.UTF_8)).toString());
                confirmDialog.show();
            } else {
                ParcelWriter.report(21, 1);

                // Both sign-up buttons share this single ChannelAction.
                ChannelAction listener = new FooterAdapter.FooterItemClick(HomeActivity.this);
                // The dialog has no title, ignores touches outside it and is centered at
                // wrap-content size; its window attributes are set after setContentView and before
                // show.
                final MemoryDialog memoryDialog = new MemoryDialog(HomeActivity.this, R.style.ka);
                memoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                memoryDialog.setCanceledOnTouchOutside(false);
                memoryDialog.setContentView(R.layout.fp);
                Window window = memoryDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                window.setGravity(Gravity.CENTER);
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);

                // aiu only dismisses the dialog; the two other views get listeners built from the
                // shared ChannelAction and this dialog.
                memoryDialog.findViewById(R.id.aiu).setOnClickListener
                        (new DismissClickListener(memoryDialog));
                View btnAudioCall = memoryDialog.findViewById(R.id.bqg);
                View btnVideoCall = memoryDialog.findViewById(R.id.vt);
                btnAudioCall.setOnClickListener(
                        new OpenPhoneRegisterClickListener(listener, memoryDialog));
                btnVideoCall.setOnClickListener(
                        new OpenEmailLoginClickListener(listener, memoryDialog));
                memoryDialog.show();
            }
        }

    }


    /** The sign-up entries of the login home's footer. */
    public static class FooterAdapter {

        /** Click source of a footer entry: it hands the entry's handler the login home. */
        public static class FooterItemClick implements ChannelAction {
            /**
             * Keeps the activity for as long as this click object is referenced, so handlers can
             * reach it through getHomeActivity.
             */
            public final HomeActivity homeActivity;

            public FooterItemClick(HomeActivity homeActivity) {
                this.homeActivity = homeActivity;
            }

            public HomeActivity getHomeActivity() {
                return homeActivity;
            }
        }
    }
}
