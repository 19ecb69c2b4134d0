package app.media;

public class Track {

    public boolean enabled = true;
    public boolean hidden;
    public int position;
    public boolean locked;
    public boolean muted;
    public boolean selected;
    public int duration;
    public int volume;
    public int rank;

    /*
     * The chat settings the letters screen reads and writes back (LetterChatActivity, message 106).
     * UserInfoRequest's hidden keys don't tell which of the fields above they arrive under, so
     * they stand here under the screen's names.
     */
    public boolean secretMode;
    public int chatBackground;
    public int recordState;
    public int relation;
    public boolean selfAllowed;
    public boolean peerAllowed;
    public int extraState;
    public boolean restricted;
    public String portrait = "";

    public void setPosition(int mple) {
        position = mple;
    }

    public void setLocked(boolean aBoolean) {
        locked = aBoolean;
    }

    public void setMuted(boolean aBoolean) {
        muted = aBoolean;
    }

    public void setVolume(int mVolume) {
        volume = mVolume;
    }

    public void setSelected(boolean selected1) {
        selected = selected1;
    }

    public void setDuration(int duration1) {
        duration = duration1;
    }

    public void setHidden(boolean aBoolean) {
        hidden = aBoolean;
    }
}
