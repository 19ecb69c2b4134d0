/*
 * One shared object, built once with fields a, b and c preset, whose d, e and f ClickScribeLogger
 * overwrites on every click.
 */
package twitter.composer;

public final class ComposerScribeConfig {
    // Twitter使用的常量
    public static final com.twitter.sdk.android.core.internal.scribe.c_2.a_2 scribeDetails;

    static {
        com.twitter.sdk.android.core.internal.scribe.c_2.a_2 builder =
                new com.twitter.sdk.android.core.internal.scribe.c_2.a_2();
        builder.a = "tfw";
        builder.b = "android";
        builder.c = "composer";
        scribeDetails = builder;
    }
}
