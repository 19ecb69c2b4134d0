/*
 * Runs a profile-completion screen where the user picks one of two options, a name and a portrait
 * before continuing into the main screen. onCreate parses a JSON list of portrait URLs from
 * preferences (or a built-in fallback) into two groups, wires the views, and applies an initial
 * selection that also picks a random portrait from the matching group. Clicks route through
 * onClick: the two options call applySex, the avatar opens a portrait dialog whose crop result
 * returns through onActivityResult and FaceUploader, and the confirm button tears the session down
 * and starts MainActivity. The submit button's enabled state is recomputed by updateSubmitEnabled,
 * and trackSubmit reports the form state on open and on confirm.
 */
package app.portrait;

import config.AppConfig;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.crop.CropCallback;
import app.crop.CropHelper;
import app.crop.CropParams;
import app.crypto.ErrorReporter;
import app.bridge.CallbackAdapter;
import app.bridge.ClickDispatcher2;
import app.bridge.ClickHandler2;
import app.bridge.ViewUtils;
import app.dispatch3.DatabaseHelper;
import app.exec.MainThread2;
import app.face.FaceUploader;
import app.analytics.EventTracker;
import app.live.config.ThreadHandlers;
import app.log.FileLogger;
import app.login.BaseActivity;
import app.login.ui.HostBirthdayClickListener;
import app.login.ui.HostEditorActionListener;
import app.login.ui.HostFocusListener;
import app.login.ui.HostPhoneTextWatcher;
import app.login.ui.HostResultForwarder;
import app.model3.ItemGroup;
import app.model3.StringItem;
import app.render.ActionRunnable;
import app.session.SessionCleaner;
import app.session.SessionFlags;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.session4.TextCheckTask;
import app.stats.StatsReporter;
import app.sync.ClickHandler;
import app.ui7.FloatingActivity;
import app.ui7.MainActivity;
import app.util3.SessionTracker;
import app.auth2.BaseLoginRequest;
import app.config8.MainApplication;
import app.widget.MirrorImageView;
import app.widget.ShapeImageView;
import app.widget3.ButtonView;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.person.relation.PortraitHeadDialogFra;
import com.lorvavan.live.R;

import codec.DecoderHolder;

