/*
 * Base for the audience list fragments. It holds the click callback and the room host delegate as
 * public fields that are assigned from outside; subclasses read roomContext while building their
 * views, so it must be set first.
 */
package com.lorvavan.audio.room.core.module.audiencelist.view;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorvavan.user.fra.BaseFra;

import audience.AudienceCallback;
import app.modules.ModuleHostDelegate;

/**
 * 进房列表&观众列表 所有父类类
 */
public class BaseRoomAudienceFra extends BaseFra {

    public static final int TYPE_DEFAULT = 0;

    public AudienceCallback callback;

    public ModuleHostDelegate roomContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
