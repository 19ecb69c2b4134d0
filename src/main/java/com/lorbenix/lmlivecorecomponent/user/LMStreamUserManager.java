/*
 * Keeps a list of stream users in insertion order, with every access locking the list itself;
 * methods that call each other, such as insert calling find, re-enter that same lock. Insert
 * refuses invalid users and any user id already present. Lookups and removals match either by user
 * and stream id or by a caller-supplied matcher.
 */
package com.lorbenix.lmlivecorecomponent.user;

import android.text.TextUtils;

import com.lorbenix.lmlivecorecomponent.room.LMStreamType;

import java.util.ArrayList;
import java.util.List;

public final class LMStreamUserManager {
    private final List<LMStreamUser> mStreamUsers = new ArrayList<LMStreamUser>();

    public LMStreamUserManager() {}

    public void clear() {
        synchronized(mStreamUsers) {
            mStreamUsers.clear();
        }
    }

    public boolean insert(final LMStreamUser user) {
        if (null == user) {
            return false;
        }

        if (user.invalid()) {
            return false;
        }

        // The duplicate check and the add share one lock, so two threads inserting the same user
        // id cannot both succeed. The check ignores room and stream type: u1 already present in
        // room r1 blocks inserting u1 in room r2.
        synchronized(mStreamUsers) {
            // A user id may be registered only once.
            LMStreamUser found = this.find(user.getUserId(), null);
            if (null != found) {
                return false;
            }
            mStreamUsers.add(user);
        }
        return true;
    }

    /**
     * Runs the same checks as LMStreamUser.invalid before constructing, then returns the new user,
     * or null on bad arguments or an already registered user id.
     */
    public LMStreamUser insert(LMStreamType streamType, final String roomId, final String userId) {
        if (null == streamType) {
            return null;
        }

        if (TextUtils.isEmpty(roomId)) {
            return null;
        }

        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        if (streamType.getType() <= LMStreamType.NONE.getType()) {
            return null;
        }
        if (streamType.getType() >= LMStreamType.MAX.getType()) {
            return null;
        }

        LMStreamUser user = new LMStreamUser(streamType, roomId, userId);
        if (!this.insert(user)) {
            return null;
        }
        return user;
    }


    /**
     * Returns the first user matching every non-empty key: find("u1", null) matches on user id
     * alone, find(null, "s1") on stream id alone, and with both given both must match; with
     * neither it returns null without locking.
     */
    public LMStreamUser find(final String userId, final String streamId) {
        if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(streamId)) {
            return null;
        }

        synchronized(mStreamUsers) {
            for (int index = 0; index < mStreamUsers.size(); index++) {
                LMStreamUser user = mStreamUsers.get(index);
                if (!TextUtils.isEmpty(userId) && !userId.contentEquals(user.getUserId())) {
                    continue;
                }
                if (!TextUtils.isEmpty(streamId) && !TextUtils.equals(streamId, user.getStreamId())) {
                    continue;
                }
                return user;
            }
        }
        return null;
    }

    /**
     * Matches as find does but removes and returns only the first match, leaving any later matches
     * in the list.
     */
    public LMStreamUser remove(final String userId, final String streamId) {
        if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(streamId)) {
            return null;
        }

        synchronized(mStreamUsers) {
            for (int index = 0; index < mStreamUsers.size(); index++) {
                LMStreamUser user = mStreamUsers.get(index);
                if (!TextUtils.isEmpty(userId) && !userId.contentEquals(user.getUserId())) {
                    continue;
                }
                if (!TextUtils.isEmpty(streamId) && !TextUtils.equals(streamId, user.getStreamId())) {
                    continue;
                }
                return mStreamUsers.remove(index);
            }
        }

        return null;
    }

    /**
     * Copies and clears under one lock, so no user inserted between the two steps is lost.
     */
    public List<LMStreamUser> removeAllUsers() {
        synchronized(mStreamUsers) {
            List<LMStreamUser> list = new ArrayList<LMStreamUser>(mStreamUsers);
            mStreamUsers.clear();
            return list;
        }
    }

    /**
     * Returns a new list holding the same user objects, so callers can iterate without the lock
     * while the users themselves stay shared.
     */
    public List<LMStreamUser> copyStreamUsers() {
        synchronized(mStreamUsers) {
            return new ArrayList<LMStreamUser>(mStreamUsers);
        }
    }

    public int size() {
        synchronized(mStreamUsers) {
            return mStreamUsers.size();
        }
    }

    /**
     * The matcher runs while the list lock is held, so it should stay short and not wait on other
     * threads that use this manager. Returns the first match in insertion order, or null.
     */
    public LMStreamUser matchFindSingle(LMStreamUserMatcher matcher) {
        if (null == matcher) {
            return null;
        }
        LMStreamUser ret = null;
        synchronized (mStreamUsers) {
            for(int i = 0; i < mStreamUsers.size(); i++) {
                LMStreamUser streamUser = mStreamUsers.get(i);
                if (!matcher.matchStreamUser(streamUser)) {
                    continue;
                }
                ret = streamUser;
                break;
            }
        }
        return ret;
    }

    /**
     * Returns null only for a null matcher; no match gives an empty list.
     */
    public List<LMStreamUser> matchFindMultiple(LMStreamUserMatcher matcher) {
        if (null == matcher) {
            return null;
        }
        List<LMStreamUser> list = new ArrayList<LMStreamUser>();
        synchronized (mStreamUsers) {
            for(int i = 0; i < mStreamUsers.size(); i++) {
                LMStreamUser streamUser = mStreamUsers.get(i);
                if (!matcher.matchStreamUser(streamUser)) {
                    continue;
                }
                list.add(streamUser);
            }
        }
        return list;
    }

    public LMStreamUser matchRemoveSingle(LMStreamUserMatcher matcher) {
        if (null == matcher) {
            return null;
        }
        synchronized (mStreamUsers) {
            for(int i = 0; i < mStreamUsers.size(); i++) {
                LMStreamUser streamUser = mStreamUsers.get(i);
                if (!matcher.matchStreamUser(streamUser)) {
                    continue;
                }
                return mStreamUsers.remove(i);
            }
        }
        return null;
    }

    public List<LMStreamUser> matchRemoveMultiple(LMStreamUserMatcher matcher) {
        if (null == matcher) {
            return null;
        }
        List<LMStreamUser> list = new ArrayList<LMStreamUser>();
        synchronized (mStreamUsers) {
            for(int i = 0; i < mStreamUsers.size(); i++) {
                LMStreamUser streamUser = mStreamUsers.get(i);
                if (!matcher.matchStreamUser(streamUser)) {
                    continue;
                }
                // Removing shifts the next user into index i, so i-- makes the loop test it next:
                // with [a, b] both matching, a is removed, b moves to 0, i drops to -1 and returns
                // to 0.
                list.add(mStreamUsers.remove(i));
                i--;
            }
        }
        return list;
    }
}
