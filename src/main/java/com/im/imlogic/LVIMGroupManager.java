/*
 * Validates group requests for an instant-messaging SDK, forwards them to IMCore, and reads cached
 * groups and members from IMDB. Each remote operation follows the same order: argument checks that
 * return 1 on bad input, then checkDefaultParams for SDK state, then imLogic.resetSyncState, then
 * a bridge context carrying the caller's listener is handed to IMCore, whose nonzero synchronous
 * result is shifted down by 10000. The two LoadRemote methods return the local database snapshot
 * at once and start a paged remote fetch whose accumulated list arrives later through the
 * listener. setImLogic must supply an UnreadSyncManager first; without one, checkDefaultParams
 * returns 3.
 */
package com.im.imlogic;

import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;
import com.im.imcore.IMDB;

import codec.CrashPreferences;
import codec.DecoderHolder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds no group data itself; its only state is the tag string and the UnreadSyncManager used for
 * id checks and sync resets.
 */
public class LVIMGroupManager {

    /**
     * Injected through setImLogic; stays null until then, which checkDefaultParams turns into
     * result 3.
     */
    private UnreadSyncManager imLogic;
    /**
     * Computed once in the constructor from the byte table below and fixed for the instance's
     * lifetime.
     */
    private final String TAG;

    public LVIMGroupManager() {
        // the tag is stored XOR-encoded and decoded at runtime
        byte[] tagBytes = {-17, 22, -22, 13, -28, 50, -52, 53, -45, 13, -62, 46, -62, 39, -58, 50};
        // Two-byte key applied repeatedly over the table.
        byte[] tagKey = {-93, 64};
        int length = tagBytes.length;
        int keyLength = tagKey.length;
        int i = 0;
        int k = 0;
        // Repeating-key XOR: k advances with i and wraps to 0 at the key length, so with this
        // two-byte key the bytes at indices 0, 2, 4 use tagKey[0] and those at 1, 3, 5 use
        // tagKey[1].
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            // Overwrites tagBytes in place, so the array holds the decoded bytes once the loop
            // ends.
            tagBytes[i] ^= tagKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The decoded bytes are read as UTF-8 text.
        TAG = new String(tagBytes, charset);
    }

    public void setImLogic(UnreadSyncManager imLogic) {
        this.imLogic = imLogic;
    }

    /**
     * Checks SDK state in a fixed order and returns the first failure: missing or invalid config
     * gives 3, no app-user login gives 6, groups disabled gives 3, no imLogic gives 3, and no work
     * thread or a work state other than 1 gives 7; 0 means every check passed.
     */
    private int checkDefaultParams() {
        LVIMSDK sdk = LVIMSDK.sharedInstance();
        IMConfig config = sdk.getConfig();
        if (config == null || config.invalid())
            return 3;

        if (!config.isAppUserLoginSuccessed())
            return 6;

        if (!config.mIsGroupEnabled) {
            return 3;
        }

        if (this.imLogic == null)
            return 3;

        // mWorkState must equal exactly 1; any other value fails even when the thread object
        // exists.
        if (sdk.mWorkThread == null || sdk.mWorkState.get() != 1)
            return 7;

        return 0;

    }

    /**
     * Accepts names of 1 to 64 chars as counted by String.length, in UTF-16 units; a 65-char name
     * returns 1.
     */
    private int checkGname(String gname) {
        if (gname == null || gname.isEmpty())
            return 1;

        if (gname.length() > 64)
            return 1;

        return 0;
    }

    /**
     * Same rule as checkGname with a 25-char limit; 25 chars pass, 26 return 1.
     */
    private int checkNickname(String nickname) {
        if (nickname == null || nickname.isEmpty())
            return 1;

        if (nickname.length() > 25)
            return 1;

        return 0;
    }

    /**
     * With rejectEmpty true an empty gid returns 1; with false only the 35-char limit applies, so
     * "" passes and is handed on to IMCore. Only createGroup passes true.
     */
    public int checkGid(String gid, boolean rejectEmpty) {
        if (rejectEmpty) {
            if (gid == null || gid.isEmpty())
                return 1;
            if (gid.length() > 35)
                return 1;
        } else {
            if (gid.length() > 35)
                return 1;
        }
        return 0;
    }

