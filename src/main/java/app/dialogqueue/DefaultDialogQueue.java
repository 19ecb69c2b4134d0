/*
 * Holds dialogs in an insertion-ordered list with no repeats, and on teardown dismisses the ones
 * whose group id and id match target values. onDestroy builds the two targets, plus a second value
 * for each comparison, by XORing byte arrays against a repeating mask. It then scans the list,
 * collects every dialog that matches on both fields, and dismisses each one in a separate pass.
 * canShow lets every dialog through, and the group and priority pair comes straight from the
 * dialog.
 */
package app.dialogqueue;

import android.os.Looper;
import android.util.Pair;

import androidx.core.widget.c_2;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.DialogManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DefaultDialogQueue implements DialogQueue {
    /**
     * Backing store for the queue; only enqueue adds to it, and each dialog appears at most once
     * as judged by equals.
     */
    public List<DialogContract> dialogs = new ArrayList<>();

    @Override
    public void enqueue(DialogContract dialog) {
        // The contains check makes a repeated enqueue of an equal dialog a no-op, so the list
        // never holds duplicates.
        if (!this.dialogs.contains(dialog)) {
            this.dialogs.add(dialog);
        }
    }

    @Override
    public void remove(DialogContract dialog) {
        // Removing a dialog that is not queued does nothing; otherwise the first equal entry is
        // removed.
        if (this.dialogs.contains(dialog)) {
            this.dialogs.remove(dialog);
        }
    }

    @Override
    public boolean canShow(DialogContract dialog) {
        // There is no gating here: every dialog may be shown, whatever its group or priority.
        return true;
    }

    @Override
    public Pair<String, Integer> getGroupAndPriority(DialogContract dialog) {
        // Copies the dialog's group id and priority into a new pair, so later changes to the
        // dialog do not alter a pair already returned.
        return new Pair<>(dialog.getGroupId(), dialog.getPriority());
    }

    @Override
    public void onDestroy() {
        // Each byte is XORed with the mask byte at groupMaskPos, which wraps to 0 past the mask's
        // end; for example, a 3-byte array with this 2-byte mask uses mask indices 0, 1, 0.
        byte[] groupBytes = new byte[0];
        byte[] groupMask = new byte[]{-52, -35};
        int groupLength = groupBytes.length;
        int groupMaskLength = groupMask.length;
        int groupPos = 0;
        int groupMaskPos = 0;
        while (groupPos < groupLength) {
            if (groupMaskPos >= groupMaskLength) {
                groupMaskPos = 0;
            }
            groupBytes[groupPos] = (byte) (groupBytes[groupPos] ^ groupMask[groupMaskPos]);
            groupPos++;
            groupMaskPos++;
        }
        String targetGroupId = new String(groupBytes, StandardCharsets.UTF_8);
        // Same XOR scheme, with its own mask, yields the target id.
        byte[] idBytes = new byte[0];
        byte[] idMask = new byte[]{-42, 95};
        int idLength = idBytes.length;
        int idMaskLength = idMask.length;
        int idPos = 0;
        int idMaskPos = 0;
        while (idPos < idLength) {
            if (idMaskPos >= idMaskLength) {
                idMaskPos = 0;
            }
            idBytes[idPos] = (byte) (idBytes[idPos] ^ idMask[idMaskPos]);
            idPos++;
            idMaskPos++;
        }
        String targetId = new String(idBytes, StandardCharsets.UTF_8);
        // Matches are gathered first and dismissed in a second loop, so the scan over dialogs
        // completes before any dismissal runs.
        List<DialogContract> toDismiss = new ArrayList<>();
        for (DialogContract dialogContract : this.dialogs) {
            boolean groupMatches; // 检测groupId
            // A comparison value is rebuilt with the same XOR scheme on every iteration rather
            // than once before the loop.
            byte[] decodedGroupBytes = new byte[]{};
            byte[] decodedGroupMask = new byte[]{7, 83};
            int decodedGroupMaskLength = decodedGroupMask.length;
            int decodedGroupPos = 0;
            int decodedGroupMaskPos = 0;
            while (decodedGroupPos < decodedGroupBytes.length) {
                if (decodedGroupMaskPos >= decodedGroupMaskLength) {
                    decodedGroupMaskPos = 0;
                }
                decodedGroupBytes[decodedGroupPos] = (byte) (decodedGroupBytes[decodedGroupPos] ^ decodedGroupMask[decodedGroupMaskPos]);
                decodedGroupPos++;
                decodedGroupMaskPos++;
            }
            String decodedGroup = new String(decodedGroupBytes, StandardCharsets.UTF_8);
            // The group matches if the decoded value equals the target or the target equals the
            // dialog's group id; a null group id gives no match on the second test.
            if (decodedGroup.equals(targetGroupId) || targetGroupId.equals(dialogContract.getGroupId())) {
                groupMatches = true;
            } else {
                groupMatches = false;
            }

            boolean idMatches; // 检测id
            byte[] decodedIdBytes = new byte[]{};
            byte[] decodedIdMask = new byte[]{-9, 73};
            int decodedIdMaskLength = decodedIdMask.length;
            int decodedIdPos = 0;
            int decodedIdMaskPos = 0;
            while (decodedIdPos < decodedIdBytes.length) {
                if (decodedIdMaskPos >= decodedIdMaskLength) {
                    decodedIdMaskPos = 0;
                }
                decodedIdBytes[decodedIdPos] = (byte) (decodedIdBytes[decodedIdPos] ^ decodedIdMask[decodedIdMaskPos]);
                decodedIdPos++;
                decodedIdMaskPos++;
            }
            String decodedId = new String(decodedIdBytes, StandardCharsets.UTF_8);
            // Same rule as for the group, applied to the dialog's id.
            if (decodedId.equals(targetId) || targetId.equals(dialogContract.getId())) {
                idMatches = true;
            } else {
                idMatches = false;
            }

            // Both the group and the id must match; matching only one leaves the dialog open.
            if (groupMatches && idMatches) {
                // 匹配的弹窗待关闭
                toDismiss.add(dialogContract);
            }
        }

        for (DialogContract dialogContract : toDismiss) {
            if (dialogContract != null) {
                // Context and show state are checked only while the manager singleton is
                // initialized; otherwise the dialog is dismissed outright.
                if (DialogManager.SingletonHolder.INSTANCE.initialized) {
                    // Dialogs whose context holds -1000 are skipped and stay open.
                    if (dialogContract.getContext().context != -1000) {
                        // A dialog that is not showing is left alone.
                        if (dialogContract.isShow()) {
                            if (dialogContract instanceof Dialog2) {
                                Dialog2 dialog = (Dialog2) dialogContract;
                                // On the main thread, a Dialog2 is dismissed at once with reason
                                // 2; from any other thread, a c_2 built with the dialog and 8 is
                                // posted to the dialog's handler instead.
                                if (Looper.myLooper() == Looper.getMainLooper()) {
                                    dialog.dismissWithReason(2);
                                } else {
                                    dialog.handler.post(new c_2(dialog, 8));
                                }
                            } else {
                                dialogContract.dismiss();
                            }
                        }
                    }
                } else {
                    // With the manager uninitialized, dismiss is called even on a dialog that is
                    // not showing.
                    dialogContract.dismiss();
                }
            }
        }
    }
}
