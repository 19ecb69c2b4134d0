/*
 * Predicate the manager calls, under its list lock, to select users in its match methods.
 */
package com.lorbenix.lmlivecorecomponent.user;

public interface LMStreamUserMatcher {
    public boolean matchStreamUser(LMStreamUser streamUser);
}