    /**
     * Requests one page of members; startindex and count must each be at least 1, and the argument
     * checks run before the state checks, so a bad index returns 1 even when the SDK is not ready.
     */
    private int getGroupUserList(String gid, int startindex, int count, Object context, IMBridger.IMGroupListener<List<LVIMUser>> ack) {
        //参数校验
        int ret = 0;
        ret = checkGid(gid, false);
        if (ret != 0)
            return ret;
        if (startindex < 1)
            ret = 1;
        if (ret != 0)
            return ret;
        if (count < 1)
            ret = 1;
        if (ret != 0)
            return ret;

        //前提条件校验
        ret = checkDefaultParams();
        if (ret != 0)
            return ret;

        //执行操作
        imLogic.resetSyncState();
        IMBridger.IMGroupContext<List<LVIMUser>> bridgeContext = new IMBridger.IMGroupContext<>();
        bridgeContext.tid = gid;
        bridgeContext.context = context;
        // The listener is carried inside the context; IMCore reports the page through it, not
        // through the return value.
        bridgeContext.isRunOnUIThread = true;
        bridgeContext.listener = ack;

        // A 0 here only means the request was accepted; the member list arrives later via ack.
        ret = IMCore.getGroupUserList(gid, startindex, count, bridgeContext);


        //异常处理
        if (ret != 0) {
            // Shifts IMCore codes below local ones, e.g. an IMCore result of 5 becomes -9995, so
            // callers can tell them from the positive validation codes.
            ret -= 10000;
            return ret;
        }
        return 0;
    }


    /**
     * Returns the cached member list synchronously and starts the remote fetch, whose full result
     * reaches ack later; local and remote lists are separate objects.
     */
    public List<LVIMUser> groupUsersLoadRemote(String gid, IMBridger.IMGroupListener<List<LVIMUser>> ack) {
        List<LVIMUser> result = new ArrayList<>();

        //本地数据库读取本地信息
        LVIMUser[] ret = localGroupUsers(gid);
        // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add or
        // remove entries; when the local read fails the empty ArrayList is returned.
        if (ret != null)
            result = Arrays.asList(ret);

        //Server拉取群组信息，通知服务器查询
        getRemoteGroupUsers(gid, ack);

        return result;
    }


    /**
     * Starts paging at page 1 with a shared list that every page appends to, and wraps ack so the
     * caller gets one final callback.
     */
    private void getRemoteGroupUsers(String gid, final IMBridger.IMGroupListener<List<LVIMUser>> ack) {
        final List<LVIMUser> users = new LinkedList<>();
        getRemoteGroupUsers(1, gid, users, new IMBridger.IMGroupListener<List<LVIMUser>>() {

            @Override
            public void onGroupOprationCallback(int code, int sub_code, List<LVIMUser> data) {
                // data is the last page's payload: when it is non-empty (the fetch stopped at the
                // page limit) success 0/0 is reported; when empty, the ending page's code and
                // sub_code are passed on, still with all members gathered so far.
                if (data.size() > 0) {
                    if (ack != null)
                        ack.onGroupOprationCallback(0, 0, users);
                } else {
                    if (ack != null)
                        ack.onGroupOprationCallback(code, sub_code, users);
                }
            }
        });
    }


