/*
 * Opens an option dialog from the preview fragment once a profile is loaded. The dialog lists two
 * string resources keyed 2 and 3. An action result handler built with the fragment and the profile
 * name receives the choice. The dialog is shown through the child fragment manager under a tag
 * made from XOR-ed bytes.
 */
package app.invite2;

import android.util.Pair;
import android.view.View;

import app.feed.ActionResultHandler;
import app.feed.OptionListDialog;
import app.feed.VideoPreviewFragment;
import app.resource.ResourceHelper;
import app.session4.SummaryInfo;

import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class ShowDialogOnClickListener implements View.OnClickListener {
    public final VideoPreviewFragment owner;

    public ShowDialogOnClickListener(VideoPreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        SummaryInfo summaryInfo = owner.userProfile;
        if (summaryInfo != null) {
            String name = summaryInfo.name;
            // These checks keep a detached or dying fragment from showing a dialog; a null profile
            // has already ended the click before them.
            if (owner.isActivityAlive() && owner.getChildFragmentManager() != null) {
                final ArrayList<Pair<Integer, String>> listItems = new ArrayList<>();
                listItems.add(new Pair<>(2, ResourceHelper.getInstance().getString(R.string.yx)));
                listItems.add(new Pair<>(3, ResourceHelper.getInstance().getString(R.string.th)));
                // The profile name is captured here, so the handler keeps the name from the time
                // of the click.
                ActionResultHandler resultHandler = new ActionResultHandler(owner, name);
                OptionListDialog listDialog = new OptionListDialog(listItems, resultHandler);
                // XOR-decode the dialog tag bytes
                byte[] tagBytes = {39, -13};
                byte[] keyBytes = {119, -78};
                int index = 0;
                int keyIndex = 0;
                while (index < tagBytes.length) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    tagBytes[index] ^= keyBytes[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                listDialog.showDialog(owner.getChildFragmentManager(), new String(tagBytes, charset));
            }
        }
    }
}
