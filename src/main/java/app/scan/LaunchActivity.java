/*
 * Routes a launch request to one of two screens: when the session manager reports the session is
 * not customized it starts the splash activity, otherwise it starts the QR scan activity through
 * the permission helper with the scan permission set. It finishes itself on stop, so it is not
 * left on the back stack.
 */
package app.scan;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvavan.live.R;

import app.ui7.SplashActivity;

import app.bridge2.PermissionHelper;

import app.session4.SessionManager;

/**
 * Description：通过触发该 Activity 跳转接口启动 扫码展示界面
 */
public class LaunchActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_launch);
        if (!SessionManager.instance.isCustomized()) {
            String logTag = SplashActivity.logTag;
            startActivity(new Intent(this, SplashActivity.class));
        } else {
            int requestCode = QrScanActivity.REQUEST_CODE;
            Intent intent = new Intent(this, QrScanActivity.class);
            PermissionHelper.startIntentSafely(this, intent, PermissionHelper.scanPermissions, null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        finish();
    }
}
