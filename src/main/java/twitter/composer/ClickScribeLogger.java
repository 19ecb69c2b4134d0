/*
 * Logs a click through the wrapped ImageLoadInfo's client. Each call writes an empty d, the
 * section name and "click" into the shared static object from ComposerScribeConfig, then passes
 * the result of its a() to the client's c() with an empty list.
 */
package twitter.composer;

import java.util.Collections;
import java.util.Objects;

import loader.ImageLoadInfo;

public class ClickScribeLogger implements ScribeLogger {
    public final ImageLoadInfo scribeClient;

    public ClickScribeLogger(ImageLoadInfo scribeClient) {
        Objects.requireNonNull(scribeClient, "scribeClient must not be null");
        this.scribeClient = scribeClient;
    }

    /**
     * 使用记分客户端记录单击事件
     *
     * @param section 点击活动部分名称
     */
    @Override
    public void logClick(String section) {
        final com.twitter.sdk.android.core.internal.scribe.c_2.a_2 builder = ComposerScribeConfig.scribeDetails;
        builder.d = "";
        builder.e = section;
        builder.f = "click";
        final com.twitter.sdk.android.core.internal.scribe.c_2 scribeItem = builder.a();
        final com.twitter.sdk.android.core.internal.scribe.a_2 client =
                (com.twitter.sdk.android.core.internal.scribe.a_2) scribeClient.client;
        // Nothing is logged when the client field is null.
        if (client != null) {
            client.c(scribeItem, Collections.emptyList());
        }
    }
}
