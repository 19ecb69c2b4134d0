package app.diagnostics;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.trusted.d_2;

import com.lorvavan.live.R;

import app.bridge.ClickHandler2;
import app.sync.ClickHandler;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The diagnostics page that collects and uploads the app's logs: a close button, the upload button
 * (ClickHandler2 kind 1 starts the upload in the background) and the running log of what it did.
 */
public class LogExportActivity extends AppCompatActivity {

    public static final int REQUEST_CODE = 1001;
    /** How many log lines were shown since the page was first opened. */
    public static int counter;

    public TextView actionButton;
    public TextView logView;
    public ScrollView scrollView;
    public final StringBuilder logBuffer = new StringBuilder();
    /** The check's outcome so far: 2 once a check passed, 1 once one failed. */
    public final AtomicInteger successCount = new AtomicInteger();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Button close = new Button(this);
        close.setText(R.string.log_export_close);
        close.setOnClickListener(new ClickHandler(this, 0));
        root.addView(close);

        Button upload = new Button(this);
        upload.setText(R.string.log_export_upload);
        upload.setOnClickListener(new ClickHandler2(this, 1));
        actionButton = upload;
        root.addView(upload);

        scrollView = new ScrollView(this);
        logView = new TextView(this);
        scrollView.addView(logView);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    /** Adds a line to the log shown, on the main thread. */
    public void appendLog(String message) {
        counter++;
        runOnUiThread(new d_2(this, message, 2));
    }

    /** Shows the upload's result and lets the user upload again. */
    public void showResult(Object result) {
        appendLog(String.valueOf(result));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (actionButton != null) {
                    actionButton.setEnabled(true);
                }
            }
        });
    }
}
