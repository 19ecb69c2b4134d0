/*
 * Provides a clickable banner whose visibility and click handling depend on the session tracker
 * from SessionManager. When a listener is set, a click opens the tracker's page URL in a dialog
 * over the gift panel's owner and then dismisses the panel. Without a listener, a click records
 * the time in PrefsStore and opens the page in H5Activity. setPoint supplies an extra number that
 * is added to the full-page URL.
 */
package app.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvavan.audio.room.max.presenter.gift.GiftPanelFragment;
import com.lorvavan.audio.room.point.RoomOperatePoint;
import com.lorvavan.audio.webview.bean.H5ParamAct;
import com.lorvavan.audio.webview.bean.H5ParamDialog;
import com.lorvavan.live.R;

import app.h52.H5Activity;
import app.h52.PriroRaFragment;

import app.modules.ModuleHostDelegate;

import java.nio.charset.StandardCharsets;

import app.util3.DeviceLocale;

import live.RoomStatus;

import app.session4.SessionManager;

import app.crash.PrefsStore;

import app.context.AppGlobals;

import app.text.CommonHelper;

import app.ui.tasks.UrlParams;

import app.util5.DensityUtil;

import gift2.GiftPanelDismissCallback;

public class FirstChargeBannerView extends ConstraintLayout implements View.OnClickListener {
    public View rootView;
    public ServerImageView arrowView;
    public Context context;
    public int chargeType;

    public OnUserClickListener userClickListener;

    public FirstChargeBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FirstChargeBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // Because attachToRoot is true, inflate returns this view, so rootView and the click
        // listener set below both refer to the banner itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.wz, this, true);

        arrowView = rootView.findViewById(R.id.fq);
        // The arrow is mirrored horizontally in right-to-left locales. The explicit 0 restores
        // normal orientation otherwise.
        if (DeviceLocale.isRtl()) {
            arrowView.setRotationY(180f);
        } else {
            arrowView.setRotationY(0f);
        }

