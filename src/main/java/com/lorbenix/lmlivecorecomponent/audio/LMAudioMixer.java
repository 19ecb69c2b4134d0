package com.lorbenix.lmlivecorecomponent.audio;

//音频混音
public final class LMAudioMixer {

}
