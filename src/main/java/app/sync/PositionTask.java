package app.sync;

import android.view.View;
import app.checks.Assert;
import com.galvatix.selrilio.anim.webp.WebpAnimView;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * A task like {@link ActionTask} that also carries X and Y values. In the {@link WebpAnimView} case they are
 * percentages of the view's width and height used to place its container.
 */
public final class PositionTask implements Runnable {

    public final int x;
    public final int y;

    public final int kind;
    public final Object target;

    /**
     * Creates a new parameterized task.
     *
     * @param target The component whose action this task executes.
     * @param x      Horizontal position, in percent of the view's width.
     * @param y      Vertical position, in percent of the view's height.
     * @param kind   Selects the action performed in {@link #run()}.
     */
    public PositionTask(Object target, int x, int y, int kind) {
        this.kind = kind;
        this.target = target;
        this.x = x;
        this.y = y;
    }

    @Override // java.lang.Runnable
    public void run() {
        switch (kind) {
            case 0:
                AppManager.SessionHolder holder = (AppManager.SessionHolder) this.target;
                byte[] bytes = new byte[0];
                byte[] key = new byte[] { -72, -78 };
                int decrypted = 0;
                int keyIdx = 0;
                while (decrypted < bytes.length) {
                    if (keyIdx >= 2) {
                        keyIdx = 0;
                    }
                    bytes[decrypted] ^= key[keyIdx];
                    decrypted++;
                    keyIdx++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String str = new String(bytes, charset);
                Assert.requireNonNull(holder, str);
                return;
            default:
                WebpAnimView component = (WebpAnimView) this.target;
                String str2 = WebpAnimView.TAG;
                Objects.requireNonNull(component);
                byte[] bytes2 = new byte[0];
                byte[] key2 = new byte[] { -113, 3 };
                int decrypted2 = 0;
                int keyIdx2 = 0;
                while (decrypted2 < bytes2.length) {
                    if (keyIdx2 >= 2) {
                        keyIdx2 = 0;
                    }
                    bytes2[decrypted2] ^= key2[keyIdx2];
                    decrypted2++;
                    keyIdx2++;
                }

                Charset charset2 = StandardCharsets.UTF_8;

                String str3 = new String(bytes2, charset2);
                component.log(str3);
                float containerX = component.getWidth() * x;
                containerX /= 100.0F;
                component.container.setTranslationX(containerX);
                float containerY = component.getHeight() * y;
                containerY /= 100.0F;
                component.container.setTranslationY(containerY);
                component.container.setVisibility(View.VISIBLE);
        }
    }
}
