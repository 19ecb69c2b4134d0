package com.lorvavan.audio.room.max.presenter.guide;

public class CommonGuideDialog {
    public static final String TAG = "CommonGuideDialog";
    public enum DismissReason { Anchor, Others }
    public interface GuideListener { }
    public static class Builder { }
}
