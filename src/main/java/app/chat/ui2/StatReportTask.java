/*
 * Runnable that holds a stat event's fields and, when run, passes them to
 * NetVideoStatUtils.report. It passes zeros for two positional arguments and puts the owning
 * NetStatSender's tag last.
 */
package app.chat.ui2;

import com.lorvavan.audio.room.video.msg.NetVideoStatUtils;

public class StatReportTask implements Runnable {

    public final NetStatSender owner;

    public final String eventName;
    public final String pageName;
    public final int type;
    public final int code;
    public final long duration;
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;
    public final String extra;
    public final String extraTwo;

    public StatReportTask(NetStatSender netStatSender, String eventName, String pageName, int type, int code, long duration, boolean flagA, boolean flagB, boolean flagC, String extra, String extraTwo) {
        this.owner = netStatSender;
        this.eventName = eventName;
        this.pageName = pageName;
        this.type = type;
        this.code = code;
        this.duration = duration;
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
        this.extra = extra;
        this.extraTwo = extraTwo;
    }

    @Override
    public void run() {
        // owner.tag is read when run executes, not when the task is built, so a send with a new
        // tag in between changes the reported tag.
        NetVideoStatUtils.report(this.eventName, this.pageName, this.type, this.code, this.duration, this.flagA, this.flagB, this.flagC, this.extra, 0, 0, this.extraTwo, this.owner.tag);

    }
}