        rootView.setOnClickListener(this);
    }

    /**
     * Checks the session in this order: the customisation flag, a tracker, the tracker's status,
     * and then the tracker's own active flag. A missing tracker or status makes the banner
     * unavailable instead of causing a failure.
     */
    public final boolean isBannerAvailable() {
        if (!SessionManager.instance.isCustomized()) {
            return false;
        }

        if (SessionManager.instance.getTracker() == null) {
            return false;
        }

        if (SessionManager.instance.getTracker().status == null) {
            return false;
        }

        return SessionManager.instance.getTracker().isActive();
    }

    /**
     * GONE is used rather than INVISIBLE, so a hidden banner takes no space in its parent.
     */
    public void refreshVisibility() {
        if (isBannerAvailable()) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // This guard ignores clicks on an unavailable banner. It also ensures the tracker and its
        // status are non-null for the dereferences below.
        if (!isBannerAvailable()) {
            return;
        }

        if (userClickListener != null) {
            // Any listener passed to setOnUserClickListener must be a GiftPanelDismissCallback, or
            // this cast throws ClassCastException.
            GiftPanelFragment fragment = ((GiftPanelDismissCallback) userClickListener).fragment;
            ModuleHostDelegate hostDelegate = fragment.owner;
            if (hostDelegate != null) {
                RoomOperatePoint.report(hostDelegate.getRoomConfig(), RoomOperatePoint.RoomOperateType.Gift_PANEL_FIRSTREHARGE_BANNER_Click);
            }
            if (fragment.owner != null) {
                // top corners rounded, bottom corners square
                float[] radii = {DensityUtil.dpToPx(12f), DensityUtil.dpToPx(12f), DensityUtil.dpToPx(12f), DensityUtil.dpToPx(12f), 0f, 0f, 0f,
                        0f};
                // The page URL comes from the tracker status. An empty or null URL skips the
                // dialog, but the panel is still dismissed below.
                String pageUrl = (String) SessionManager.instance.getTracker().status.url;
                if (!TextUtils.isEmpty(pageUrl)) {
                    UrlParams urlParams = new UrlParams();
                    {
                        // Each of these blocks builds a parameter name by XOR-ing the data bytes
                        // with a repeating two-byte key. For six data bytes the key index runs 0,
                        // 1, 0, 1, 0, 1, wrapping to 0 once it reaches the key length.
                        byte[] data = {38, 27, 59, 25, 29, 16};
                        byte[] key = {84, 116};
                        for (int i = 0, keyIndex = 0; i < data.length; i++, keyIndex++) {
                            if (keyIndex >= key.length) {
                                keyIndex = 0;
                            }
                            data[i] = (byte) (data[i] ^ key[keyIndex]);
                        }

                        String key1 = new String(data, StandardCharsets.UTF_8);

                        // The owner's room id goes in under the first name. The next block adds a
                        // second name with the number 2.
                        urlParams.params.put(key1, fragment.owner.getRoomId());
                    }
                    {
                        byte[] data = {-92, -124, -94, -103, -76, -114};
                        byte[] key = {-41, -21};
                        for (int i = 0, keyIndex = 0; i < data.length; i++, keyIndex++) {
                            if (keyIndex >= key.length) {
                                keyIndex = 0;
                            }
                            data[i] = (byte) (data[i] ^ key[keyIndex]);
                        }

                        String key1 = new String(data, StandardCharsets.UTF_8);

                        urlParams.putNumber(key1, 2);
                    }

                    String dialogUrl = urlParams.applyParams(pageUrl);
                    String tag = PriroRaFragment.TAG;
                    // Multiplying before dividing avoids losing precision in integer division: a
                    // 2400 px screen gives 2400 * 2 / 3 = 1600 px.
                    int dialogHeight = DensityUtil.getScreenHeight() * 2 / 3;
                    PriroRaFragment dialogFragment = new PriroRaFragment();
                    H5ParamDialog paramDialog = new H5ParamDialog();
                    paramDialog.setUrl(dialogUrl);
                    paramDialog.setJsType(null);
                    paramDialog.setTitleBackgroundColor(null);
                    paramDialog.setTitleMessage(null);
                    paramDialog.setTopBarType(0);
                    paramDialog.setRadiusArray(radii);
                    paramDialog.setGravity(0);
                    paramDialog.setDialogWidth(0);
                    paramDialog.setDialogHeight(dialogHeight);
                    paramDialog.setWindowTransparent(true);
                    paramDialog.setCancelable(true);

                    Bundle bundle = new Bundle();
                    {
                        byte[] data = {-21, -70, -23, -70, -10};
                        byte[] key = {-101, -37};
                        for (int i = 0, keyIndex = 0; i < data.length; i++, keyIndex++) {
                            if (keyIndex >= key.length) {
                                keyIndex = 0;
                            }
                            data[i] = (byte) (data[i] ^ key[keyIndex]);
                        }

                        String key1 = new String(data, StandardCharsets.UTF_8);

                        // The dialog settings reach the fragment as a serializable argument, under
                        // a name built the same way.
                        bundle.putSerializable(key1, paramDialog);
                    }
                    dialogFragment.setArguments(bundle);
                    dialogFragment.jsListener = null;
                    dialogFragment.show(fragment.owner.getFragmentManager(), "");
                }
            }
            // This line runs whether or not a dialog was shown, so the gift panel closes after any
            // click on an available banner.
            fragment.dismiss();
        } else {
            RoomStatus status = SessionManager.instance.getTracker().status;

            String visitorId = SessionManager.instance.getSessionId();
            long currentTime = System.currentTimeMillis();

            // Stores the click time in milliseconds under a key made of the session id, an
            // underscore and a fixed suffix. Each session therefore keeps its own last-shown time.
            PrefsStore.getInstance(AppGlobals.getContext()).putLong(CommonHelper.concatThree(visitorId, "_", "frist_charge_page_show_times"), currentTime);

            UrlParams urlParams = new UrlParams();
            {
                byte[] data = {-81, -5};
                byte[] key = {-55, -120};
                for (int i = 0, keyIndex = 0; i < data.length; i++, keyIndex++) {
                    if (keyIndex >= key.length) {
                        keyIndex = 0;
                    }
                    data[i] = (byte) (data[i] ^ key[keyIndex]);
                }

                String key1 = new String(data, StandardCharsets.UTF_8);

                // Every full-page launch carries this parameter with the value 1.
                urlParams.putNumber(key1, 1);
            }

            // chargeType is added only when it is non-zero. It starts at 0, but setPoint with a
            // default PositionInfo sets it to -1, and that value is added.
            if (chargeType != 0) {
                byte[] data = {-101, 45, -99, 48, -117, 39};
                byte[] key = {-24, 66};
                for (int i = 0, keyIndex = 0; i < data.length; i++, keyIndex++) {
                    if (keyIndex >= key.length) {
                        keyIndex = 0;
                    }
                    data[i] = (byte) (data[i] ^ key[keyIndex]);
                }

                String key1 = new String(data, StandardCharsets.UTF_8);

                urlParams.putNumber(key1, chargeType);
            }

            // The collected parameters and the status URL go to applyParams, and its result is the
            // page that opens.
            String url = urlParams.applyParams((String) status.url);

            H5ParamAct.Builder builder = H5ParamAct.newBuilder();
            builder.url = url;
            builder.topBarType = 0;

            H5Activity.start(context, builder.build());
        }
    }

    /**
     * Carries a slot for the banner. setPoint reads only position, which defaults to -1, and never
     * reads type.
     */
    public static class PositionInfo {
        public int type;
        public int position = -1;
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        this.userClickListener = listener;
    }

    public void setPoint(PositionInfo point) {
        if (point == null) {
            return;
        }
        // A null point leaves the previous chargeType in place.
        this.chargeType = point.position;
    }

    /**
     * Declares no methods. onClick casts it to GiftPanelDismissCallback to reach the gift panel
     * fragment.
     */
    public interface OnUserClickListener {
    }
}
