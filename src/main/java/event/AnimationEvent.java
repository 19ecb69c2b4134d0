package event;

/**
 * What a gift animation reports to its decode listeners: the kind of report (0 success, 1 failure),
 * its code, an extra code and an optional message.
 */
public class AnimationEvent {
    public final int type;
    public final int code;
    public final int extra;
    public String message;

    public AnimationEvent(int type, int code, int extra) {
        this.type = type;
        this.code = code;
        this.extra = extra;
    }
}
