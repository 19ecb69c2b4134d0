/*
 * Reports one exposure event for an ExposureReporter when run, with all inputs fixed in the
 * constructor. run derives a key from sessionId, detail and code and keeps it in the owner's
 * reportedKeys set. For every kind except 2, a repeat of the same key is dropped. Reports that get
 * through become an EventTracker event carrying code, kind, level, sessionId and detail.
 */
package app.exposure;

import app.analytics.EventTracker;
import codec.CrashPreferences;
import codec.DecoderHolder;
import textutil.BuilderUtils;
import app.text.ConvertHelper;
import app.text.UiHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

public final class ReportTask implements Runnable {
    public final ExposureReporter owner;
    public final int kind;
    public final String sessionId;
    public final String detail;
    public final int code;
    public final short level;


    @Override
    public final void run() {
        ExposureReporter owner = this.owner;
        int kind = this.kind;
        String sessionId = this.sessionId;
        String detail = this.detail;
        int code = this.code;
        short level = this.level;
        Objects.requireNonNull(owner);
        CrashPreferences g = DecoderHolder.crashPrefs;
        byte[] buf0 = new byte[0];
        g.decode(buf0, new byte[]{});
        g.decode(new byte[]{}, new byte[]{});
        System.currentTimeMillis();
        g.decode(new byte[]{}, new byte[]{});
        // The owner's set is created on the first run and wrapped with
        // Collections.synchronizedSet, so tasks on different threads can call contains and add on
        // it.
        if (owner.reportedKeys == null) {
            owner.reportedKeys = Collections.synchronizedSet(new HashSet<>());
        }

        StringBuilder builder = new StringBuilder();
        BuilderUtils.appendDecodedAndBuild(g, new byte[]{}, new byte[]{}, builder,
                sessionId);
        // The key is built from builder, which holds a decoded string and sessionId, plus detail
        // and code; the same session, detail and code always give the same key.
        String reportKey = ConvertHelper.appendStringInt(builder, detail, code);
        // Every kind except 2 is reported only once per key.
        if (kind != 2) {
            // A key that is already present means an earlier run handled it, so this run stops
            // before any event is built.
            if (owner.reportedKeys.contains(reportKey)) {
                g.decode(new byte[]{}, new byte[]{});
                return;
            }

            // The key is added before dispatch, so it stays marked even if sending fails later;
            // kind 2 neither checks nor adds keys.
            owner.reportedKeys.add(reportKey);
        }

        // This local map holds the same five fields, but it is only turned into a string whose
        // result is discarded; it is not what gets sent.
        HashMap values = new HashMap();
        values.put(g.decode(new byte[]{}, new byte[]{}), code);
        values.put(g.decode(new byte[]{}, new byte[]{}), kind);
        values.put(g.decode(new byte[]{}, new byte[]{}), level);
        values.put(g.decode(new byte[]{}, new byte[]{}), sessionId);
        values.put(g.decode(new byte[]{}, new byte[]{}), detail);
        EventTracker tracker = EventTracker.create(g.decode(new byte[]{},
                new byte[]{}));
        String codeKey = g.decode(new byte[]{}, new byte[]{});
        tracker.values.put(codeKey, Integer.valueOf(code));
        String kindKey = g.decode(new byte[]{}, new byte[]{});
        tracker.values.put(kindKey, Integer.valueOf(kind));
        String levelKey = g.decode(new byte[]{}, new byte[]{});
        // level is boxed as a Short, unlike the Integer code and kind fields.
        tracker.values.put(levelKey, Short.valueOf(level));
        tracker.putString(g.decode(new byte[]{}, new byte[]{}), sessionId);
        tracker.putString(g.decode(new byte[]{}, new byte[]{}), detail);
        tracker.dispatch();
        g.decode(new byte[]{}, new byte[]{});
        values.toString();
        g.decode(new byte[]{}, new byte[]{});
        g.decode(new byte[]{}, new byte[]{});
        System.currentTimeMillis();
    }

    public ReportTask(ExposureReporter owner2, int kind2, String sessionId2, String someStr, int code2, short level2) {
        this.owner = owner2;
        this.kind = kind2;
        this.sessionId = sessionId2;
        this.detail = someStr;
        this.code = code2;
        this.level = level2;
    }
}