    /**
     * Fetches one 200-member page, then asks for the next from inside the callback, so pages go
     * strictly one after another.
     */
    private void getRemoteGroupUsers(final int page, final String gid, final List<LVIMUser> users, final IMBridger.IMGroupListener<List<LVIMUser>> ack) {
        CrashPreferences crashPreferences = DecoderHolder.crashPreferences;
        // The log text is decoded from byte tables by crashPreferences and joined around page and
        // gid.
        IMCore.writeLogContent(true, crashPreferences.decode(new byte[]{33, 40, 43, 40, 61, 34, 39, 49, 61, 55, 39, 40, 45, 49, 39, 58, 37, 55, 45, 48, 50, 58, 55, 54, 39, 55, 49, 77}, new byte[]{98, 101}) + page + crashPreferences.decode(new byte[]{-52}, new byte[]{-32, 94}) + gid + crashPreferences.decode(new byte[]{42}, new byte[]{3, -47}));
        int ret = getGroupUserList(gid, page, 200, this, new IMBridger.IMGroupListener<List<LVIMUser>>() {
            @Override
            public void onGroupOprationCallback(int code, int sub_code, List<LVIMUser> data) {
                // Pages 1 to 10 with data are appended, at most 2000 members; page 11 is still
                // requested, but its data goes to the else branch and is not added.
                if (data.size() > 0 && page <= 10) {
                    users.addAll(data);
                    getRemoteGroupUsers(page + 1, gid, users, ack);
                } else {
                    if (ack != null)
                        ack.onGroupOprationCallback(code, sub_code, users);
                }
            }
        });
        // A synchronous refusal is reported at once with an empty list; through the wrapper this
        // ends the fetch, and the caller gets this code with the members gathered so far.
        if (ret != 0 && ack != null)
            ack.onGroupOprationCallback(ret, 0, new ArrayList<LVIMUser>());
    }


    /**
     * Same check and bridge sequence as getGroupUserList but without a gid, listing the logged-in
     * user's groups page by page.
     */
    private int getGroupList(int startindex, int count, Object context, IMBridger.IMGroupListener<List<LVIMGroup>> ack) {
        //参数校验
        int ret = 0;
        if (startindex < 1)
            ret = 1;
        if (ret != 0)
            return ret;
        if (count < 1)
            ret = 1;
        if (ret != 0)
            return ret;

        //前提条件校验
        ret = checkDefaultParams();
        if (ret != 0)
            return ret;

        //执行操作
        imLogic.resetSyncState();
        IMBridger.IMGroupContext<List<LVIMGroup>> bridgeContext = new IMBridger.IMGroupContext<>();
        // The context is keyed by the app user ID, not a group ID.
        bridgeContext.tid = LVIMSDK.sharedInstance().getConfig().mAppUserID;
        bridgeContext.context = context;
        bridgeContext.isRunOnUIThread = true;
        bridgeContext.listener = ack;

        ret = IMCore.getGroupList(startindex, count, bridgeContext);

        //异常处理
        if (ret != 0) {
            // E.g. an IMCore result of 2 is returned as -9998.
            ret -= 10000;
            return ret;
        }
        return 0;
    }


    /**
     * Group-list counterpart of groupUsersLoadRemote: cached groups now, the full remote list
     * later through ack.
     */
    public List<LVIMGroup> userGroupsLoadRemote(IMBridger.IMGroupListener<List<LVIMGroup>> ack) {
        List<LVIMGroup> result = new ArrayList<>();

        //本地数据库读取本地信息
        LVIMGroup[] ret = localUserGroups();
        // Fixed-size view of the cached array; empty mutable list when the local read returned
        // null.
        if (ret != null)
            result = Arrays.asList(ret);

        //Server拉取群组信息，通知服务器查询
        getRemoteUserGroups(ack);

        return result;
    }

    /**
     * Wraps ack like the member fetch: success when the last callback carried data, otherwise the
     * ending code, always with the shared groups list.
     */
    private void getRemoteUserGroups(final IMBridger.IMGroupListener<List<LVIMGroup>> ack) {
        final List<LVIMGroup> groups = new LinkedList<>();
        getRemoteUserGroups(1, groups, new IMBridger.IMGroupListener<List<LVIMGroup>>() {

            @Override
            public void onGroupOprationCallback(int code, int sub_code, List<LVIMGroup> data) {
                if (data.size() > 0) {
                    if (ack != null)
                        ack.onGroupOprationCallback(0, 0, groups);
                } else {
                    if (ack != null)
                        ack.onGroupOprationCallback(code, sub_code, groups);
                }
            }
        });
    }