import chat.conversation.ConversationManager;
import immersive.ImmersiveUtil;
import text.limit.ByteLimitTextWatcher;
import ui.overlay.LoadingOverlay;
import relation.RelationUserView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PortraitEditActivity extends BaseActivity implements View.OnClickListener {
    public RoomBean profile;
    /**
     * Filled once by the static block, so every instance shares the same parsed colour.
     */
    public static int themeColor;
    public LMEditText nameInput;
    public LMEditText cityInput;
    public ButtonView submitButton;
    public ShapeImageView avatarView;
    public LMTextView hintView;
    public MirrorImageView confirmButton;
    public ConstraintLayout maleOption;
    public ShapeImageView maleAvatar;
    public LMTextView maleLabel;
    public ConstraintLayout femaleOption;
    public ShapeImageView femaleAvatar;
    public LMTextView femaleLabel;
    /**
     * Gates the submit button in updateSubmitEnabled and is reported as a 0/1 flag by trackSubmit;
     * no code in this class sets it.
     */
    public boolean avatarChanged;
    /**
     * Preferred portrait source: trackSubmit and showPortraitDialog read this before falling back
     * to the session avatar, and applySex overwrites it with a random pick.
     */
    public String avatarUrl;
    /**
     * Holds the decoded value of the currently applied option; onClick compares against it to skip
     * reapplying the same choice, and an empty value keeps submit disabled.
     */
    public String selectedSex = "";
    public String selectedAge = "";
    /**
     * Sent unchanged as the string value of one trackSubmit field.
     */
    public String extraInfo = "";
    public int defaultYear = 1995;
    public int defaultMonth = 1;
    public int defaultDay = 1;
    public long lastClickTime;
    public boolean isSubmitting = false;
    public boolean isLoading = false;
    /**
     * Decoded fallback JSON that onCreate parses when the stored portrait list is empty.
     */
    public String defaultAvatar = DecoderHolder.decode(new byte[]{}, new byte[]{});
    /**
     * Index 0 holds the group built from the first JSON array and index 1 the second;
     * pickRandomAvatar and showPortraitDialog both rely on that order.
     */
    public List<ItemGroup> portraitGroups = new ArrayList<>();
    public FaceUploader portraitUploader;
    /**
     * Created lazily by showPortraitDialog and reused on later openings; the crop callback in
     * onActivityResult reads it, so it persists between dialog and result.
     */
    public CropParams pickerParams;
    public final RelationUserView dialogListener = new RelationUserView() {};
    public PortraitHeadDialogFra portraitDialog;
    static {
        // XOR-decoded; the first result is not used
        byte[] unusedBytes = new byte[]{};
        // Each byte is XORed with the key byte at i % key length; the text from this first loop is
        // built and then discarded.
        byte[] unusedKey = new byte[]{-110, -96};
        for (int i = 0, length = unusedBytes.length; i < length; i++) {
            unusedBytes[i] = (byte) (unusedBytes[i] ^ unusedKey[i % unusedKey.length]);
        }
        new String(unusedBytes, StandardCharsets.UTF_8);
        byte[] BYTES = new byte[]{};
        byte[] antidotes = new byte[]{69, -30};
        for (int i = 0, length = BYTES.length; i < length; i++) {
            BYTES[i] = (byte) (BYTES[i] ^ antidotes[i % antidotes.length]);
        }
        // The second XOR result is read as UTF-8 text and parsed by Color.parseColor.
        themeColor = Color.parseColor(new String(BYTES, StandardCharsets.UTF_8));
    }

    /**
     * Opens the screen with the theme value stored under a decoded extra key; a null context makes
     * the call a no-op.
     */
    public static void launch(Context ctx, int theme) {
        if (ctx == null) {
            return;
        }
        Intent intent = FloatingActivity.createIntent(ctx, PortraitEditActivity.class);
        byte[] bArr = new byte[]{};
        byte[] bArr2 = new byte[]{-34, 108};
        // Same XOR scheme as the static block, cycling a two-byte key to rebuild the extra's key.
        for (int i10 = 0; i10 < bArr.length; i10++) {
            bArr[i10] = (byte) (bArr[i10] ^ bArr2[i10 % 2]);
        }
        intent.putExtra(new String(bArr, StandardCharsets.UTF_8), theme);
        ctx.startActivity(intent);
    }

    /**
     * Only successful results for crop request codes are handled; any other result is passed to
     * the base class and then ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (CropHelper.isCropRequest(requestCode)) {
                CropCallback callback = new CropCallback() {
                    @Override
                    public CropParams getCropParams() {
                        return pickerParams;
                    }

                    @Override
                    public void onCropError(String message) {
                    }

                    @Override
                    public Activity getActivity() {
                        return PortraitEditActivity.this;
                    }

                    @Override
                    public void onCropSuccess(Uri output) {
                        // Relies on portraitUploader, which only showPortraitDialog creates; the
                        // crop request's parameters likewise come from that method.
                        Bitmap uploadBitmap = ErrorReporter.decodeBitmapFromUri(MainApplication.instance, output);
                        // The global flag is raised before the upload starts, on both the success
                        // and fallback paths.
                        SessionFlags.avatarUpdated = true;
                        portraitUploader.uploadFace(uploadBitmap);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onCropFailed(Uri output) {
                        CropParams local = pickerParams;
                        // The uncropped output is uploaded only when crop parameters exist and no
                        // compression was requested; otherwise the failure is dropped silently.
                        if (local != null && !local.needsCompression) {
                            Bitmap fallback = ErrorReporter.decodeBitmapFromUri(MainApplication.instance, output);
                            SessionFlags.avatarUpdated = true;
                            portraitUploader.uploadFace(fallback);
                        }
                    }
                };
                // The helper decides which callback method runs for this result; the trailing 4 is
                // passed through as-is.
                CropHelper.dispatchActivityResult(requestCode, resultCode, data, callback, 4);
            }
        }
    }

    /**
     * Order matters here: the portrait groups are parsed before applySex runs, since applySex
     * picks from them, and every view it touches is looked up first.
     */
    @Override
    public void onCreate(Bundle s) {
        super.onCreate(s);
        ImmersiveUtil.applyStatusBarColor(getWindow(), Color.WHITE);
        setContentView(R.layout.al);
        initStatusBar();
        // An empty stored value falls back to defaultAvatar, so parsing always gets some text.
        String sharedJson = PrefsStore.getInstance(AppGlobals.getContext()).getString("match_fill_headlist", "");
        if (TextUtils.isEmpty(sharedJson)) {
            sharedJson = defaultAvatar;
        }
        // If the JSON cannot be parsed, both groups are skipped and portraitGroups stays empty,
        // which makes pickRandomAvatar return an empty string.
        try {
            JSONObject root = new JSONObject(sharedJson);
            JSONArray maleArr = root.optJSONArray(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{-119, -24}));
            JSONArray femaleArr = root.optJSONArray(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            List<StringItem> maleList = StringItem.parseList(maleArr);
            List<StringItem> femaleList = StringItem.parseList(femaleArr);
            ItemGroup maleGroup = new ItemGroup();
            maleGroup.items = maleList;
            maleGroup.title = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
            ItemGroup femaleGroup = new ItemGroup();
            femaleGroup.items = femaleList;
            femaleGroup.title = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
            // Adding male first and female second fixes the index order that pickRandomAvatar and
            // the dialog read.
            portraitGroups.add(maleGroup);
            portraitGroups.add(femaleGroup);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        confirmButton = (MirrorImageView) findViewById(R.id.bfg);
        cityInput = (LMEditText) findViewById(R.id.ddd);
        cityInput.setOnClickListener(new HostBirthdayClickListener(this));
        confirmButton.setOnClickListener(this);
        submitButton = (ButtonView) findViewById(R.id.is);
        submitButton.setBtnText(R.string.wn);
        // Starts disabled; only updateSubmitEnabled turns it on.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new ClickHandler(this, 19));
        avatarView = (ShapeImageView) findViewById(R.id.aru);
        String avatarFromPrefs = PrefsStore.getInstance(AppGlobals.application).getThirdRegHead();
        // A stored third-party portrait becomes avatarUrl, though the applySex call below may
        // replace it with a random pick.
        if (!TextUtils.isEmpty(avatarFromPrefs)) {
            avatarUrl = avatarFromPrefs;
            avatarView.loadImageWithCallback(avatarFromPrefs, R.drawable.uy, null);
        }
        avatarView.setOnClickListener(this);
        nameInput = (LMEditText) findViewById(R.id.ddk);
        LMTextView thirdPartItem = (LMTextView) findViewById(R.id.cwv);
        thirdPartItem.setVisibility(View.GONE);
        String userNameFromPrefs = PrefsStore.getInstance(AppGlobals.application).getString("third_reg_name", "");
        if (!TextUtils.isEmpty(userNameFromPrefs)) {
            nameInput.setAppText(userNameFromPrefs);
        }
        nameInput.setOnClickListener(new ClickHandler2(this, 16));
        // Two watchers run on each edit: a limit watcher built with 20 and a host watcher that
        // reacts to the change.
        nameInput.addTextChangedListener(new ByteLimitTextWatcher(20));
        nameInput.addTextChangedListener(new HostPhoneTextWatcher(this));
        nameInput.setOnFocusChangeListener(new HostFocusListener(this));
        nameInput.setOnEditorActionListener(new HostEditorActionListener(this));
        maleOption = (ConstraintLayout) findViewById(R.id.nz);
        maleAvatar = (ShapeImageView) findViewById(R.id.apq);
        maleLabel = (LMTextView) findViewById(R.id.cwi);
        maleOption.setOnClickListener(this);
        femaleOption = (ConstraintLayout) findViewById(R.id.np);
        femaleAvatar = (ShapeImageView) findViewById(R.id.aoi);
        femaleLabel = (LMTextView) findViewById(R.id.cuj);
        femaleOption.setOnClickListener(this);
        byte[] bArr = new byte[]{-24};
        byte[] bArr2 = new byte[]{-39, -108};
        // A one-byte value XORed with the first key byte yields the option applied at start-up.
        for (int i10 = 0; i10 < 1; i10++) {
            bArr[i10] = (byte) (bArr[i10] ^ bArr2[i10 % 2]);
        }
        applySex(new String(bArr, StandardCharsets.UTF_8));
        hintView = (LMTextView) findViewById(R.id.sf);
        FrameLayout overlay = (FrameLayout) findViewById(R.id.se);
        overlay.setOnClickListener(new ClickDispatcher2(this, 16));
        // A clone is edited and reported so the live session object is not changed by this screen.
        profile = SessionManager.instance.getSession().clone();
        if (!TextUtils.isEmpty(profile.city)) {
            if (!TextUtils.isEmpty(profile.address)) {
                String cityText = profile.address;
            }
        }
        View topContainer = findViewById(R.id.awb);
        ImmersiveUtil.applyNavBarInsets(topContainer);
        addTouchableView(nameInput);
        // Runs last because trackSubmit returns early while profile or nameInput is still null;
        // type 1 marks the open event.
        trackSubmit(1);
        StatsReporter.saveIntValue(8);
    }

    /**
     * The input is matched against two decoded values. A match selects that option, deselects the
     * other, re-evaluates submit and swaps in a random portrait from pickRandomAvatar. Anything
     * else only resets both backgrounds and labels, leaving selectedSex and avatarUrl unchanged.
     */
    public final void applySex(String s) {
        byte[] bArr = new byte[]{56};
        byte[] bArr2 = new byte[]{};
        if (s.equals(DecoderHolder.decoder.decode(bArr, bArr2))) {
            selectedSex = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
            maleOption.setBackgroundResource(R.drawable.aos);
            maleAvatar.setVisibility(View.VISIBLE);
            maleAvatar.setSelected(true);
            maleLabel.setSelected(true);
            femaleOption.setBackgroundResource(R.drawable.aoq);
            femaleLabel.setSelected(false);
            femaleAvatar.setSelected(false);
            updateSubmitEnabled();
            // The portrait is replaced on every switch, so a user's earlier pick is lost when the
            // option changes.
            String selectedUrl = pickRandomAvatar(s);
            avatarUrl = selectedUrl;
            avatarView.loadImageWithCallback(selectedUrl, -1, null);
        } else if (s.equals(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}))) {
            selectedSex = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
            maleOption.setBackgroundResource(R.drawable.aoq);
            maleLabel.setSelected(false);
            maleAvatar.setSelected(false);
            femaleOption.setBackgroundResource(R.drawable.aor);
            femaleAvatar.setVisibility(View.VISIBLE);
            femaleAvatar.setSelected(true);
            femaleLabel.setSelected(true);
            updateSubmitEnabled();
            String selectedUrl = pickRandomAvatar(s);
            avatarUrl = selectedUrl;
            avatarView.loadImageWithCallback(selectedUrl, -1, null);
        } else {
            maleOption.setBackgroundResource(R.drawable.aoq);
            maleLabel.setSelected(false);
            femaleOption.setBackgroundResource(R.drawable.aoq);
            femaleLabel.setSelected(false);
        }
    }

    /**
     * The name check runs on the IO handler, off the main thread, and its outcome returns through
     * HostResultForwarder wrapping a CallbackAdapter bound to this activity.
     */
    public final void submitInfo() {
        CallbackAdapter adapter = new CallbackAdapter(this);
        String inputText = nameInput.getText().toString();
        HostResultForwarder callback = new HostResultForwarder(this, adapter);
        ThreadHandlers.getIoHandler().post(new TextCheckTask(inputText, callback));
    }

    /**
     * Builds one analytics event from the current form. type is 1 when the screen opens and 2 on
     * confirm. Gender comes from the cloned profile rather than selectedSex: the first decoded
     * match gives 0, the second 1, anything else -1.
     */
    public final void trackSubmit(int type) {
        if (profile == null || nameInput == null) {
            return;
        }
        // The name is trimmed, cleared of non-breaking spaces, has newlines turned into spaces and
        // spaces normalised; only whether the result is empty is reported.
        String encoded = ErrorReporter.trimNonBreakingSpaces(nameInput.getText().toString().trim());
        String cleaned = ErrorReporter.normalizeSpaces(encoded.replace('\n', ' '));

        String imageUrl;
        // Image priority is avatarUrl, then profile.avatar, then the stored third-party portrait.
        if (!TextUtils.isEmpty(avatarUrl)) {
            imageUrl = avatarUrl;
        } else {
            if (profile == null || TextUtils.isEmpty(profile.avatar)) {
                imageUrl = PrefsStore.getInstance(AppGlobals.application).getThirdRegHead();
            } else {
                imageUrl = profile.avatar;
            }
        }
        int gender;
        String sexValue = profile.sex;
        byte[] boolBytes = new byte[]{67};
        if (TextUtils.equals(sexValue, AppConfig.decoder.decode(boolBytes, new byte[]{}))) {
            gender = 0;
        } else if (TextUtils.equals(sexValue, AppConfig.decoder.decode(new byte[]{}, new byte[]{}))) {
            gender = 1;
        } else {
            TextUtils.equals(sexValue, AppConfig.decoder.decode(new byte[]{}, new byte[]{}));
            gender = -1;
        }
        String birthday = extraInfo;
        boolean portraitEdited = avatarChanged;

        EventTracker tracker = EventTracker.create(AppConfig.decoder.decode(new byte[]{}, new byte[]{}));
        tracker.putString(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), SessionManager.instance.getSessionId());

        String key = AppConfig.decoder.decode(new byte[]{}, new byte[]{});
        tracker.values.put(key, Integer.valueOf(type));

        String str = AppConfig.decoder.decode(new byte[]{}, new byte[]{});
        tracker.values.put(str, Integer.valueOf(gender));

        String str2 = AppConfig.decoder.decode(new byte[]{}, new byte[]{});
        boolean texted = !TextUtils.isEmpty(cleaned);
        tracker.values.put(str2, texted ? 1 : 0);

        String str3 = AppConfig.decoder.decode(new byte[]{}, new byte[]{});
        boolean avatarNonEmpty = !TextUtils.isEmpty(imageUrl);
        // This flag is 0 when an image URL exists and 1 when none does, the reverse of the name
        // flag above.
        tracker.values.put(str3, avatarNonEmpty ? 0 : 1);

        String str4 = AppConfig.decoder.decode(new byte[]{}, new byte[]{});
        tracker.putString(str4, birthday);

        String str5 = AppConfig.decoder.decode(new byte[]{}, new byte[]{});
        int flag = portraitEdited ? 1 : 0;
        tracker.values.put(str5, flag);

        tracker.dispatch();
    }

    /**
     * Back presses are ignored, so the screen stays open until another path leaves it.
     */
    @Override
    public void onBackPressed() {}

    /**
     * Each branch rebuilds its option string by XORing a single byte with the first key byte, then
     * applies it only if it differs from selectedSex; avatar clicks open the portrait dialog;
     * confirm leaves the screen.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.nz) {
            byte[] maleBytes = new byte[]{-71};
            byte[] maleKey = new byte[]{-120, 49};
            for (int i10 = 0; i10 < maleBytes.length; i10++) {
                maleBytes[i10] = (byte) (maleBytes[i10] ^ maleKey[i10 % maleKey.length]);
            }
            String maleType = new String(maleBytes, StandardCharsets.UTF_8);
            if (!maleType.equals(selectedSex)) {
                byte[] sexBytes = new byte[]{-119};
                byte[] sexKey = new byte[]{-72, -38};
                for (int i11 = 0; i11 < sexBytes.length; i11++) {
                    sexBytes[i11] = (byte) (sexBytes[i11] ^ sexKey[i11 % sexKey.length]);
                }
                String sexValue = new String(sexBytes, StandardCharsets.UTF_8);
                applySex(sexValue);
            }
        } else if (viewId == R.id.np) {
            byte[] femaleBytes = new byte[]{1};
            byte[] femaleKey = new byte[]{49, 16};
            for (int i12 = 0; i12 < femaleBytes.length; i12++) {
                femaleBytes[i12] = (byte) (femaleBytes[i12] ^ femaleKey[i12 % femaleKey.length]);
            }
            String femaleType = new String(femaleBytes, StandardCharsets.UTF_8);
            if (!femaleType.equals(selectedSex)) {
                byte[] femaleBytes2 = new byte[]{-96};
                byte[] femaleKey2 = new byte[]{-112, -106};
                for (int i13 = 0; i13 < femaleBytes2.length; i13++) {
                    femaleBytes2[i13] = (byte) (femaleBytes2[i13] ^ femaleKey2[i13 % femaleKey2.length]);
                }
                applySex(new String(femaleBytes2, StandardCharsets.UTF_8));
            }
        } else if (viewId == R.id.aru) {
            showPortraitDialog();
        } else if (viewId == R.id.bfg) {
            // Confirm is tracked as type 2 before any teardown, while the profile and inputs are
            // still intact.
            trackSubmit(2);
            SessionTracker.recordSession(6, 0);
            StringBuilder sessionPrefix = new StringBuilder();
            byte[] sessionPrefixBytes = new byte[]{};
            byte[] sessionPrefixKey = new byte[]{-113, -56};
            for (int j = 0; j < sessionPrefixBytes.length; j++) {
                sessionPrefixBytes[j] = (byte) (sessionPrefixBytes[j] ^ sessionPrefixKey[j % 2]);
            }
            sessionPrefix.append(new String(sessionPrefixBytes, StandardCharsets.UTF_8));
            sessionPrefix.append(Thread.currentThread().getName());
            FileLogger.logTagged(SessionTracker.LOG_TAG, sessionPrefix.toString());
            // The session is cloned before the logout and release calls below, so MainActivity
            // receives a copy taken before teardown runs.
            RoomBean profileCopy = SessionManager.instance.getSession().clone();
            BaseLoginRequest.release(this);
            SessionCleaner.logoutOnMainThread();
            ConversationManager.InstanceHolder.instance.resetCounters();
            DatabaseHelper.getInstance(MainApplication.instance).release();
            MainActivity.start(PortraitEditActivity.this, 9, 768, 11, null, profileCopy);
        }
    }

    /**
     * Returns an empty string when fewer than two groups exist or the chosen group is null or
     * empty. A match with the decoded byte draws from group 0, and any other input draws from
     * group 1. For a group of 3 items, nextInt(3) yields 0, 1 or 2, and that item's value is
     * returned.
     */
    public final String pickRandomAvatar(String gender) {
        if (portraitGroups == null || portraitGroups.size() < 2) {
            return "";
        }
        byte[] genderBytes = new byte[]{44};
        byte[] genderKey = new byte[]{29, 114};
        for (int i10 = 0; i10 < 1; i10++) {
            genderBytes[i10] = (byte) (genderBytes[i10] ^ genderKey[i10 % 2]);
        }
        boolean typeFemale = gender.equals(new String(genderBytes, StandardCharsets.UTF_8));
        if (typeFemale) {
            List<StringItem> maleItems = portraitGroups.get(0).items;
            if (maleItems == null || maleItems.size() <= 0) {
                return "";
            }
            int index = new Random().nextInt(maleItems.size());
            return maleItems.get(index).value;
        } else {
            List<StringItem> femaleItems = portraitGroups.get(1).items;
            if (femaleItems == null || femaleItems.size() <= 0) {
                return "";
            }
            int index = new Random().nextInt(femaleItems.size());
            return femaleItems.get(index).value;
        }
    }

    /**
     * Each call creates and shows a new dialog, but the uploader and crop parameters are created
     * once and reused. The crop settings are reset on every call.
     */
    public final void showPortraitDialog() {
        if (portraitUploader == null) {
            portraitUploader = new FaceUploader(this, new ResultCallback(this) {
                @Override
                public void onUploadResult(int s, int pct, Object bm) {
                    Runnable runnable = new ActionRunnable(this, s, 3);
                    MainThread2.post2(runnable);
                }

                @Override
                public void onUploadComplete() {
                    Runnable runnable = new androidx.core.widget.a_2(this, 18);
                    MainThread2.post2(runnable);
                }
            });
        }
        if (pickerParams == null) {
            pickerParams = new CropParams(this);
        }
        pickerParams.useSystemCrop = true;
        pickerParams.compressQuality = CropHelper.getJpegQuality();
        pickerParams.quality = CropHelper.getMaxSize();
        pickerParams.cropHeight = CropHelper.getMaxSize();
        RelationUserView callback = dialogListener;
        String avatarUriToUse;
        // The dialog highlights avatarUrl when set, else the session's current avatar.
        if (!TextUtils.isEmpty(avatarUrl)) {
            avatarUriToUse = avatarUrl;
        } else {
            avatarUriToUse = SessionManager.instance.getSession().avatar;
        }
        CropParams params = pickerParams;
        PortraitHeadDialogFra dialog = new PortraitHeadDialogFra();
        dialog.userInfo = callback;
        dialog.avatarUrl = avatarUriToUse;
        dialog.showTip = true;
        dialog.cropRequest = params;
        portraitDialog = dialog;
        portraitDialog.showDialog(getSupportFragmentManager(), "");
        PortraitHeadDialogFra dialogRef = portraitDialog;
        List<ItemGroup> groups = portraitGroups;
        // Groups are only loaded when the dialog already has an adapter; otherwise it opens
        // without them.
        if (dialogRef.portraitAdapter == null) {
            return;
        }
        if (groups != null) {
            if (groups.size() > 0) {
                dialogRef.firstGroupItems.add(groups.get(0));
            }
            if (groups.size() > 1) {
                dialogRef.secondGroupItems.add(groups.get(1));
            }
            // useFirstGroup picks which of the two lists the adapter shows; any loading overlay is
            // then hidden and the current portrait reselected.
            if (dialogRef.useFirstGroup) {
                dialogRef.portraitAdapter.items = dialogRef.firstGroupItems;
            } else {
                dialogRef.portraitAdapter.items = dialogRef.secondGroupItems;
            }
            dialogRef.portraitAdapter.notifyDataSetChanged();
            LoadingOverlay loadingDialog = dialogRef.loadingDialog;
            if (loadingDialog != null) {
                loadingDialog.hide();
                dialogRef.loadingDialog = null;
            }
            dialogRef.updateSelection(dialogRef.avatarUrl);
            return;
        }
    }

    /**
     * Submit is enabled only when the trimmed name is non-empty and at most 20 characters, an
     * option is selected and avatarChanged is true. For example, a name of "Ann" with an option
     * chosen stays disabled until avatarChanged becomes true.
     */
    public final void updateSubmitEnabled() {
        String title = ViewUtils.getTrimmedText(nameInput);
        boolean shouldEnable = !TextUtils.isEmpty(title)
                && title.length() <= 20
                && !TextUtils.isEmpty(selectedSex)
                && avatarChanged;
        submitButton.setEnabled(shouldEnable);
    }

    /** The portrait upload's listener: ActionRunnable hands its result back to this activity. */
    public abstract static class ResultCallback implements FaceUploader.UploadListener {
        /**
         * Public and final, so the runnables built from this listener in showPortraitDialog can
         * reach the owning activity.
         */
        public final PortraitEditActivity activity;

        public ResultCallback(PortraitEditActivity activity) {
            this.activity = activity;
        }
    }
}
