// Stand-in for Twitter Kit (com.twitter.sdk.android, not served by the registry): the REST client of
// one session. No Twitter API is reached from here; its services answer with a failure.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

public class TwitterApiClient {
    public final Object session;
    public final AccountService accountService = new AccountService();

    public TwitterApiClient(Object session) {
        this.session = session;
    }

    public AccountService getAccountService() {
        return accountService;
    }
}
