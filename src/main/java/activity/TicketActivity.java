package activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;
import com.sobot.chat.api.model.ZhiChiUploadAppFileModelResult;

import java.util.ArrayList;
import java.util.List;

import adapter.ChatFileAdapter;
import app.dialog2.FileItemClickListener;
import app.dialog2.MessageDialog;
import app.dialog2.OptionsDialog;

/**
 * The support ticket's attachments: the attached files, a button that offers to attach one more (picked
 * from the system's file chooser), and the dialogs that open or remove a file.
 */
public class TicketActivity extends Activity {
    public static final int REQUEST_PICK_FILE = 1;

    public List<ZhiChiUploadAppFileModelResult> items = new ArrayList<>();
    public ChatFileAdapter adapter;
    public OptionsDialog ratingDialog;
    public MessageDialog dialog;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ratingDialog.dismiss();
            if (v == ratingDialog.pickButton) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_PICK_FILE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FileItemClickListener itemListener = new FileItemClickListener(this);
        adapter = new ChatFileAdapter(this, items, itemListener);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        Button add = new Button(this);
        add.setText(R.string.g9_ticket_add_file);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onItemAction(v, 0, 0);
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(add);
        setContentView(layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            ZhiChiUploadAppFileModelResult item = new ZhiChiUploadAppFileModelResult();
            item.setFileUrl(uri.toString());
            if ("file".equals(uri.getScheme())) {
                item.setFileLocalPath(uri.getPath());
            }
            items.add(item);
            adapter.refresh();
        }
    }
}
