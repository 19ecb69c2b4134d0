/*
 * Handles each tap on the combo send button. It reports the tap, vibrates, raises or restarts the
 * combo count held by the shared SendGiftView, and replays that view's scale, countdown, height
 * and bounce animations. It then restyles the button for the count's tier and may play a bubble
 * animation whose path is joined to the image host. Last, it sends the selected gift through the
 * GiftPanelSendGiftManager, as a gold gift or a bag gift. It resets the panel when that send fails
 * or the gift is of neither kind.
 */
package com.lorvavan.audio.room.max.presenter.gift.presenter.sendgift;

import app.text.CommonHelper;
import app.text.HostUrls;
import app.text.UiHelper;
import app.model6.ExtendedItemInfo;
import app.model6.ItemInfo;
import app.util5.DensityUtil;

import gift.animation.HeightAnimatorListener;
import gift.animation.HideOnEndListener;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;

import com.lorvavan.letter.gift.SEND_BUTTON_STATE;
import com.lorvavan.audio.room.point.RoomOperatePoint;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import gift.ChatGiftObservable;

/**
 * Created and attached to the progress ring by SendGiftView's constructor; all state it reads or
 * changes lives on that panel.
 */
public class SendGiftClickListener implements View.OnClickListener {

	public final SendGiftView panel;

	public SendGiftClickListener(SendGiftView sendGiftView) {
		panel = sendGiftView;
	}

