/*
 * Floating activity that shows only a title bar. onCreate inflates the layout, sets up the bar's
 * back part and title text, and sends its clicks to a BackKeyCallback for this activity. The other
 * lifecycle overrides only call super.
 */
package app.notify;

import android.os.Bundle;

import com.lorvavan.live.R;

import app.resource.ResourceHelper;
import app.settings.notify.BackKeyCallback;
import app.ui7.FloatingActivity;
import app.widget3.TitleBarView;

public class TitleActivity extends FloatingActivity {

    public TitleBarView titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ar);

        TitleBarView titleBarView = findViewById(R.id.awx);
        this.titleBar = titleBarView;
        // The back and text parts are set up before the title string is applied.
        titleBarView.setupTitleBack(titleBarView.getContext());
        titleBarView.setupTitleText(titleBarView.getContext());
        titleBarView.setTitleText(ResourceHelper.getInstance().getString(R.string.ame));
        titleBar.setOnComponentClicked(new BackKeyCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
