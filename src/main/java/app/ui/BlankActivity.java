/*
 * An activity that only shows the bk layout, with no further setup.
 */
package app.ui;

import android.os.Bundle;

import com.lorvavan.live.R;

import app.ui7.FloatingActivity;

/**
 * 空页面
 */
public class BlankActivity extends FloatingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk);
    }

}
