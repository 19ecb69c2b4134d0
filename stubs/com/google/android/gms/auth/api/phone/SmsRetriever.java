// Stand-in for the SMS Retriever API (com.google.android.gms:play-services-auth-api-phone, not served by
// the registry). There is no Play services SMS service here: see SmsRetrieverClient.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

public final class SmsRetriever {

    private SmsRetriever() {
    }

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient(context);
    }
}