    /**
     * Page step of the group fetch; the log line is assembled from a decoded prefix, the page
     * number and a decoded suffix.
     */
    private void getRemoteUserGroups(final int page, final List<LVIMGroup> groups, final IMBridger.IMGroupListener<List<LVIMGroup>> ack) {
        StringBuilder builder = new StringBuilder();
        // log text is stored XOR-encoded and decoded at runtime
        byte[] prefix = {-126, -127, -120, -127, -98, -117, -124, -104, -98, -98, -124, -127, -114, -104, -124, -109, -108, -97, -124, -98, -98, -117, -109, -125, -108, -100, -110, -28};
        byte[] prefixKey = {-63, -52};
        int prefixLength = prefix.length;
        int prefixKeyLength = prefixKey.length;
        int i = 0;
        int k = 0;
        while (i < prefixLength) {
            if (k >= prefixKeyLength) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The page number sits between the two decoded pieces.
        StringBuilder withPage = builder.append(new String(prefix, charset)).append(page);
        byte[] suffix = {-88};
        byte[] suffixKey = {-127, 83};
        int suffixLength = suffix.length;
        int suffixKeyLength = suffixKey.length;
        int j = 0;
        int m = 0;
        // Same wrapping-key XOR as above, applied to the one-byte suffix.
        while (j < suffixLength) {
            if (m >= suffixKeyLength) {
                m = 0;
            }
            suffix[j] ^= suffixKey[m];
            j++;
            m++;
        }
        Charset suffixCharset = StandardCharsets.UTF_8;
        IMCore.writeLogContent(true, withPage.append(new String(suffix, suffixCharset)).toString());
        // 200 groups per page; the next page is requested only from inside this callback.
        int ret = getGroupList(page, 200, this, new IMBridger.IMGroupListener<List<LVIMGroup>>() {
            @Override
            public void onGroupOprationCallback(int code, int sub_code, List<LVIMGroup> data) {
                // Pages 1 to 10 with data are kept, up to 2000 groups; a non-empty page 11 ends
                // the loop without being added.
                if (data.size() > 0 && page <= 10) {
                    groups.addAll(data);
                    getRemoteUserGroups(page + 1, groups, ack);
                } else {
                    if (ack != null)
                        ack.onGroupOprationCallback(code, sub_code, groups);
                }
            }
        });
        // Immediate refusal ends paging through the wrapper with this code and whatever groups
        // were already gathered.
        if (ret != 0 && ack != null)
            ack.onGroupOprationCallback(ret, 0, new ArrayList<LVIMGroup>());
    }

    /**
     * Synchronous read of cached groups; returns null instead of an error code when SDK
     * preconditions fail, and does not reset sync state.
     */
    public LVIMGroup[] localUserGroups() {
        //前提条件校验
        int ret = 0;
        ret = checkDefaultParams();
        if (ret != 0)
            return null;

        //执行操作
        LVIMGroup[] groups = (LVIMGroup[]) IMDB.localUserGroups();

        return groups;
    }

    /**
     * Synchronous read of cached members; null covers both a gid over 35 chars and failed
     * preconditions.
     */
    public LVIMUser[] localGroupUsers(String gid) {
        //参数校验
        int ret = 0;
        ret = checkGid(gid, false);
        if (ret != 0)
            return null;

        //前提条件校验
        ret = checkDefaultParams();
        if (ret != 0)
            return null;

        //执行操作

        return (LVIMUser[]) IMDB.localGroupUsers(gid);
    }

    /**
     * Only operation that rejects an empty gid, so a new group always gets an explicit id of 1 to
     * 35 chars; name and nickname are then checked in that order.
     */
    public int createGroup(String gid, String gname, String nickname, Object context, final IMBridger.IMGroupListener<String> ack) {
        //参数校验
        int ret = 0;
        ret = checkGid(gid, true);
        if (ret != 0)
            return ret;
        ret = checkGname(gname);
        if (ret != 0)
            return ret;
        ret = checkNickname(nickname);
        if (ret != 0)
            return ret;

        //前提条件校验
        ret = checkDefaultParams();
        if (ret != 0)
            return ret;

        //执行操作
        imLogic.resetSyncState();
        IMBridger.IMGroupContext<String> bridgeContext = new IMBridger.IMGroupContext<>();
        bridgeContext.tid = gid;
        bridgeContext.context = context;
        bridgeContext.isRunOnUIThread = true;
        bridgeContext.listener = ack;

        ret = IMCore.createGroup(gid, gname, nickname, bridgeContext);


        //异常处理
        if (ret != 0) {
            ret -= 10000;
            return ret;
        }
        return 0;
    }


    /**
     * Fetches one group's details; the group arrives through ack, and the return value only tells
     * whether the request was sent.
     */
    public int getGroupInfo(String gid, Object context, IMBridger.IMGroupListener<LVIMGroup> ack) {
        //参数校验
        int ret = 0;
        ret = checkGid(gid, false);
        if (ret != 0)
            return ret;

        //前提条件校验
        ret = checkDefaultParams();
        if (ret != 0)
            return ret;

        //执行操作
        imLogic.resetSyncState();
        IMBridger.IMGroupContext<LVIMGroup> bridgeContext = new IMBridger.IMGroupContext<>();
        bridgeContext.tid = gid;
        bridgeContext.context = context;
        bridgeContext.isRunOnUIThread = true;
        bridgeContext.listener = ack;

        ret = IMCore.getGroupInfo(gid, bridgeContext);


        //异常处理
        if (ret != 0) {
            ret -= 10000;
            return ret;
        }
        return 0;
    }


    /**
     * The name change result arrives as an IMMsg through ack.
     */
    public int updateGroupName(String gid, String gname, Object context, final IMBridger.IMGroupListener<IMMsg> ack) {
        //参数校验
        int ret = 0;
        ret = checkGid(gid, false);
        if (ret != 0)
            return ret;
        ret = checkGname(gname);
        if (ret != 0)
            return ret;

        //前提条件校验
        ret = checkDefaultParams();
        if (ret != 0)
            return ret;

        //执行操作
        imLogic.resetSyncState();
        IMBridger.IMGroupContext<IMMsg> bridgeContext = new IMBridger.IMGroupContext<>();
        bridgeContext.tid = gid;
        bridgeContext.context = context;
        bridgeContext.isRunOnUIThread = true;
        bridgeContext.listener = ack;

        ret = IMCore.updateGroupName(gid, gname, bridgeContext);

        //异常处理
        if (ret != 0) {
            ret -= 10000;
            return ret;
        }
        return 0;
    }


    /**
     * Topic must be 1 to 1024 chars; the checks run in order, so a null topic returns 1 before its
     * length is read.
     */
    public int editGroupTopic(String gid, String topic, Object context, final IMBridger.IMGroupListener<IMMsg> ack) {
        //参数校验
        int ret = 0;
        ret = checkGid(gid, false);
        if (ret != 0)
            return ret;

        if (topic == null || topic.isEmpty())
            ret = 1;
        if (ret != 0)
            return ret;
        if (topic.length() > 1024)
            ret = 1;
        if (ret != 0)
            return ret;

        //前提条件校验
        ret = checkDefaultParams();
        if (ret != 0)
            return ret;

        //执行操作
        imLogic.resetSyncState();
        IMBridger.IMGroupContext<IMMsg> bridgeContext = new IMBridger.IMGroupContext<>();
        // Keyed by the app user ID, as in getGroupList and operateGroup.
        bridgeContext.tid = LVIMSDK.sharedInstance().getConfig().mAppUserID;
        bridgeContext.context = context;
        bridgeContext.isRunOnUIThread = true;
        bridgeContext.listener = ack;

        ret = IMCore.editGroupTopic(gid, topic, bridgeContext);


        //异常处理
        if (ret != 0) {
            ret -= 10000;
            return ret;
        }
        return 0;
    }

    /**
     * Joins gid under nickname, which must be 1 to 25 chars.
     */
    public int joinGroup(String gid, String nickname, Object context, final IMBridger.IMGroupListener<IMMsg> ack) {
        //参数校验
        int ret = 0;
        ret = checkGid(gid, false);
        if (ret != 0)
            return ret;
        ret = checkNickname(nickname);
        if (ret != 0)
            return ret;

        //前提条件校验
        ret = checkDefaultParams();
        if (ret != 0)
            return ret;

        //执行操作
        imLogic.resetSyncState();
        IMBridger.IMGroupContext<IMMsg> bridgeContext = new IMBridger.IMGroupContext<>();
        bridgeContext.tid = gid;
        bridgeContext.context = context;
        bridgeContext.isRunOnUIThread = true;
        bridgeContext.listener = ack;

        ret = IMCore.joinGroup(gid, nickname, bridgeContext);


        //异常处理
        if (ret != 0) {
            ret -= 10000;
            return ret;
        }
        return 0;
    }


    /**
     * Member operations use IMSendMessageContext and IMSendMessageListener instead of the group
     * context.
     */
    public int groupKick(String gid, String uid, Object context, final IMBridger.IMSendMessageListener ack) {
        //参数校验
        int ret = 0;
        ret = checkGid(gid, false);
        if (ret != 0)
            return ret;
        // The uid rule lives in UnreadSyncManager.checkIdLength; its nonzero result is returned
        // unchanged.
        ret = imLogic.checkIdLength(uid);
        if (ret != 0)
            return ret;

        //前提条件校验
        ret = checkDefaultParams();
        if (ret != 0)
            return ret;

        //执行操作
        imLogic.resetSyncState();
        IMBridger.IMSendMessageContext bridgeContext = new IMBridger.IMSendMessageContext();
        // Keyed by the target member, not the group.
        bridgeContext.tid = uid;
        bridgeContext.context = context;
        bridgeContext.isRunOnUIThread = true;
        bridgeContext.listener = ack;

        ret = IMCore.groupKick(gid, uid, bridgeContext);


        //异常处理
        if (ret != 0) {
            ret -= 10000;
            return ret;
        }
        return 0;
    }

    /**
     * gag selects the direction of the change for uid; both directions pass the same checks.
     */
    public int groupGag(String gid, String uid, boolean gag, Object context, final IMBridger.IMSendMessageListener ack) {
        //参数校验
        int ret = 0;
        ret = checkGid(gid, false);
        if (ret != 0)
            return ret;
        ret = imLogic.checkIdLength(uid);
        if (ret != 0)
            return ret;

        //前提条件校验
        ret = checkDefaultParams();
        if (ret != 0)
            return ret;

        //执行操作
        imLogic.resetSyncState();
        IMBridger.IMSendMessageContext bridgeContext = new IMBridger.IMSendMessageContext();
        bridgeContext.tid = uid;
        bridgeContext.context = context;
        bridgeContext.isRunOnUIThread = true;
        bridgeContext.listener = ack;

        ret = IMCore.groupGag(gid, uid, gag, bridgeContext);

        //异常处理
        if (ret != 0) {
            ret -= 10000;
            return ret;
        }
        return 0;
    }


    /**
     * Group-wide counterpart of groupGag, keyed by gid.
     */
    public int groupAllGag(String gid, boolean gag, Object context, final IMBridger.IMSendMessageListener ack) {
        //参数校验
        int ret = 0;
        ret = checkGid(gid, false);
        if (ret != 0)
            return ret;

        //前提条件校验
        ret = checkDefaultParams();
        if (ret != 0)
            return ret;

        //执行操作
        imLogic.resetSyncState();
        IMBridger.IMSendMessageContext bridgeContext = new IMBridger.IMSendMessageContext();
        bridgeContext.tid = gid;
        bridgeContext.context = context;
        bridgeContext.isRunOnUIThread = true;
        bridgeContext.listener = ack;

        ret = IMCore.groupAllGag(gid, gag, bridgeContext);

        //异常处理
        if (ret != 0) {
            ret -= 10000;
            return ret;
        }
        return 0;
    }


    /**
     * tag must be at least 1; a smaller value returns 3105 directly, a code not shifted by 10000.
     */
    public int operateGroup(String gid, int tag, Object context, final IMBridger.IMGroupListener<IMMsg> ack) {
        //参数校验
        int ret = 0;
        ret = checkGid(gid, false);
        if (ret != 0)
            return ret;
        if (tag < 1)
            return 3105;

        //前提条件校验
        ret = checkDefaultParams();
        if (ret != 0)
            return ret;

        //执行操作
        imLogic.resetSyncState();
        IMBridger.IMGroupContext<IMMsg> bridgeContext = new IMBridger.IMGroupContext<>();
        bridgeContext.tid = LVIMSDK.sharedInstance().getConfig().mAppUserID;
        bridgeContext.context = context;
        bridgeContext.isRunOnUIThread = true;
        bridgeContext.listener = ack;

        ret = IMCore.operateGroup(gid, tag, bridgeContext);

        //异常处理
        if (ret != 0) {
            ret -= 10000;
            return ret;
        }
        return 0;
    }


    /**
     * Sets whether this group notifies; keyed by gid.
     */
    public int groupNotifiable(String gid, boolean notify, Object context, final IMBridger.IMSendMessageListener ack) {
        //参数校验
        int ret = 0;
        ret = checkGid(gid, false);
        if (ret != 0)
            return ret;

        //前提条件校验
        ret = checkDefaultParams();
        if (ret != 0)
            return ret;

        //执行操作
        imLogic.resetSyncState();
        IMBridger.IMSendMessageContext bridgeContext = new IMBridger.IMSendMessageContext();
        bridgeContext.tid = gid;
        bridgeContext.context = context;
        bridgeContext.isRunOnUIThread = true;
        bridgeContext.listener = ack;

        ret = IMCore.groupNotifiable(gid, notify, bridgeContext);

        //异常处理
        if (ret != 0) {
            ret -= 10000;
            return ret;
        }
        return 0;
    }


    /**
     * Leave request; the resulting IMMsg arrives through ack.
     */
    public int leaveGroup(String gid, Object context, final IMBridger.IMGroupListener<IMMsg> ack) {
        //参数校验
        int ret = 0;
        ret = checkGid(gid, false);
        if (ret != 0)
            return ret;

        //前提条件校验
        ret = checkDefaultParams();
        if (ret != 0)
            return ret;

        //执行操作
        imLogic.resetSyncState();
        IMBridger.IMGroupContext<IMMsg> bridgeContext = new IMBridger.IMGroupContext<>();
        bridgeContext.tid = gid;
        bridgeContext.context = context;
        bridgeContext.isRunOnUIThread = true;
        bridgeContext.listener = ack;

        ret = IMCore.leaveGroup(gid, bridgeContext);


        //异常处理
        if (ret != 0) {
            ret -= 10000;
            return ret;
        }
        return 0;
    }


    /**
     * uid is only checked for null or empty here, without the length rule used by groupKick and
     * groupGag.
     */
    public int changeGroupAdmin(String gid, String uid, Object context, final IMBridger.IMGroupListener<IMMsg> ack) {
        //参数校验
        int ret = 0;
        ret = checkGid(gid, false);
        if (ret != 0)
            return ret;

        if (uid == null || uid.isEmpty())
            return 1;

        //前提条件校验
        ret = checkDefaultParams();
        if (ret != 0)
            return ret;

        //执行操作
        imLogic.resetSyncState();
        IMBridger.IMGroupContext<IMMsg> bridgeContext = new IMBridger.IMGroupContext<>();
        bridgeContext.tid = gid;
        bridgeContext.context = context;
        bridgeContext.isRunOnUIThread = true;
        bridgeContext.listener = ack;

        ret = IMCore.changeGroupAdmin(gid, uid, bridgeContext);

        //异常处理
        if (ret != 0) {
            ret -= 10000;
            return ret;
        }
        return 0;
    }

    /**
     * Writes a static field on IMBridger, so the listener is shared by every manager instance and
     * replaces any previous one.
     */
    public void setGroupNotifyDelegate(IMBridger.IMGroupNotifyListener groupNotifyListener) {
        IMBridger.groupNotifyListener = groupNotifyListener;
    }
}
