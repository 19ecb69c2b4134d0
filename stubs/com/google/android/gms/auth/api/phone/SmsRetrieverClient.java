// Stand-in for the SMS Retriever API's client (com.google.android.gms:play-services-auth-api-phone, not
// served by the registry). No Play services SMS service runs here, so asking for the user's consent
// fails at once with API_NOT_CONNECTED; the code is then typed in by hand.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {
    private final Context context;

    SmsRetrieverClient(Context context) {
        this.context = context;
    }

    public Task<Void> startSmsUserConsent(String senderPhoneNumber) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
    }
}
