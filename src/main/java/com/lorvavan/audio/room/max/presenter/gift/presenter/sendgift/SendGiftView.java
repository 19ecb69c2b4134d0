/*
 * Holds the combo send button's views, combo count, countdown timer and animators, which
 * SendGiftClickListener drives on each tap. The constructor looks up the views, attaches that
 * listener and builds the entry scale animation. The listener calls updateComboText,
 * startCountdown and startPulse, and reset returns everything to idle. A five-second
 * CountdownTimer lowers the progress ring every 50 ms and calls reset when it runs out.
 */
package com.lorvavan.audio.room.max.presenter.gift.presenter.sendgift;

import app.text.UiHelper;
import app.live.text.StrokeTextView;
import app.util3.CountdownTimer;
import app.widget.AnimatedImageView;
import app.widget.ImageView2;
import app.widget.RoundProgressBar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.gift_v2.VibratorHelper;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import gift.ChatGiftObservable;

public class SendGiftView {

	public RoundProgressBar progressView;
	public ImageView2 pulseView;
	public ImageView2 badgeView;
	public LMTextView countText;
	public StrokeTextView comboView;
	public ConstraintLayout container;
	public ImageView2 iconView;
	public AnimatedImageView bubbleView;
	public ImageView2 levelIcon;
	public ConstraintLayout bottomLayout;

	/**
	 * The count shown after a tap; reset and the click listener set it back to 1, not 0.
	 */
	public int comboCount = 1;

	public CountdownTimer countDownTimer;

	public AnimatorSet entryAnimator;
	public AnimatorSet bounceAnimator;
	public AnimatorSet pulseAnimator;

	public final VibratorHelper vibratorHelper = new VibratorHelper();

	/**
	 * Used by the click listener to send gifts; while it is null, taps only reset the count.
	 */
	public GiftPanelSendGiftManager giftManager;
	public ChatGiftObservable.GiftBase selectedGift;
	public View rootView;
	public SendGiftCallback callback;

	/**
	 * With a null root only the manager and callback are stored: no views are found, no listener
	 * is attached and no entry animator is built, so reset skips its view work.
	 */
	public SendGiftView(View root, SendGiftCallback callback, GiftPanelSendGiftManager manager) {
		giftManager = manager;
		this.callback = callback;
		if (root == null) {
			return;
		}

		rootView = root;
		progressView = root.findViewById(R.id.pr);
		pulseView = rootView.findViewById(R.id.bbe);
		badgeView = rootView.findViewById(R.id.adf);
		countText = rootView.findViewById(R.id.adr);
		comboView = rootView.findViewById(R.id.adw);
		container = rootView.findViewById(R.id.bbd);
		iconView = rootView.findViewById(R.id.adb);
		bubbleView = rootView.findViewById(R.id.bbf);
		levelIcon = rootView.findViewById(R.id.bbc);
		bottomLayout = rootView.findViewById(R.id.pq);

		progressView.setOnClickListener(new SendGiftClickListener(this));
		rootView.setVisibility(View.VISIBLE);
		// The ring starts full, with the text 5, the same number of seconds the countdown runs.
		progressView.setProgress(progressView.getMax());
		progressView.setTextStr(String.valueOf(5));
		progressView.setCircle1ProgressColor(0xffa7fff4);
		comboView.setBorderColor(0xff0ac6a5);

		// Built once here and replayed on every tap: the container squashes to 0.8, overshoots to
		// 1.1 and settles at 1 over 200 ms.
		entryAnimator = new AnimatorSet();

		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(container, View.SCALE_X, 1f, 0.8f, 1.1f, 1.0f);
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(container, View.SCALE_Y, 1f, 0.8f, 1.1f, 1.0f);
		entryAnimator.playTogether(scaleXAnim, scaleYAnim);
		UiHelper.setLinearInterpolator(entryAnimator);
		entryAnimator.setDuration(200);

	}

