/*
 * Handles a date picked in the birthday dialog for the portrait edit screen. It splits the text
 * into year, month and day and checks it against today's calendar date for an age of at least 18.
 * An underage date shows a toast and dispatches a tracking event tagged with the current session
 * id. In both cases the raw text goes into extraInfo and is shown in cityInput, the parsed numbers
 * become the host's defaultYear, defaultMonth and defaultDay, and submit enablement is refreshed.
 */
package app.login.ui;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorvavan.live.R;

import app.bridge2.InputValidator;

import app.chat.ui.BirthdayPickerDialog;

import codec.DecoderHolder;
import codec.StringDecoder;

import app.live.config.ToastUtils;

import app.analytics.EventTracker;

import app.portrait.PortraitEditActivity;

import app.resource.ResourceHelper;

import app.session4.SessionManager;


import java.util.Calendar;

public class HostBirthdayListener implements BirthdayPickerDialog.DateSelectListener {
    public final PortraitEditActivity host;

    public HostBirthdayListener(PortraitEditActivity portraitEditActivity) {
        this.host = portraitEditActivity;
    }

    public void onBirthdaySelected(String birthday) {
        byte[] a = {83};
        byte[] b = {};
        String delimiter = DecoderHolder.decoder.decode(a, b);
        // The delimiter comes from the shared decoder, so the expected text layout depends on that
        // decoder's output.
        String[] parts = birthday.split(delimiter);
        // Any text that does not split into exactly three parts is ignored, and the host keeps its
        // previous values.
        if (parts.length == 3) {
            // Integer.parseInt throws NumberFormatException if a part is not a plain integer, and
            // nothing here catches it.
            int year = Integer.parseInt(parts[0]);
            int month = Integer.parseInt(parts[1]);
            int day = Integer.parseInt(parts[2]);
            StringBuilder builder = InputValidator.builder;
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so one is added to compare with the 1-to-12 month in
            // the text.
            int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
            int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            StringDecoder textDecoder = DecoderHolder.decoder;
            textDecoder.decode(new byte[]{}, new byte[]{});
            textDecoder.decode(new byte[]{}, new byte[]{});
            textDecoder.decode(new byte[]{}, new byte[]{});
            textDecoder.decode(new byte[]{}, new byte[]{});
            textDecoder.decode(new byte[]{}, new byte[]{});
            textDecoder.decode(new byte[]{}, new byte[]{});
            textDecoder.decode(new byte[]{}, new byte[]{});
            textDecoder.decode(new byte[]{}, new byte[]{});
            boolean isAgeValid;
            // A year gap over 18 or under 18 decides at once; only a gap of exactly 18 looks at
            // month and day. With equal months and equal days, monthDiff is 0 and the day gap is
            // 0, so it is valid. One day later in the month gives -1, so it is invalid.
            if (currentYear - year > 18) {
                isAgeValid = true;
            } else if (currentYear - year < 18) {
                isAgeValid = false;
            } else {
                int monthDiff = currentMonth - month;
                isAgeValid = monthDiff > 0 || (monthDiff >= 0 && currentDay - day >= 0);
            }
            if (isAgeValid) {
                // The age result is stored in avatarChanged, and the underage branch sets it back
                // to false.
                this.host.avatarChanged = true;
            } else {
                this.host.avatarChanged = false;

                String ageRestrictionMessage = ResourceHelper.getInstance()
                        .getString(R.string.jg);
                // The duration argument 1 is passed to ToastUtils together with the age
                // restriction text.
                ToastUtils.showToastText(this.host, ageRestrictionMessage, 1);

                EventTracker eventTracker = new EventTracker(DecoderHolder.decoder.decode(
                        new byte[]{}, new byte[]{}), false, true);
                eventTracker.putString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                eventTracker.putString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                        SessionManager.instance.getSessionId());
                eventTracker.dispatch();
            }
            // The text is stored even when the age check failed, so the field shows the rejected
            // date.
            this.host.extraInfo = birthday;
            // Runs after the age flag and the text are stored on the host.
            this.host.updateSubmitEnabled();
            int birthYear = Integer.parseInt(parts[0]);
            int birthMonth = Integer.parseInt(parts[1]);
            int birthDay = Integer.parseInt(parts[2]);
            // cityInput may be null, so the text is only shown when the view exists.
            LMEditText birthdayView = this.host.cityInput;
            if (birthdayView != null) {
                birthdayView.setAppText(this.host.extraInfo);
            }
            // These come from the same three parts parsed again, so they match year, month and day
            // above.
            this.host.defaultYear = birthYear;
            this.host.defaultMonth = birthMonth;
            this.host.defaultDay = birthDay;
        }
    }
}
