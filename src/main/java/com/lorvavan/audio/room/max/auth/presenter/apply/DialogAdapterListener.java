/*
 * Links the adapter to its dialog. The accept and reject click listeners cast the adapter's
 * listener to this type to reach the dialog's view model and room id.
 */
package com.lorvavan.audio.room.max.auth.presenter.apply;

/**
 * 申请麦权对话框Adapter适配器
 */
public class DialogAdapterListener implements BeamApplyAdapter.AdapterListener {

    public final BeamApplyListDialog dialog;

    public DialogAdapterListener(BeamApplyListDialog dialog) {
        this.dialog = dialog;
    }
}
