/*
 * Base for message contents that carry a delivery priority and are sent and shown only on the
 * first attempt. The priority starts at PRIORITY_HIGH. Both probability methods return 1.0 for a
 * counter of zero or less and 0.0 once the counter is positive.
 */
package com.zalvirix.immsgmodel;

public abstract class AbsBaseMsgContent extends BaseContent {
    /**
     * Starts at PRIORITY_HIGH (2); BaseLayerMsgContent.getTargetObject overwrites it with the
     * wrapping layer's priority.
     */
    private int mPriority = PRIORITY_HIGH;
    public static int PRIORITY_WHITE_LIST = 1;
    public static int PRIORITY_HIGH = 2;
    public static int PRIORITY_NORMAL = 3;
    public static int PRIORITY_LOW = 4;
    /**
     * Null means not set, as opposed to an explicit true or false.
     */
    public Boolean mIsMaster = null; //是否是主播

    public AbsBaseMsgContent() {
    }

    public AbsBaseMsgContent(String json) {
    }

    /** Reads the message's fields from its JSON text; contents that carry fields override it. */
    public void parse(String data) {
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    @Override
    public double probabilityOfSend(int counter) {
        if(counter > 0){
            return 0.0;
        }
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int counter) {
        if(counter > 0){
            return 0.0;
        }
        return 1.0;
    }
}
