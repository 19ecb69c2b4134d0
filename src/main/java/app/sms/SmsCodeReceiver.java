package app.sms;

import android.content.Context;
import android.content.Intent;

/**
 * Receiver of the verification-code SMS that the phone login screens register while they wait
 * for a code.
 */
public interface SmsCodeReceiver {
    void onReceive(Context context, Intent intent);
}