	@Override
	public void onClick(View v) {
		// Reporting needs both the callback and its manager's gift info; the callback is cast to
		// GiftPanelSendGiftManagerCallback to reach that manager.
		if (panel.callback != null
				&& ((GiftPanelSendGiftManagerCallback) panel.callback).manager.mGiftInfo != null) {
			RoomOperatePoint.report(
					((GiftPanelSendGiftManagerCallback) panel.callback).manager.mGiftInfo.getGiftManager(),
					RoomOperatePoint.RoomOperateType.Room_Gift_Combo_Click);
		}

		if (panel.giftManager != null) {
			panel.vibratorHelper.startVibration(panel.giftManager.getActivity());
		}


		// Without a manager or a selected gift nothing can be sent, so the combo restarts at 1 and
		// the method stops; the report and vibration above have already run.
		if (panel.giftManager == null || panel.selectedGift == null) {
			panel.comboCount = 1;
			return;
		}

		// The normal send button is hidden while the combo button is active; reset asks the
		// manager to redraw it.
		if (panel.callback != null) {
			((GiftPanelSendGiftManagerCallback) panel.callback).manager.refreshSendBtn(SEND_BUTTON_STATE.GONE);
		}

		String title = null;
		if (panel.selectedGift instanceof ItemInfo) {
			ItemInfo item = (ItemInfo) panel.selectedGift;
			title = item.title;
		}
		else if (panel.selectedGift instanceof ExtendedItemInfo) {
			ExtendedItemInfo item = (ExtendedItemInfo) panel.selectedGift;
			title = item.title;
		}

		ChatGiftObservable.GiftBase cur = panel.selectedGift;

		// gid is read from the same selected gift as title, so the check below passes whenever the
		// title is non-empty: a count of 3 becomes 4, while an empty or missing title restarts it
		// at 1.
		String gid = null;
		if (cur instanceof ItemInfo) {
			gid = ((ItemInfo) cur).title;
		} else if (cur instanceof ExtendedItemInfo) {
			gid = ((ExtendedItemInfo) cur).title;
		}
		if (cur != null && !TextUtils.isEmpty(title) && TextUtils.equals(title, gid)) {
			panel.comboCount++;
		} else {
			panel.comboCount = 1;
		}

		panel.updateComboText();
		// Cancelling before starting replays the container's scale bounce from its first frame
		// even if the previous tap's run is still going.
		if (panel.entryAnimator != null) {
			panel.entryAnimator.cancel();
			panel.entryAnimator.start();
		}
		// Each tap restarts the five-second countdown, so its reset fires five seconds after the
		// last tap rather than the first.
		panel.startCountdown();

		if (panel.iconView != null) {
			// Animates an integer from 0 up to 110 dp converted to pixels over 300 ms;
			// HeightAnimatorListener receives each value along with the panel.
			final ValueAnimator heightAnimator = ValueAnimator.ofInt(0, DensityUtil.dpToPx(110.0f));
			heightAnimator.setDuration(300L);
			heightAnimator.addUpdateListener(new HeightAnimatorListener(panel));
			heightAnimator.start();
		}

		// A fresh bounce set is built per tap and stored on the panel so reset can cancel it.
		if (panel.comboView != null) {
			panel.bounceAnimator = new AnimatorSet();
			ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(panel.comboView, View.SCALE_Y, 0.5f, 1.1f, 1f);
			ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(panel.comboView, View.SCALE_X, 0.5f, 1.1f, 1f);
			ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(panel.comboView, View.ALPHA, 0.3f, 1f);
			UiHelper.setLinearInterpolator(panel.bounceAnimator);
			panel.bounceAnimator.setDuration(200);
			panel.bounceAnimator.playTogether(scaleYAnim, scaleXAnim, alphaAnim);
			panel.bounceAnimator.start();
		}

		// A count of zero or below takes the base look and also hides the bubble.
		if (panel.comboCount <= 0) {
			panel.levelIcon.setImageResource(R.drawable.apz);
			panel.pulseView.setVisibility(View.GONE);
			panel.progressView.setCircle1ProgressColor(0xffa7fff4);
			panel.comboView.setBorderColor(0xff0ac6a5);
			panel.bubbleView.setVisibility(View.GONE);

			panel.iconView.setImageResource(R.drawable.apw);
			panel.iconView.setBackgroundResource(R.drawable.apw);
		} else {
			String bubbleSource = null;
			String imageUrl = HostUrls.getImageHost();

			// Tiers: 1 to 9 keep the base look and leave bubbleSource null, so no bubble plays; 10
			// to 49, 50 to 99 and 100 upward each set their own icons and colours, show the pulse
			// ring and build a bubble path. A count of 50, for example, lands in the third branch.
			if (panel.comboCount > 0 && panel.comboCount < 10) {
				panel.levelIcon.setImageResource(R.drawable.apz);
				panel.pulseView.setVisibility(View.GONE);
				panel.progressView.setCircle1ProgressColor(0xffa7fff4);
				panel.comboView.setBorderColor(0xff0ac6a5);
				panel.iconView.setImageResource(R.drawable.apw);
				panel.iconView.setBackgroundResource(R.drawable.apw);
			} else if (panel.comboCount >= 10 && panel.comboCount < 50) {
				panel.levelIcon.setImageResource(R.drawable.apu);
				panel.pulseView.setImageResource(R.drawable.aqa);
				panel.pulseView.setVisibility(View.VISIBLE);
				panel.progressView.setCircle1ProgressColor(0xff5cc3f9);
				panel.comboView.setBorderColor(0xff33b0ff);

				panel.iconView.setImageResource(R.drawable.apv);
				panel.iconView.setBackgroundResource(R.drawable.apv);

				// XOR-decode the bytes with a repeating two-byte key
				byte[] bytes = { 101, -98, 84, -109, 98, -110, 127, -85, 104, -101, 102, -106, 100, -85, 106, -102,
						98, -103, 106, -128, 98, -101, 101, -85, 57, -38, 124, -111, 105, -124 };
				// Each of the 30 bytes is XORed with the two-byte key in turn, even indexes with
				// the first key byte and odd indexes with the second, then read as UTF-8 to give
				// the path joined to the image host.
				byte[] key = { 11, -12 };
				int i = 0;
				int k = 0;
				while (i < 30) {
					if (k >= 2) {
						k = 0;
					}
					bytes[i] ^= key[k];
					i++;
					k++;
				}
				Charset charset = StandardCharsets.UTF_8;
				bubbleSource = new String(bytes, charset);
				// startPulse leaves an already running pulse alone, so repeated taps within a tier
				// don't restart it.
				panel.startPulse();
			} else if (panel.comboCount >= 50 && panel.comboCount < 100) {
				panel.levelIcon.setImageResource(R.drawable.aqe);
				panel.pulseView.setImageResource(R.drawable.aqc);
				panel.pulseView.setVisibility(View.VISIBLE);
				panel.progressView.setCircle1ProgressColor(0xffd2b4ff);
				panel.comboView.setBorderColor(0xff9f81f4);

				panel.iconView.setImageResource(R.drawable.apy);
				panel.iconView.setBackgroundResource(R.drawable.apy);

				byte[] bytes = { -7, -47, -56, -36, -2, -35, -29, -28, -12, -44, -6, -39, -8, -28, -10, -43, -2,
						-42, -10, -49, -2, -44, -7, -28, -92, -107, -32, -34, -11, -53 };
				// Same two-byte XOR decoding as the tier above, with its own 30 bytes and key.
				byte[] key = { -105, -69 };
				int i = 0;
				int k = 0;
				while (i < 30) {
					if (k >= 2) {
						k = 0;
					}
					bytes[i] ^= key[k];
					i++;
					k++;
				}
				Charset charset = StandardCharsets.UTF_8;
				bubbleSource = new String(bytes, charset);
				panel.startPulse();
			} else {
				panel.levelIcon.setImageResource(R.drawable.aqd);
				panel.pulseView.setImageResource(R.drawable.aqb);
				panel.pulseView.setVisibility(View.VISIBLE);
				panel.progressView.setCircle1ProgressColor(0xffffa4b5);
				panel.comboView.setBorderColor(0xffff7f97);

				panel.iconView.setImageResource(R.drawable.apx);
				panel.iconView.setBackgroundResource(R.drawable.apx);

				byte[] bytes = { -75, -15, -124, -4, -78, -3, -81, -60, -72, -12, -74, -7, -76, -60, -70, -11, -78,
						-10, -70, -17, -78, -12, -75, -60, -17, -75, -84, -2, -71, -21 };
				byte[] key = { -37, -101 };
				int i = 0;
				int k = 0;
				while (i < 30) {
					if (k >= 2) {
						k = 0;
					}
					bytes[i] ^= key[k];
					i++;
					k++;
				}
				Charset charset = StandardCharsets.UTF_8;
				bubbleSource = new String(bytes, charset);
				panel.startPulse();
			}

			// The bubble plays from the host plus path with a count argument of 1, and
			// HideOnEndListener gets the panel for the end of playback.
			if (!TextUtils.isEmpty(bubbleSource)) {
				panel.bubbleView.setVisibility(View.VISIBLE);
				panel.bubbleView.play(CommonHelper.concatStrings(imageUrl, bubbleSource),
						1, new HideOnEndListener(panel));
			}
		}

		boolean success = false;
		// Only ItemInfo gifts are sent: an ExtendedItemInfo instance goes out as a bag gift for
		// the manager's clicked tab, and any other ItemInfo goes out as a gold gift. Other gift
		// types leave success false.
		if (panel.selectedGift instanceof ItemInfo) {
			ItemInfo item = (ItemInfo) panel.selectedGift;
			boolean isBagGift = item instanceof ExtendedItemInfo;
			if (!isBagGift) {
				success = panel.giftManager.sendGoldGiftWithCheckGold(item);
			} else {
				GiftPanelSendGiftManager manager = panel.giftManager;
				success = manager.sendBagGiftWithCheckCount(((ExtendedItemInfo) panel.selectedGift),
						manager.getClickTabId());
			}
		}
		// A failed or skipped send resets the panel, which hides it, stops the timer and
		// animators, and restores the send button.
		if (!success) {
			panel.reset();
		}
	}
}
