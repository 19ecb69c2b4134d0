/*
 * Routes the three item actions of the chat file list to the host activity: action 0 opens an
 * options dialog, action 1 opens the tapped file, and action 2 asks for confirmation and then
 * removes it. Opening picks a file viewer when the item has a local path that FileUtils.isFile
 * accepts; otherwise it opens the image viewer with the local path or the remote URL. Removal
 * stores the item position on a freshly built MessageDialog and reads it back in the confirm
 * click. All shared state (adapter, items, dialog, ratingDialog) lives on the host, so this
 * listener keeps no state of its own.
 */
package app.dialog2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sobot.chat.api.model.SobotCacheFile;
import com.sobot.chat.api.model.ZhiChiUploadAppFileModelResult;

import app.viewer.FileIntents;
import app.viewer.ImageViewerActivity;

import activity.TicketActivity;

import app.util.InputUtils;

import adapter.ChatFileAdapter;

import filetype.FileTypeDetector;

import utils.FileUtils;
import utils.ResourceUtils;

import app.common.utils.AppUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Bound to one host activity for its lifetime; every read and write goes through that host's
 * fields.
 */
public class FileItemClickListener implements ChatFileAdapter.OnItemActionListener {
    public final TicketActivity host;

    public FileItemClickListener(TicketActivity host) {
        this.host = host;
    }

