package com.galvatix.video.chat.whisper.view;

import com.lorvavan.user.fra.BaseFra;

/** The whisper conversation list screen; WhisperConvTask pages it when the list reaches its bottom. */
public class WhisperConvFra extends BaseFra {
}
