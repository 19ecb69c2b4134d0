/*
 * Base activity that swaps in ParcelWriter's open animation pair when it is created, and its close
 * pair when it finishes or the back button is pressed. Subclasses get these transitions by
 * extending it, and each overridePendingTransition call is made right after the matching super
 * call.
 */
package com.lorvavan.live.sobot;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.analytics3.ParcelWriter;

/**
 * 界面之间切换统一动画退出 {@link ParcelWriter#closeEnterAnim}/{@link ParcelWriter#closeExitAnim}
 */
public class RedefinedSobotBaseActivity extends FragmentActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(ParcelWriter.openEnterAnim, ParcelWriter.openExitAnim);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(ParcelWriter.closeEnterAnim, ParcelWriter.closeExitAnim);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(ParcelWriter.closeEnterAnim, ParcelWriter.closeExitAnim);
    }
}