    @Override
    public void onItemAction(View view, int position, int action) {
        // Runs for every action code, including codes other than 0, 1 and 2, which do nothing
        // else.
        InputUtils.hideKeyboard(view);
        // 0 为显示选项对话框
        if (action == 0) {
            // Builds a new options dialog on every tap and replaces the host's previous reference;
            // host.clickListener handles its buttons.
            host.ratingDialog = new OptionsDialog(host, host.clickListener);
            host.ratingDialog.show();
            // 1 为打开文件
        } else if (action == 1) {
            // 异或解码字符串（结果未使用）
            byte[] unusedData = {};
            byte[] unusedKey = {-33, 113};
            int unusedIndex = 0;
            int unusedKeyIndex = 0;
            // XORs each byte with the key byte at keyIndex, and the index wraps to 0 after 2, so
            // bytes alternate between the two key bytes; the later loops in this file use the same
            // pattern.
            while (unusedIndex < unusedData.length) {
                if (unusedKeyIndex >= 2) {
                    unusedKeyIndex = 0;
                }
                unusedData[unusedIndex] ^= unusedKey[unusedKeyIndex];
                unusedIndex++;
                unusedKeyIndex++;
            }
            new String(unusedData, StandardCharsets.UTF_8);
            ChatFileAdapter fileAdapter = host.adapter;
            // Without an adapter there is nothing to look up, so the tap is ignored.
            if (fileAdapter == null) {
                return;
            }
            fileAdapter.getItems();
            // The position must be a valid index into the adapter's items or get throws, and the
            // cast requires every item to be a ZhiChiUploadAppFileModelResult.
            ZhiChiUploadAppFileModelResult fileModelResult = (ZhiChiUploadAppFileModelResult) host.adapter.getItems().get(position);
            if (fileModelResult != null) {
                // Both checks must pass: a local path that FileUtils.isFile rejects falls through
                // to the image viewer branch.
                if (!TextUtils.isEmpty(fileModelResult.getFileLocalPath()) && FileUtils.isFile
                        (fileModelResult.getFileLocalPath())) {
                    String path=fileModelResult.getFileLocalPath();
                    File file=new File(path);
                    SobotCacheFile item = new SobotCacheFile();
                    item.setFileName(file.getName());
                    item.setUrl(fileModelResult.getFileUrl());
                    item.setFilePath(fileModelResult.getFileLocalPath());
                    // The type code comes from FileTypeDetector's result for the local path,
                    // mapped through AppUtils.getFileTypeCode.
                    item.setFileType(AppUtils.getFileTypeCode(FileTypeDetector.detect(fileModelResult.getFileLocalPath())));
                    // The message id is the current time in milliseconds as text, so two opens in
                    // the same millisecond get the same id.
                    item.setMsgId(""+System.currentTimeMillis());
                    Intent intent = FileIntents.create(host, item);
                    host.startActivity(intent);
                } else {
                    Intent intent = new Intent(host, ImageViewerActivity.class);
                    // 异或解码 extra 的键
                    byte[] extraData = {};
                    byte[] extraKey = {44, -71};
                    int extraIndex = 0;
                    int extraKeyIndex = 0;
                    while (extraIndex < extraData.length) {
                        if (extraKeyIndex >= 2) {
                            extraKeyIndex = 0;
                        }
                        extraData[extraIndex] ^= extraKey[extraKeyIndex];
                        extraIndex++;
                        extraKeyIndex++;
                    }
                    // Passes the local path when it is non-empty, else the URL; for example, an
                    // empty path with a URL sends the URL, while a non-empty path that is not a
                    // file still sends the path.
                    intent.putExtra(new String(extraData, StandardCharsets.UTF_8), TextUtils.isEmpty(fileModelResult.getFileLocalPath()) ? fileModelResult.getFileUrl() : fileModelResult.getFileLocalPath());
                    host.startActivity(intent);
                }
            }
            // 2 为删除文件
        } else if (action == 2) {
            // 异或解码资源名
            byte[] statusData = {};
            byte[] statusKey = {-47, 40};
            int statusIndex = 0;
            int statusKeyIndex = 0;
            while (statusIndex < statusData.length) {
                if (statusKeyIndex >= 2) {
                    statusKeyIndex = 0;
                }
                statusData[statusIndex] ^= statusKey[statusKeyIndex];
                statusIndex++;
                statusKeyIndex++;
            }
            // This default confirmation text is replaced below when the item has a usable local
            // file.
            String status = ResourceUtils.getString(host, new String(statusData, StandardCharsets.UTF_8));
            ChatFileAdapter fileAdapter = host.adapter;
            if (fileAdapter == null) {
                return;
            }
            fileAdapter.getItems();
            ZhiChiUploadAppFileModelResult fileModelResult = (ZhiChiUploadAppFileModelResult) host.adapter.getItems().get(position);
            if (fileModelResult != null) {
                // Uses the same local-file test as action 1 to choose between the two resource
                // strings.
                if (!TextUtils.isEmpty(fileModelResult.getFileLocalPath()) && FileUtils.isFile
                        (fileModelResult.getFileLocalPath())) {
                    // 异或解码资源名
                    byte[] altData = {};
                    byte[] altKey = {-117, 46};
                    int altIndex = 0;
                    int altKeyIndex = 0;
                    while (altIndex < altData.length) {
                        if (altKeyIndex >= 2) {
                            altKeyIndex = 0;
                        }
                        altData[altIndex] ^= altKey[altKeyIndex];
                        altIndex++;
                        altKeyIndex++;
                    }
                    status = ResourceUtils.getString(host, new String(altData, StandardCharsets.UTF_8));
                }
            }
            // Any earlier dialog is dismissed and cleared so a new one is built with the current
            // status text; as a result, the null check below always passes.
            if (host.dialog != null) {
                host.dialog.dismiss();
                host.dialog = null;
            }
            if (host.dialog == null) {
                // Every click closes the dialog; only a view whose id matches the resolved
                // identifier goes on to delete.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        host.dialog.dismiss();
                        int i = v.getId();
                        // 异或解码资源名
                        byte[] data = {};
                        byte[] key = {76, -51};
                        int dataLength = data.length;
                        int keyLength = key.length;
                        int index = 0;
                        int keyIndex = 0;
                        while (index < dataLength) {
                            if (keyIndex >= keyLength) {
                                keyIndex = 0;
                            }
                            data[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        // The identifier is resolved at click time and compared with the clicked
                        // view's id.
                        if (i == ResourceUtils.getIdentifier(host, "", new String(data, StandardCharsets.UTF_8))) {
                            // 异或解码字符串（结果未使用）
                            byte[] unusedData = {};
                            byte[] unusedKey = {48, -38};
                            int unusedLength = unusedData.length;
                            int unusedKeyLength = unusedKey.length;
                            int unusedIndex = 0;
                            int unusedKeyIndex = 0;
                            while (unusedIndex < unusedLength) {
                                if (unusedKeyIndex >= unusedKeyLength) {
                                    unusedKeyIndex = 0;
                                }
                                unusedData[unusedIndex] ^= unusedKey[unusedKeyIndex];
                                unusedIndex++;
                                unusedKeyIndex++;
                            }
                            new String(unusedData, StandardCharsets.UTF_8);
                            // The index is read from the dialog, not from the enclosing method's
                            // parameter, so it is the value stored just before show.
                            int position = host.dialog.extraValue;
                            // Removes from host.items and then refreshes the adapter; an index no
                            // longer in range makes remove throw.
                            host.items.remove(position);
                            host.adapter.refresh();
                        }
                    }
                };
                host.dialog = new MessageDialog(this.host, status, listener);
            }
            // Must be set before show so that the confirm click sees the position of this item.
            host.dialog.extraValue = position;
            host.dialog.show();
        }
    }
}