	/**
	 * Returns the panel to idle: hidden, timer and every animator stopped, no selected gift, count
	 * back to 1 and the base tier look restored.
	 */
	public void reset() {
		if (rootView != null) {
			rootView.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		}

		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		selectedGift = null;
		if (entryAnimator != null) {
			entryAnimator.cancel();
		}
		if (pulseAnimator != null) {
			pulseAnimator.cancel();
		}
		if (bounceAnimator != null) {
			bounceAnimator.cancel();
		}
		// Hands the manager its own selected gift so it can redraw the send button that the click
		// listener hid.
		if (callback != null) {
			GiftPanelSendGiftManager manager = ((GiftPanelSendGiftManagerCallback) callback).manager;
			manager.handleSendBtn(manager.mSelectedGift);
		}
		//reset combo
		comboCount = 1;
		if (rootView != null) {
			comboView.setAppText("");
			comboView.setVisibility(View.INVISIBLE);

			levelIcon.setImageResource(R.drawable.apz);
			pulseView.setVisibility(View.GONE);
			progressView.setCircle1ProgressColor(0xffa7fff4);
			comboView.setBorderColor(0xff0ac6a5);
			iconView.setImageResource(R.drawable.apw);
			iconView.setBackgroundResource(R.drawable.apw);
		}
		// Called on every reset, while the same final helper instance serves the next combo's
		// taps.
		vibratorHelper.onDestroy();
	}

	public CountdownTimer.TickListener countDownListener = new CountdownTimer.TickListener() {

		@Override
		public void onTick(long millisUntilFinished) {
			if (progressView != null) {
				// Maps the time left onto 0 to 100: 2500 ms left gives 2500 * 100 / 5000 = 50, and
				// 5000 ms gives 100.
				int value = (int) (millisUntilFinished * 100.0f / 5000);
				progressView.setProgress(value);
			}
		}

		@Override
		public void onFinish() {
			// When five seconds pass without a tap, the panel resets.
			reset();
		}
	};

	public final void updateComboText() {
		StringBuilder sb = new StringBuilder();
		// XOR-decode the prefix with a repeating key
		byte[] bytes = {80};
		byte[] key = {40, -83};
		int length = bytes.length;
		int keyLength = key.length;
		int i = 0;
		int k = 0;
		while (i < length) {
			if (k >= keyLength) {
				k = 0;
			}
			bytes[i] ^= key[k];
			i++;
			k++;
		}
		Charset charset = StandardCharsets.UTF_8;
		String text = sb.append(new String(bytes, charset)).append(comboCount).toString();

		comboView.setAppText(text);
		comboView.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the infinite pulse set only on first use and starts it only when it is not already
	 * running. One continuous loop therefore lasts across taps until reset cancels it.
	 */
	public final void startPulse() {
		if (pulseView == null) {
			return;
		}
		if (pulseAnimator == null) {
			pulseAnimator = new AnimatorSet();

			ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(pulseView, View.SCALE_X, 0.75f, 1f);
			ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(pulseView, View.SCALE_Y, 0.75f, 1f);
			ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(pulseView, View.ALPHA, 1.0f, 0.0f);

			scaleXAnim.setDuration(1000);
			scaleYAnim.setDuration(1000);
			alphaAnim.setDuration(600);
			alphaAnim.setStartDelay(400);

			scaleXAnim.setRepeatCount(ObjectAnimator.INFINITE);
			scaleYAnim.setRepeatCount(ObjectAnimator.INFINITE);
			alphaAnim.setRepeatCount(ObjectAnimator.INFINITE);

			UiHelper.setLinearInterpolator(pulseAnimator);
			pulseAnimator.playTogether(scaleXAnim, scaleYAnim, alphaAnim);
			// The set's duration applies 1000 ms to each child, the alpha animator included, while
			// that animator's 400 ms start delay stays.
			pulseAnimator.setDuration(1000);
		}
		if (!pulseAnimator.isRunning() && !pulseAnimator.isStarted()) {
			pulseAnimator.start();
		}

	}

	public final void startCountdown() {
		// Reuses one timer: cancel then start runs the full 5000 ms again, ticking every 50 ms.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer.start();
		} else {
			countDownTimer = new CountdownTimer(5000, 50L);
			countDownTimer.listener = countDownListener;
			countDownTimer.start();
		}
	}

	/**
	 * Declares no methods; code here casts it to GiftPanelSendGiftManagerCallback to reach the
	 * manager.
	 */
	public interface SendGiftCallback{
	}
}
