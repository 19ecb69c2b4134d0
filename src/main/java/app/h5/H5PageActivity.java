/*
 * Opens a floating page that hosts a recharge fragment. launch puts a page type and the launch
 * timestamp into the Intent under keys built at run time. onCreate builds its own keys, reads both
 * values back with defaults, and hands them to a RechargePageLauncher. The launcher reports back
 * through the listener field, whose showPage puts the produced fragment into this activity's
 * layout.
 */
package app.h5;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.recharge2.PageStyle;
import app.recharge2.RechargeFragment;
import app.ui7.FloatingActivity;

import com.galvatix.money.RechargePageLauncher;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

import immersive.ImmersiveUtil;

public class H5PageActivity extends FloatingActivity {
    public static final int ZERO_INDEX = 0;
    /**
     * Read from the Intent in onCreate; it is 1 when no int extra is found under the key.
     */
    public int pageType;
    /**
     * The time launch was called, carried in the Intent, or the time of onCreate when that extra
     * is missing.
     */
    public long startTime2;

    public static void launch(Context context, int pageType) {
        Intent intent = new Intent(context, H5PageActivity.class);

        // XOR-decode the extra key for the page type
        byte[] bArr = {41, 58, 47, 39, 57, 48};
        byte[] bArr2 = {90, 85};
        int length = bArr.length;
        int length2 = bArr2.length;
        int i = 0;
        int i2 = 0;
        // i2 goes back to 0 once it reaches the key length, so the two key bytes alternate across
        // the data, which is overwritten in place before being turned into a String.
        while (i < length) {
            if (i2 >= length2) {
                i2 = 0;
            }
            bArr[i] = (byte) (bArr2[i2] ^ bArr[i]);
            i++;
            i2++;
        }
        intent.putExtra(new String(bArr, StandardCharsets.UTF_8), pageType);

        // XOR-decode the extra key for the start time
        byte[] bArr3 = {-96, -36, -71, -45, -81, -43, -114, -40, -85, -44, -94, -23, -91, -48, -87};
        byte[] bArr4 = {-52, -67};
        int length3 = bArr3.length;
        int length4 = bArr4.length;
        int i3 = 0;
        int i4 = 0;
        while (i3 < length3) {
            if (i4 >= length4) {
                i4 = 0;
            }
            bArr3[i3] = (byte) (bArr4[i4] ^ bArr3[i3]);
            i3++;
            i4++;
        }
        // currentTimeMillis here records when launch ran, before the activity is created.
        intent.putExtra(new String(bArr3, StandardCharsets.UTF_8), System.currentTimeMillis());

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vy);
        ImmersiveUtil.applyStatusBarColor(getWindow(), Color.WHITE);

        // XOR-decode the extra key for the page type
        byte[] bArr = {-35, -22, -37, -9, -51, -32};
        byte[] bArr2 = {-82, -123};
        int length = bArr.length;
        int length2 = bArr2.length;
        int i = 0;
        int i2 = 0;
        while (i < length) {
            if (i2 >= length2) {
                i2 = 0;
            }
            bArr[i] = (byte) (bArr2[i2] ^ bArr[i]);
            i++;
            i2++;
        }
        pageType = getIntent().getIntExtra(new String(bArr, StandardCharsets.UTF_8), 1);

        // XOR-decode the extra key for the start time
        byte[] bArr3 = {-46, 34, -53, 45, -35, 43, -4, 38, -39, 42, -48, 23, -41, 46, -37};
        byte[] bArr4 = {-66, 67};
        int length3 = bArr3.length;
        int length4 = bArr4.length;
        int i3 = 0;
        int i4 = 0;
        while (i3 < length3) {
            if (i4 >= length4) {
                i4 = 0;
            }
            bArr3[i3] = (byte) (bArr4[i4] ^ bArr3[i3]);
            i3++;
            i4++;
        }
        // With no long extra under this key, the default is taken at this moment, so startTime2
        // then reflects onCreate rather than launch.
        startTime2 = getIntent().getLongExtra(new String(bArr3, StandardCharsets.UTF_8), System.currentTimeMillis());

        String tag = RechargePageLauncher.LOG_TAG;
        // The launcher is built from this config, so every field is set before construction and
        // openPage is called only after that.
        final RechargePageLauncher.PageLaunchConfig pageLaunchConfig = new RechargePageLauncher.PageLaunchConfig();
        pageLaunchConfig.activity = this;
        pageLaunchConfig.fullScreen = false;
        pageLaunchConfig.payType = 13;
        pageLaunchConfig.orderId = null;
        pageLaunchConfig.withPageMode(pageType, (short) 0);
        pageLaunchConfig.time = startTime2;
        // listener is an instance field initialized when the activity object is constructed, so it
        // is already non-null here even though it is declared below onCreate.
        pageLaunchConfig.host = listener;
        RechargePageLauncher fullRecharge = new RechargePageLauncher(pageLaunchConfig);
        fullRecharge.openPage();
    }

    public RechargePageLauncher.PageHost listener = new RechargePageLauncher.PageHost() {
        // Loading requests are ignored, so this host shows no progress indicator.
        @Override
        public void setLoading(boolean isOpen) {
        }

        @Override
        public void showPage(RechargeFragment fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.zl, fragment);
            // commitAllowingStateLoss lets the replace go through even after the activity's state
            // was saved, where commit would throw; the change may then be missing if the activity
            // is restored.
            transaction.commitAllowingStateLoss();
        }

        @Override
        public PageStyle getPageType() {
            // The value is fixed at PAGE_H5, whatever pageType was read from the Intent.
            return PageStyle.PAGE_H5;
        }
    };
}
