/*
 * Handles a tap on the gender selector by opening a MatchTargetDialog seeded with the gender
 * currently shown. Whatever gender the dialog reports is written back into the presenter's gender
 * view. The new dialog is stored in presenter.targetDialog and is given the presenter's start
 * button layout as its match button. After showing it, the countdown text is refreshed when the
 * countdown has finished and the avatar layout is on screen.
 */
package com.lorvavan.match.persenter;

import android.view.View;

import app.resource.ResourceHelper;

import com.lorvavan.live.R;
import com.lorvavan.match.dialog.MatchTargetDialog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class GenderClickListener implements View.OnClickListener {
    public final MatchPresenter presenter;

    public GenderClickListener(MatchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        String gender = presenter.genderView.getGender();
        presenter.targetDialog = new MatchTargetDialog(gender,
                new MatchTargetDialog.TargetSelectionListener() {
                    @Override
                    public void onTargetSelected(String gender) {
                        presenter.genderView.setGender(gender);
                    }

                    @Override
                    public View getMatchButton() {
                        return presenter.startButtonLayout;
                    }
                });
        // Builds the tag passed to showDialog: each data byte is XORed with the two-byte key,
        // cycling through the key, and the bytes are then decoded as UTF-8.
        byte[] data = {};
        byte[] key = {-31, 110};
        int index = 0;
        int keyIndex = 0;
        while (index < data.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        presenter.targetDialog.showDialog(
                presenter.fragmentManager,
                new String(data, charset));

        if (presenter.countdownFinished && presenter.avatarLayout.getVisibility() == View.VISIBLE) {
            presenter.updateCountdownDisplay(
                    presenter.countdownFinished,
                    ResourceHelper.getInstance().getString(R.string.aef));
        }
    }
}
