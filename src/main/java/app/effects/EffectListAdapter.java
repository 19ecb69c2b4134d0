/*
 * Binds each DownloadItem to a reused ProgressItemView and picks a status code from the item's
 * selection, the view's previous status and the download manager's state. A recycled view carries
 * its old status into the decision for its new item.
 */
package app.effects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.ui.tabs.ProgressItemView;

import app.common.utils.DownloadItem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.download2.DownloadManager2;

public class EffectListAdapter extends BaseAdapter {
    public Context context;
    public int position;
    public List<DownloadItem> items = new ArrayList<>();

    public EffectListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        if (view == null) {
            view = new ProgressItemView(context);
        }
        DownloadItem item = items.get(index);
        ProgressItemView progressView = (ProgressItemView) view;
        progressView.setupView(item);
        // Status 5 marks the selected item; a view that showed 5 but whose item is no longer
        // selected falls back to 1.
        if (item.selected) {
            progressView.setStatus((byte) 5);
        } else if (5 == progressView.getStatus()) {
            progressView.setStatus((byte) 1);
        } else {
            Context appContext = DownloadManager2.appContext;
            DownloadManager2 downloadManager = DownloadManager2.DownloadManagerHolder.INSTANCE;
            // Status 1 also applies when the item is already downloaded, and position 0 gets 1 in
            // this branch whatever its download state.
            if (downloadManager.isDownloaded(item.url, decode(new byte[]{45, 56, 39, 37, 46, 35, 24, 35, 40}, new byte[]{75, 81}), "", false) || index == 0) {
                progressView.setStatus((byte) 1);
            } else if (4 == progressView.getStatus() && downloadManager.hasTask(item.url)) {
                progressView.setStatus((byte) 4);
            } else if (3 == progressView.getStatus()) {
                progressView.setStatus((byte) 3);
            } else {
                progressView.setStatus((byte) 2);
            }
        }
        return view;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // XOR-decodes an obfuscated string with a repeating mask
    private static String decode(byte[] data, byte[] mask) {
        // Works in place, so the passed array is changed; k wraps to 0 at the mask length, so a
        // two-byte mask is applied as 0,1,0,1.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
