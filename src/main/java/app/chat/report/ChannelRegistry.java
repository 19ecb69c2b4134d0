/*
 * Lazily creates one shared registry that owns eight ChannelSlot entries, along with send and
 * receive timestamps, a received-message counter and a latency-tested flag. Callers reach it
 * through getInstance, which builds the registry on the first call.
 */
package app.chat.report;

import codec.StringDecoder;
import codec.DecoderHolder;

import java.util.ArrayList;
import java.util.List;

public class ChannelRegistry {

    /**
     * After construction this list holds exactly eight slots, one for each add in the constructor.
     */
    public List<ChannelSlot> slots = new ArrayList<ChannelSlot>();
    public static ChannelRegistry instance;
    public boolean started = false;

    /**
     * Volatile so that a timestamp written by one thread is seen by readers on other threads.
     */
    public volatile long lastSendTime = 0;
    public volatile long lastRecvTime = 0;
    /** Messages the IM engine has handed in. */
    public long receivedCount;
    /** Set once the chat room latency has been measured from a system message. */
    public boolean latencyTested;

    /**
     * Before each of the eight slot additions it calls decode, and each decoded result is thrown
     * away.
     */
    public ChannelRegistry() {
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        this.slots.add(new ChannelSlot());
        decoder.decode(new byte[]{}, new byte[]{});
        this.slots.add(new ChannelSlot());
        decoder.decode(new byte[]{}, new byte[]{});
        this.slots.add(new ChannelSlot());
        decoder.decode(new byte[]{}, new byte[]{});
        this.slots.add(new ChannelSlot());
        decoder.decode(new byte[]{}, new byte[]{});
        this.slots.add(new ChannelSlot());
        decoder.decode(new byte[]{}, new byte[]{});
        this.slots.add(new ChannelSlot());
        decoder.decode(new byte[]{}, new byte[]{});
        this.slots.add(new ChannelSlot());
        decoder.decode(new byte[]{}, new byte[]{});
        this.slots.add(new ChannelSlot());
    }

    /**
     * The first null check runs without the lock, so calls made after creation never synchronize.
     * The second check inside the lock stops a second construction when two threads pass the first
     * check together.
     */
    public static ChannelRegistry getInstance() {
        if (instance == null) {
            synchronized (ChannelRegistry.class) {
                if (instance == null) {
                    instance = new ChannelRegistry();
                }
            }
        }
        return instance;
    }

    public static class ChannelSlot {

    }

}
