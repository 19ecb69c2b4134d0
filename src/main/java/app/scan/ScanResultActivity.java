/*
 * Shows a single scan fragment and hands its outcome back to the caller as an OK result whose
 * extras hold an int status and a string, then finishes. A dismissed scan yields status 2 with an
 * empty string; a decoded scan yields status 1 with the text, which is then also routed as a URI
 * through the shared UriRouter and shown in a toast.
 */
package app.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvavan.common.router.RouterFrom;
import com.lorvavan.live.R;

import app.live.config.ToastUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.qrcode.BitmapCallback;

import app.config8.MainApplication;

import app.deeplink.UriRouter;

import app.logging.Logger2;

public class ScanResultActivity extends AppCompatActivity {

    public static final int RESULT_FLAG;

    /**
     * Both callbacks build their bundle keys by XOR-ing a byte array with a repeating two-byte
     * key, k wrapping to 0 at the key length; the resulting strings are the keys the caller must
     * read.
     */
    public BitmapCallback resultCallback = new BitmapCallback() {
        @Override
        public void onDismiss() {
            Intent intent = new Intent();
            Bundle data = new Bundle();
            {
                byte[] encoded = {};
                byte[] key = {-104, -11};
                int encodedLength = encoded.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < encodedLength) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    encoded[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // Status 2 marks a scan that ended without a result.
                data.putInt(new String(encoded, charset), 2);
            }
            {
                byte[] encoded = {};
                byte[] key = {102, 67};
                int encodedLength = encoded.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < encodedLength) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    encoded[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // The text entry is still written, as an empty string, so a caller reading it
                // finds the key present in this case too.
                data.putString(new String(encoded, charset), "");
            }
            intent.putExtras(data);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public void onImageReady(Bitmap bmp, String txt) {
            Intent intent = new Intent();
            Bundle data = new Bundle();
            {
                byte[] encoded = {};
                byte[] key = {100, 58};
                int encodedLength = encoded.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < encodedLength) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    encoded[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // Status 1 marks a decoded scan; the text follows under the second key.
                data.putInt(new String(encoded, charset), 1);
            }
            {
                byte[] encoded = {};
                byte[] key = {45, 107};
                int encodedLength = encoded.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < encodedLength) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    encoded[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // The text is stored exactly as delivered, so a null text is passed back as null.
                data.putString(new String(encoded, charset), txt);
            }
            intent.putExtras(data);
            setResult(Activity.RESULT_OK, intent);
            // finish() only schedules the close, so the routing and toast below still run with
            // this activity as the context.
            finish();
            String routerTag = UriRouter.STR;
            UriRouter router = UriRouter.InstanceHolder.instance;
            ScanResultActivity activity = ScanResultActivity.this;
            RouterFrom from = RouterFrom.Default;
            // Routing failures are logged with the router's tag rather than thrown, so the toast
            // below still appears.
            try {
                router.route(activity, Uri.parse(txt), from);
            } catch (Exception e) {
                Logger2.log(UriRouter.STR, e, true);
            }
            ToastUtils.showToastText(MainApplication.instance.getApplicationContext(), txt, Toast.LENGTH_SHORT);
        }
    };

    static {
        RESULT_FLAG = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        ScanFragment scanFragment = new ScanFragment();
        scanFragment.bitmapCallback = resultCallback;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragment_container, scanFragment);
        // commitAllowingStateLoss lets the transaction run even after the state has been saved, at
        // the cost of the fragment not being part of that saved state.
        transaction.commitAllowingStateLoss();
    }
}
