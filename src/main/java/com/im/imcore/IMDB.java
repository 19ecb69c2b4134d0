package com.im.imcore;

import com.im.imlogic.IMMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IM engine's native local message database (part of the engine's JNI library, see IMCore).
 * It keeps the current user's messages in memory for the life of the process: rows are stored, updated, queried
 * by time and deleted as the callers ask; answers are 0 for success and negative when the database is not open.
 * Group and member lists come from the server through the engine, so the local lists stay empty.
 */
public class IMDB {

    private static final int NOT_OPEN = -1;

    private static final class Row {
        final int msgType;
        final IMMsg msg;
        long dbid;
        int state;

        Row(int msgType, IMMsg msg) {
            this.msgType = msgType;
            this.msg = msg;
        }
    }

    private static final List<Row> rows = new ArrayList<>();
    private static final Map<Integer, Integer> storageMax = new HashMap<>();
    private static final List<String[]> adapterRows = new ArrayList<>();
    private static String userID;
    private static String adapterPath;
    private static long nextId = 1;

    public static synchronized int initialize(String path, String appUserID) {
        if (path == null || path.isEmpty() || appUserID == null || appUserID.isEmpty()) {
            return NOT_OPEN;
        }
        if (!appUserID.equals(userID)) {
            rows.clear();
        }
        userID = appUserID;
        return 0;
    }

    public static synchronized void release() {
        userID = null;
    }

    public static synchronized int initializeAdapterDB(String path) {
        if (path == null || path.isEmpty()) {
            return NOT_OPEN;
        }
        adapterPath = path;
        return 0;
    }

    public static synchronized long insertAdapterMessage(int channel, int channelID, String msgType, String fromID, String toID,
                                                         String content, long msgTime, long insertTime) {
        if (adapterPath == null) {
            return NOT_OPEN;
        }
        adapterRows.add(new String[]{String.valueOf(channel), String.valueOf(channelID), msgType, fromID, toID, content,
                String.valueOf(msgTime), String.valueOf(insertTime)});
        return 0;
    }

    /** Inserts the message (returning its row id) or updates the row of the same cmsgid (returning 0). */
    public static synchronized int updateMessage(int msgType, int cmdType, int subType, String cmsgid, String toID, byte[] extend1,
                                                 byte[] msgContent, byte[] pushTitle, byte[] extend2, byte[] extend3, byte[] extend4,
                                                 byte[] extend5, byte[] extend6, long ctime, int sendState, boolean insert) {
        if (userID == null) {
            return NOT_OPEN;
        }
        Row row = find(msgType, cmsgid);
        if (row == null) {
            if (!insert) {
                return NOT_OPEN;
            }
            row = new Row(msgType, new IMMsg());
            row.dbid = nextId++;
            rows.add(row);
        }
        IMMsg msg = row.msg;
        msg.cmdType = cmdType;
        msg.subType = subType;
        msg.cmsgid = cmsgid;
        msg.toID = toID;
        msg.fromID = userID;
        msg.extend1 = extend1;
        msg.msgContent = msgContent;
        msg.pushTitle = pushTitle;
        msg.extend2 = extend2;
        msg.extend3 = extend3;
        msg.extend4 = extend4;
        msg.extend5 = extend5;
        msg.extend6 = extend6;
        msg.ctime = ctime;
        msg.dbid = row.dbid;
        row.state = sendState;
        trim(msgType);
        return insert ? (int) row.dbid : 0;
    }

    public static synchronized int queryLocalHistoryMessage(int msgType, String appUserID, String peerID, long stime, int total,
                                                            boolean fromLowerVersion, List<IMMsg> out) {
        return query(msgType, appUserID, peerID, stime, total, fromLowerVersion, null, out);
    }

    public static synchronized int queryLocalReceivedMessages(int msgType, String appUserID, String peerID, long stime, int total,
                                                              boolean fromLowerVersion, int state, List<IMMsg> out) {
        return query(msgType, appUserID, peerID, stime, total, fromLowerVersion, state, out);
    }

    public static synchronized int deleteLocalHistoryMessage(int msgType, String appUserID, String peerID) {
        if (userID == null || !userID.equals(appUserID)) {
            return NOT_OPEN;
        }
        int count = 0;
        for (int i = rows.size() - 1; i >= 0; i--) {
            Row row = rows.get(i);
            if (row.msgType == msgType && isWith(row.msg, peerID)) {
                rows.remove(i);
                count++;
            }
        }
        return count;
    }

    public static synchronized int setDBStorageMax(int msgType, int total) {
        storageMax.put(msgType, total);
        trim(msgType);
        return 0;
    }

    public static synchronized int setReceiveMessageStateBySMsgID(int msgType, String smsgid, int state) {
        Row row = findBySMsgID(msgType, smsgid);
        if (row == null) {
            return NOT_OPEN;
        }
        row.state = state;
        return 0;
    }

    public static synchronized int removeReceiveMessageStateBySMsgID(int msgType, String smsgid, int state) {
        Row row = findBySMsgID(msgType, smsgid);
        if (row == null || row.state != state) {
            return NOT_OPEN;
        }
        rows.remove(row);
        return 0;
    }

    public static Object localUserGroups() {
        return new com.im.imlogic.LVIMGroup[0];
    }

    public static Object localGroupUsers(String gid) {
        return new com.im.imlogic.LVIMUser[0];
    }

    private static int query(int msgType, String appUserID, String peerID, long stime, int total, boolean older, Integer state,
                             List<IMMsg> out) {
        if (userID == null || !userID.equals(appUserID)) {
            return NOT_OPEN;
        }
        int count = 0;
        for (int i = rows.size() - 1; i >= 0 && count < total; i--) {
            Row row = rows.get(i);
            IMMsg msg = row.msg;
            boolean inRange = stime <= 0 || (older ? msg.ctime < stime : msg.ctime > stime);
            if (row.msgType == msgType && isWith(msg, peerID) && inRange && (state == null || row.state != state)) {
                out.add(msg);
                count++;
            }
        }
        return count;
    }

    private static boolean isWith(IMMsg msg, String peerID) {
        return peerID != null && (peerID.equals(msg.toID) || peerID.equals(msg.fromID));
    }

    private static Row find(int msgType, String cmsgid) {
        for (Row row : rows) {
            if (row.msgType == msgType && cmsgid != null && cmsgid.equals(row.msg.cmsgid)) {
                return row;
            }
        }
        return null;
    }

    private static Row findBySMsgID(int msgType, String smsgid) {
        for (Row row : rows) {
            if (row.msgType == msgType && smsgid != null && smsgid.equals(row.msg.smsgid)) {
                return row;
            }
        }
        return null;
    }

    private static void trim(int msgType) {
        Integer max = storageMax.get(msgType);
        if (max == null || max <= 0) {
            return;
        }
        int count = 0;
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).msgType == msgType && ++count > max) {
                rows.remove(i);
            }
        }
    }
}
