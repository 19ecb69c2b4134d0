/*
 * Stands in front of another activity until the permissions it needs are granted. The extras carry
 * a permission list, optional per-permission flags, a request code and the target `Intent`.
 * `onCreate` requests the permissions when any is denied, and `onRequestPermissionsResult` either
 * launches the target or shows a permission dialog. With a request code, the target is started for
 * a result, and `onActivityResult` passes an OK result back to this activity's caller before
 * finishing. Without one, the proxy finishes and starts the target directly.
 */
package app.ui7;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import codec.StringDecoder;
import codec.DecoderHolder;
import app.log.FileLogger;
import app.bridge2.PermissionHelper;

public class PermissionProxyActivity extends FloatingActivity {
    public static final String TAG5;
    public static final String EXTRA_PERMISSIONS;
    public static final String EXTRA_INTENT;
    public static final String EXTRA_REQUEST_CODE;
    public static final String EXTRA_GRANTED_FLAGS;
    /**
     * -1 when the launching intent gives no request code; this selects the plain-start branch of
     * `startTargetActivity`.
     */
    public int requestCode;

    /**
     * One flag per requested permission, matched by index; passed to `anyRequiredPermissionDenied`
     * when deciding whether a refusal blocks the launch.
     */
    public boolean[] grantedFlags;

    static {
        // Each extra key is decoded once, at class load, through the shared decoder.
        byte[] bs = {};
        StringDecoder decoder = DecoderHolder.decoder;
        TAG5 = decoder.decode(bs, new byte[]{});
        EXTRA_PERMISSIONS = decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_INTENT = decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_REQUEST_CODE = decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_GRANTED_FLAGS = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    public final void startTargetActivity() {
        Intent intent = (Intent) getIntent().getParcelableExtra(EXTRA_INTENT);
        // A request code means the caller wants a result, so this activity stays open to receive
        // it.
        if (this.requestCode != -1) {
            try {
                startActivityForResult(intent, this.requestCode);
            } catch (Exception e) {
                e.printStackTrace();
                byte[] bs = {};
                byte[] key = {-86, -89};
                int length = bs.length;
                int keyLength = key.length;
                int i = 0;
                int j = 0;
                // XOR-decodes the message prefix with a repeating key
                while (i < length) {
                    if (j >= keyLength) {
                        j = 0;
                    }
                    bs[i] ^= key[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                FileLogger.logTagged(TAG5, new String(bs, charset) + e.toString());
            }
        } else {
            finish();
            // The component is rebuilt with this activity as the package context, so only the
            // class name from the incoming intent is kept.
            String className = intent.getComponent().getClassName();
            intent.setComponent(new ComponentName(this, className));
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is `RESULT_OK`; any other outcome leaves the default result. Either way the proxy
        // closes.
        if (i == this.requestCode && i2 == -1) {
            setResult(i2, intent);
        }
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        int i = 0;
        setContentView(R.layout.cc);
        this.requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, -1);
        this.grantedFlags = getIntent().getBooleanArrayExtra(EXTRA_GRANTED_FLAGS);
        String[] stringArrayExtra = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        boolean[] zArr = this.grantedFlags;
        // The permission extra must be present, or the length check throws. Missing or mismatched
        // flags are replaced by all true. Example: 3 permissions with 2 flags gives {true, true,
        // true}.
        if (zArr == null || zArr.length != stringArrayExtra.length) {
            this.grantedFlags = new boolean[stringArrayExtra.length];
            while (true) {
                boolean[] zArr2 = this.grantedFlags;
                if (i >= zArr2.length) {
                    break;
                }
                zArr2[i] = true;
                i++;
            }
        }
        if (PermissionHelper.anyPermissionDenied(stringArrayExtra)) {
            // The request is made only on first creation; after recreation the earlier request is
            // not sent again.
            if (bundle == null) {
                ActivityCompat.requestPermissions(this, stringArrayExtra, 0);
            }
        } else {
            startTargetActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        // Request code 0 matches the one passed at creation; any other code, or a required
        // permission refused, opens the dialog with code 291.
        if (i != 0 || PermissionHelper.anyRequiredPermissionDenied(strArr, this.grantedFlags)) {
            PermissionHelper.showPermissionDialog(this, strArr, true, 291, null);
        } else {
            startTargetActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
