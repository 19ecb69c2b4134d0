package app.ui.dialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvavan.live.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The bottom popup of the image viewer: "Save" copies the shown image file into the gallery (Pictures, in the
 * given folder); with the cancel option it also offers "Cancel". Either closes the popup.
 */
public class SavePopup extends PopupWindow {
    public final Activity activity;
    public final String path;
    public final String folder;

    public SavePopup(Activity activity, String path, String folder) {
        this(activity, path, folder, false);
    }

    public SavePopup(Activity activity, String path, String folder, boolean withCancel) {
        super(activity);
        this.activity = activity;
        this.path = path;
        this.folder = folder;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(button(R.string.sb_room_modify_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean saved = saveToGallery();
                Toast.makeText(SavePopup.this.activity, saved ? "Saved" : "Save failed", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        }));
        if (withCancel) {
            content.addView(button(android.R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            }));
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private TextView button(int textId, View.OnClickListener listener) {
        TextView button = new TextView(activity);
        button.setText(textId);
        button.setTextColor(Color.BLACK);
        button.setGravity(Gravity.CENTER);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        return button;
    }

    /** Copies the file into the gallery; false when there is no file or the copy fails. */
    public boolean saveToGallery() {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return false;
        }
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, file.getName().toLowerCase().endsWith(".gif") ? "image/gif" : "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, TextUtils.isEmpty(folder)
                    ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_PICTURES + File.separator + folder);
        }
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            resolver.delete(uri, null, null);
            return false;
        }
    }
}
