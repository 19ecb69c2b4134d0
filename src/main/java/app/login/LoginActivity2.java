/*
 * Runs a login dialog for an account that is prefilled from the intent, the last saved login email
 * or the tracked account email. startLogin validates the form, shows a tip and launches
 * loginRequester with a LoginCallback. Results come back as messages to a main-looper handler, and
 * messageCallback either finishes a successful login or routes a failure code to an error dialog
 * or another login screen. The prefilled account travels under accountExtraKey both in the
 * launching intent and in saved instance state.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;

import app.widget3.ButtonView;
import app.widget3.LoginFormView;
import app.widget3.TipView;
import app.widget3.TitleBar;
import app.widget3.TripleTextView;

import app.callback.BackPressCloserFive;
import app.callback.ErrorStateListener;

import app.auth2.BaseLoginRequest;
import app.analytics3.ParcelWriter;
import app.crash.PrefsStore;
import app.face.ActivityExitHelper;
import app.http.ErrorDialogManager;
import app.http.LoginRunnerFactory;
import app.live.config.ThreadHandlers;
import app.report3.AnalyticsUtils;
import app.resource.ResourceHelper;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.stats.StatsReporter;
import app.text.ConvertHelper;
import app.ui7.FloatingActivity;
import util.AppUtils;
import app.util3.SessionTracker;
import app.session.SessionCleaner;

import java.nio.charset.StandardCharsets;

public final class LoginActivity2 extends BaseDialogActivity implements View.OnClickListener {
	/**
	 * Key for the prefilled account, built once in the static block below. start, readIntentExtras
	 * and both instance-state methods use it, so they all agree on the same key.
	 */
	public static final String accountExtraKey;

	static {
		// XOR-decoded extra key
		byte[] encoded = {-40, -38, -45, -36, -38, -54, -60, -44, -58, -44, -39, -54, -47, -40, -43, -36, -40};
		byte[] key = {-108, -107};
		// Each byte is XORed with the two-byte key in turn: byte 0 with key[0], byte 1 with
		// key[1], byte 2 with key[0] again. The index k wraps to 0 whenever it reaches key.length.
		for (int i = 0, k = 0; i < encoded.length; i++, k++) {
			if (k >= key.length) {
				k = 0;
			}
			encoded[i] ^= key[k];
		}
		accountExtraKey = new String(encoded, StandardCharsets.UTF_8);
	}

	public TripleTextView header;

	public LoginFormView emailView = null;
	public TipView tipView = null;
	/**
	 * Holds the account passed in by start. It becomes null when the extra is absent, and the
	 * TextUtils.isEmpty checks treat null as empty.
	 */
	public String prefillAccount = "";

	public BaseLoginRequest loginRequester = null;
	/**
	 * Runs on the main looper through the handler built in onCreate. LoginCallback and
	 * LoginResultTask send the codes handled here.
	 */
	public Handler.Callback messageCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The tip shown by startLogin is dismissed before the finishing check, so it is
			// removed even when the result is dropped.
			dismissTipDialog();
			if (isFinishing()) {
				return true;
			}

			switch (msg.what) {
				case 100:
					final Object result = msg.obj;
					// A success message must carry a RoomBean. If it does not, the callback throws
					// only when AppUtils.enabled is set, and otherwise consumes the message
					// silently.
					if (result == null || !(result instanceof RoomBean)) {

						if (AppUtils.enabled) {
							// XOR-decoded error message
							byte[] encoded = {-48, -91, -43, -105, -34, -75, -34, -86, -97, -82, -52, -25,
									-47, -88, -53, -25, -3, -115, -16};
							byte[] key = {-65, -57};
							for (int i = 0, k = 0; i < encoded.length; i++, k++) {
								if (k >= key.length) {
									k = 0;
								}
								encoded[i] ^= key[k];
							}
							throw new IllegalArgumentException(new String(encoded, StandardCharsets.UTF_8));
						}
						return true;
					}
					// On success the session is handed over and the account is saved as the last
					// login email for the next prefill. The screen then exits through
					// ActivityExitHelper with its source type.
					SessionCleaner.onLoginSuccess((RoomBean) result);

					PrefsStore.getInstance(LoginActivity2.this).setLastLoginEmail(emailView.getAccount());
					ActivityExitHelper.exitApp(LoginActivity2.this, sourceType);
					break;
				case 101:
					// Reruns the full login, including form validation.
					startLogin();
					break;
				// Sent by LoginResultTask for server ret 12018, and the same 12018 is passed on to
				// the error item.
				case 102:
					ConvertHelper.postItem(2,
							12018,
							10018,
							ErrorDialogManager.Companion.getInstance(),
							R.string.al);
					break;
				case 103:
					// Sent for ret 4051: login continues on LoginMethodActivity with the typed
					// account and password.
					LoginMethodActivity.start(LoginActivity2.this, emailView.getAccount(), emailView.getPassword(), sourceType, false);
					break;
				// Sent by LoginResultTask for server ret 12000.
				case 104:
					ConvertHelper.postItem(2,
							12000,
							10036,
							ErrorDialogManager.Companion.getInstance(),
							R.string.lk);
					break;
				default:
					break;
			}
			return true;
		}
	};

	/**
	 * Does nothing for a null context. The source type is stored under a second key, which is
	 * decoded with the same repeating two-byte XOR as accountExtraKey.
	 */
	public static void start(Context context, String prefillAccount, int sourceType) {
		if (context == null) {
			return;
		}

		Intent intent = FloatingActivity.createIntent(context, LoginActivity2.class);
		// XOR-decoded extra key for the source type
		byte[] encoded = {-101, 51, -112, 53, -103, 35, -121, 61, -123, 61, -102, 35, -111, 46, -104, 49};
		byte[] key = {-41, 124};
		for (int i = 0, k = 0; i < encoded.length; i++, k++) {
			if (k >= key.length) {
				k = 0;
			}
			encoded[i] ^= key[k];
		}
		intent.putExtra(new String(encoded, StandardCharsets.UTF_8), sourceType);
		intent.putExtra(accountExtraKey, prefillAccount);
		context.startActivity(intent);
	}

	@Override
	public boolean readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			// The account is read before the superclass reads its own extras. getStringExtra
			// yields null when the activity was not opened through start.
			prefillAccount = intent.getStringExtra(accountExtraKey);
		}
		return super.readIntentExtras();
	}

	public String cachedAccount;
	@Override
	public void onStart() {
		super.onStart();
		// cachedAccount is cleared on the IO thread each time the screen starts, not on the main
		// thread.
		ThreadHandlers.postIo(new Runnable() {
			@Override
			public void run() {
				cachedAccount = "";
			}
		});
	}

	@Override
	public void onClick(View v) {
		// A click that isFastClick reports as too close to pendingTime is dropped. pendingTime is
		// then reset, and LoginCallback and LoginResultTask also read it as the login start time.
		if (CommonsSDK.isFastClick(pendingTime)) {
			return;
		}
		pendingTime = System.currentTimeMillis();
		int id = v.getId();
		// The login button reports the click, then runs startLogin.
		if (id == R.id.iw) {
			ParcelWriter.reportPageEvent(2,
					1);
			StatsReporter.saveIntValue(22);
			startLogin();
		} else if (id == R.id.dcz) {
			AnalyticsUtils.mapErrorCode(108);
			ParcelWriter.reportPageEvent(2,
					2);
			StatsReporter.saveIntValue(23);

			hideKeyboard();
			AccountRouter.startLoginActivity(this, emailView.getAccount(), sourceType, 0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ah);
		readIntentExtras();

		header = findViewById(R.id.ats);
		header.firstText.setAppText(R.string.bgp);

		// The header account is chosen in this order: the saved last login email, else the tracked
		// account email, and an account from the intent overrides both. This local shadows the
		// field, and this.prefillAccount holds the intent value.
		String prefillAccount = PrefsStore.getInstance(this).getLastLoginEmail();
		if (TextUtils.isEmpty(prefillAccount)) {
			prefillAccount = SessionTracker.getAccountEmail(this);
		}
		if (!TextUtils.isEmpty(this.prefillAccount)) {
			prefillAccount = this.prefillAccount;
		}

		if (!TextUtils.isEmpty(prefillAccount)) {
			String text = ResourceHelper.getInstance().getFormattedString(R.string.blt, prefillAccount);
			// Highlights the account inside the formatted header string. A startIndex of -1
			// (account not found) is clamped to 0 for the span start.
			int startIndex = text.indexOf(prefillAccount);

			SpannableString spannableString = new SpannableString(text);
			// XOR-decoded highlight color
			byte[] encodedColor = {4, 121, 97, 12, 20, 12, 20, 12, 20};
			byte[] colorKey = {39, 63};
			// Uses the same repeating two-byte XOR as the static block to build the color string
			// for Color.parseColor.
			for (int i = 0, k = 0; i < encodedColor.length; i++, k++) {
				if (k >= colorKey.length) {
					k = 0;
				}
				encodedColor[i] ^= colorKey[k];
			}
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(new String(encodedColor, StandardCharsets.UTF_8))),
					startIndex < 0 ? 0 : startIndex, prefillAccount.length() + startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			header.thirdText.setAppText(spannableString);
		}

		ButtonView cb = findViewById(R.id.iw);
		// The button starts disabled, and cb is handed to ErrorStateListener as the form's email
		// listener.
		cb.setEnabled(false);
		cb.setBtnText(ResourceHelper.getInstance().getString(R.string.vo));
		cb.setOnClickListener(this);
		tipView = findViewById(R.id.dhm);

		TitleBar titleBar = findViewById(R.id.awx);
		titleBar.closeIcon.setVisibility(View.VISIBLE);
		titleBar.rightText.setVisibility(View.GONE);
		titleBar.setTitleClickListener(new BackPressCloserFive(this));

			emailView = findViewById(R.id.auc);
			emailView.setEmailLayoutClickable(false);
			emailView.setEmailLayoutVisibility(View.GONE);
			emailView.setEmptyVisibility(View.GONE);
			emailView.setPasswordVisibility(false);
			emailView.setOnEmailListener(new ErrorStateListener(this, cb));

			// The form uses the same order as the header: last login email, else tracked email,
			// then the intent account wins.
			if (TextUtils.isEmpty(PrefsStore.getInstance(this).getLastLoginEmail())) {
				emailView.setAccount(SessionTracker.getAccountEmail(this));
			} else {
				emailView.setAccount(PrefsStore.getInstance(this).getLastLoginEmail());
			}

			if (!TextUtils.isEmpty(this.prefillAccount)) {
				emailView.setAccount(this.prefillAccount);
				// The intent account is cleared once applied, so onSaveInstanceState stores an
				// empty value from then on.
				this.prefillAccount = "";
			}


		findViewById(R.id.dcz).setOnClickListener(this);

		// Focus goes to the email input only when no account was filled in.
		if (TextUtils.isEmpty(emailView.getAccount())) {
			emailView.emailInput.requestFocus();
		}

		// The handler must exist before any login starts, because LoginCallback and
		// LoginResultTask post to activity.handler.
		handler = new Handler(Looper.getMainLooper(), messageCallback);
		loginRequester = LoginRunnerFactory.createLoginRunner(108);

		keyboardAdjust = true;
		addTouchableView(emailView);

		ParcelWriter.reportPageEvent(2,
				0);
		StatsReporter.saveIntValue(21);
	}

	@Override
	public void onBackPressed() {
		ParcelWriter.reportPageEvent(2,
				3);
		AnalyticsUtils.mapErrorCode(5);
		super.onBackPressed();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the account saved by onSaveInstanceState under the same key.
		if (savedInstanceState != null) {
			prefillAccount = savedInstanceState.getString(accountExtraKey);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putString(accountExtraKey, prefillAccount);
		}
	}

	public final void startLogin() {
		// A failed validation returns before the keyboard is hidden or the tip is shown.
		if (!emailView.validateForm()) {
			return;
		}
		hideKeyboard();
		showTip();

		if (loginRequester != null) {
			// The launched session carries the account in subtitle, the password in ownerAvatar
			// and the requester's requestConfig in statusCode.
			RoomBean session = SessionManager.instance.getSession().clone();
			session.subtitle = emailView.getAccount();
			session.ownerAvatar = emailView.getPassword();
			session.statusCode = loginRequester.requestConfig;
			loginRequester.launch(this, session, new LoginCallback(this), false);
		}
	}
}
