/*
 * Turns an incoming Uri into a screen launch by asking an ordered list of handler objects, held by
 * one shared router instance, whether each accepts the Uri, then letting the first that accepts
 * open its screen. Eight of the nine handlers accept only when isAppScheme approves the scheme and
 * the Uri host equals their getHost value, ignoring case; the web handler checks the scheme alone.
 * Matching is not free of side effects: matches copies query parameters into the handler's own
 * fields, and open later reads those fields, so open depends on a matches call on the same
 * instance just before it. String constants come at run time from xorDecode or the shared
 * StringDecoder.
 */
package app.deeplink;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvavan.audio.room.page.RoomFromType;
import com.lorvavan.audio.webview.bean.H5ParamAct;
import com.lorvavan.common.router.RouterFrom;

import codec.StringDecoder;
import app.config6.RoomServiceHolder;
import app.feed.ProfileActivity;
import app.feed.ProfileActivity2;
import app.context.AppGlobals;
import app.h52.H5Activity;
import app.logging.Logger2;
import login.LoginActivity;
import app.ui7.MainActivity;
import app.room.callback2.RoomLauncher;
import codec.DecoderHolder;
import checks.Assert;
import app.session4.SessionManager;
import app.bridge2.AppBridge;
import app.web.RoomWebLinks;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Routes deep-link URIs to the first handler whose scheme and host match.
 */
public class UriRouter {

    public static final String STR;
    public static final String WEB_SCHEME;
    public static final String WEB_SCHEME_ALT;

    static {
        // Runs once, when the class is first initialized; WEB_SCHEME and WEB_SCHEME_ALT are what
        // WebUrlHandler.matches compares schemes against.
        StringDecoder decoder = DecoderHolder.decoder;
        STR = decoder.decode(new byte[]{}, new byte[]{});
        WEB_SCHEME = decoder.decode(new byte[]{}, new byte[]{});
        WEB_SCHEME_ALT = decoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Order here is priority: route stops at the first handler whose matches returns true, so a
     * handler added earlier shadows any later one that would accept the same Uri.
     */
    public final List<UriHandler> handlers = new ArrayList<>();

    /**
     * Private so that only InstanceHolder builds the list, keeping one handler set and its
     * per-match fields shared by every caller.
     */
    private UriRouter() {
        handlers.add(new RoomHandler());
        handlers.add(new WebUrlHandler());
        handlers.add(new H5PageHandler());
        handlers.add(new RoomModeHandler());
        handlers.add(new LoginHandler());
        handlers.add(new TabHandler());
        handlers.add(new SecondTabHandler());
        handlers.add(new ExternalPageHandler());
        handlers.add(new PageParamHandler());
    }

    /**
     * The JVM initializes this nested class, and with it the router, once and only on first access
     * to instance.
     */
    public static final class InstanceHolder {
        public static final UriRouter instance = new UriRouter();
    }

    // Undoes the XOR obfuscation of an inline string constant.
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index k wraps to 0 when it runs past the key, so a 3-byte input with a 2-byte
        // key uses key bytes 0, 1, 0; the input array is changed in place.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Returns true when the scheme equals the app scheme or its alias, both compared ignoring
     * case; a null scheme matches neither and gives false. Throws NullPointerException first if
     * AppGlobals.settings is null.
     */
    public static boolean isAppScheme(String scheme) {
        Objects.requireNonNull((AppBridge) AppGlobals.settings);
        String appScheme = xorDecode(new byte[]{}, new byte[]{9, 117});
        String aliasScheme = xorDecode(new byte[]{}, new byte[]{55, -11});
        // The alias scheme is treated as the app scheme.
        return appScheme.equalsIgnoreCase(aliasScheme.equalsIgnoreCase(scheme) ? appScheme : scheme);
    }

    /**
     * Returns false at once for a null Uri. Otherwise it tries the handlers in list order and
     * calls open only on the first whose matches returns true, so the fields that matches just
     * filled are the ones open reads. Returns false when no handler accepts.
     */
    public boolean route(Context context, Uri parsedUri, RouterFrom from) {
        String scheme;
        if (parsedUri == null) return false;
        scheme = parsedUri.getScheme();
        for (int i = 0, size = handlers.size(); i < size; i++) {
            UriHandler handler = handlers.get(i);
            if (handler.matches(scheme, parsedUri)) {
                handler.open(context, parsedUri, from);
                return true;
            }
        }

        return false;
    }

    /**
     * Subclasses report acceptance in matches, may store what they parse there, and act on it in
     * open; getHost supplies the host that matchesHost checks.
     */
    public abstract static class UriHandler {

        public abstract boolean matches(String scheme, Uri parsedUri);

        public abstract void open(Context context, Uri parsedUri, RouterFrom from);

        public abstract String getHost();

        /**
         * A Uri with no host never matches; otherwise the comparison ignores case, so an
         * upper-case host still matches a lower-case getHost value.
         */
        public final boolean matchesHost(Uri parsedUri) {
            final String host = parsedUri.getHost();
            if (host == null) return false;
            return host.equalsIgnoreCase(getHost());
        }

    }


    /**
     * Accepts either web scheme whatever the host, and opens the whole Uri string in the in-app
     * web page with topBarType 1.
     */
    public static class WebUrlHandler extends UriHandler {
        @Override
        public boolean matches(String scheme, Uri uri) {
            return WEB_SCHEME.equalsIgnoreCase(scheme)
                    || WEB_SCHEME_ALT.equalsIgnoreCase(scheme);
        }

        @Override
        public void open(Context context, Uri parsedUri, RouterFrom from) {
            // The cast requires an Activity; any other Context throws ClassCastException.
            Activity activity = (Activity) context;
            String url = parsedUri.toString();
            String urlPrefix = RoomWebLinks.urlPrefix;
            H5ParamAct.Builder builder = H5ParamAct.newBuilder();
            builder.url = url;
            builder.topBarType = 1;
            H5Activity.start((activity), builder.build());
        }

        /**
         * Not consulted, because matches here never calls matchesHost.
         */
        @Override
        public String getHost() {
            return "";
        }
    }

    /**
     * Opens a room whose id comes either from the current session or from a query parameter.
     */
    public static class RoomHandler extends UriHandler {
        /**
         * Left holding the value of the latest matches call, even when that call returned false.
         */
        public String roomId = "";

        RoomHandler() {

        }

        @Override
        public boolean matches(String scheme, Uri uri) {
            if (!isAppScheme(scheme) || !matchesHost(uri)) {
                return false;
            }
            // When the boolean flag parameter is true and the session already has room info, the
            // id of that room is used and the query id is ignored.
            if (uri.getBooleanQueryParameter(xorDecode(new byte[]{}, new byte[]{40, -15}), false)
                   && SessionManager.instance.getSession().roomInfo != null) {
                roomId = (SessionManager.instance.getSession().roomInfo.roomId);
                return true;
            }
            // Otherwise the id parameter must be non-blank: "  42 " is trimmed to "42" and
            // accepted, while a missing parameter or only spaces gives false.
            roomId = uri.getQueryParameter(xorDecode(new byte[]{}, new byte[]{-54, 4}));
            if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(roomId.trim())) {
                roomId = roomId.trim();
                return true;
            }
            return false;
        }

        @Override
        public String getHost() {
            return xorDecode(new byte[]{}, new byte[]{-19, 88});
        }

        @Override
        public void open(Context context, Uri parsedUri, RouterFrom from) {
            // SPLASH maps to OPEN_SCREEN, Inner to H5_Inner, and every other value, null included,
            // to H5_Outer.
            RoomFromType from1 = RoomFromType.H5_Outer;
            if (from == RouterFrom.SPLASH) {
                from1 = RoomFromType.OPEN_SCREEN;
            } else if (from == RouterFrom.Inner) {
                from1 = RoomFromType.H5_Inner;
            }

            RoomLauncher.openRoomById(context, roomId, from1);
        }
    }

    /**
     * Accepts every Uri whose scheme and host pass, storing the mode parameter, or null when it is
     * absent, for open.
     */
    public static class RoomModeHandler extends UriHandler {

        public String mode;

        RoomModeHandler() {

        }

        @Override
        public boolean matches(String scheme, Uri parsedUri) {
            if (!isAppScheme(scheme) || !matchesHost(parsedUri)) {
                return false;
            }
            mode = parsedUri.getQueryParameter(xorDecode(new byte[]{}, new byte[]{108, 107}));
            parsedUri.getQueryParameter(xorDecode(new byte[]{}, new byte[]{107, -39}));
            return true;
        }

        @Override
        public String getHost() {
            return xorDecode(new byte[]{}, new byte[]{40, -107});
        }

        @Override
        public void open(Context context, Uri parsedUri, RouterFrom from) {
            // Picks one of four branches: null or empty mode, each of two fixed values, or
            // anything else; each branch throws NullPointerException if the room service holder
            // has no service and ClassCastException if context is not an Activity.
            if (TextUtils.isEmpty(mode)) {
                Assert service = RoomServiceHolder.getInstance().service;
                Activity activity = (Activity) context;
                Objects.requireNonNull(service);
            } else if (xorDecode(new byte[]{5}, new byte[]{53, -48}).equals(mode)) {
                Assert service = RoomServiceHolder.getInstance().service;
                Activity activity = (Activity) context;
                Objects.requireNonNull(service);
            } else if (xorDecode(new byte[]{113}, new byte[]{64, 17}).equals(mode)) {
                Assert service = RoomServiceHolder.getInstance().service;
                Activity activity = (Activity) context;
                Objects.requireNonNull(service);
            } else {
                Assert service = RoomServiceHolder.getInstance().service;
                Activity activity = (Activity) context;
                Objects.requireNonNull(service);
            }
        }
    }

    /**
     * Opens an in-app web page whose address and display options are read from the Uri's query
     * parameters.
     */
    public static class H5PageHandler extends UriHandler {

        /**
         * Set by matches and read by open; because they are fields of the shared instance they
         * keep values from earlier matches calls.
         */
        public String title;
        public String url;
        public boolean showTitleBar;
        public boolean fullScreen;
        public String extra;

        /**
         * Defaults in place before the first match: empty url, title bar shown, fullScreen false.
         */
        H5PageHandler() {
            url = "";
            showTitleBar = true;
            fullScreen = false;
            extra = xorDecode(new byte[]{104}, new byte[]{88, -107});
        }

        @Override
        public boolean matches(String scheme, Uri parsedUri) {
            if (!isAppScheme(scheme) || !matchesHost(parsedUri)) {
                return false;
            }
            StringDecoder decoder = DecoderHolder.decoder;
            // This local url shadows the field; the field changes only after URL-decoding succeeds
            // below.
            String url = parsedUri.getQueryParameter(decoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            // When the outer Uri has no module parameter, the same name is looked up in the query
            // of the nested url.
            String module = parsedUri.getQueryParameter(decoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(module)) {
                module = Uri.parse(url).getQueryParameter(decoder.decode(new byte[]{}, new byte[]{}));
            }

            this.title = (parsedUri.getQueryParameter(decoder.decode(new byte[]{}, new byte[]{})));

            this.fullScreen = parsedUri.getBooleanQueryParameter(decoder.decode(new byte[]{}, new byte[]{}), false);

            // extra falls back to the nested url in the same way as module.
            this.extra = parsedUri.getQueryParameter(decoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(extra)) {
                extra = Uri.parse(url).getQueryParameter(decoder.decode(new byte[]{}, new byte[]{}));
            }

            // The title bar is hidden only when module equals one fixed value; a missing module
            // keeps it shown.
            if (!TextUtils.isEmpty(module)) {
                this.showTitleBar = !TextUtils.equals(module, decoder.decode(new byte[]{}, new byte[]{}));
            } else {
                this.showTitleBar = true;
            }

            String decodeUrl;
            try {
                // title, fullScreen, extra and showTitleBar are already overwritten at this point,
                // even if decoding fails and matches returns false.
                decodeUrl = URLDecoder.decode(url, decoder.decode(new byte[]{}, new byte[]{}));
            } catch (UnsupportedEncodingException e) {
                // An unsupported charset name is logged and rejects the Uri instead of letting the
                // exception escape route.
                Logger2.log(xorDecode(new byte[]{}, new byte[]{-44, 118}), e, true);
                return false;
            }
            Logger2.log(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}) + decodeUrl, true);
            // Only a non-empty decoded address is stored and accepted.
            if (!TextUtils.isEmpty(decodeUrl)) {
                this.url = decodeUrl;
                return true;
            }
            return false;
        }

        @Override
        public String getHost() {
            return xorDecode(new byte[]{}, new byte[]{4, -26});
        }

        @Override
        public void open(Context context, Uri parsedUri, RouterFrom from) {
            H5ParamAct.Builder builder = H5ParamAct.newBuilder();
            builder.url = url;
            // showTitleBar true gives topBarType 1 and false gives 0; fullScreen feeds reloadPage
            // and extra feeds noImmersive.
            builder.topBarType = showTitleBar ? 1 : 0;
            builder.titleMessage = title;
            builder.reloadPage = fullScreen;
            builder.noImmersive = extra;
            H5ParamAct param = builder.build();
            String urlPrefix = RoomWebLinks.urlPrefix;
            H5Activity.start(context, param);
        }
    }

    /**
     * Opens ProfileActivity2 with type 9 and the id query parameter.
     */
    public static class ExternalPageHandler extends UriHandler {
        @Override
        public boolean matches(String scheme, Uri parsedUri) {
            return isAppScheme(scheme) && matchesHost(parsedUri);
        }

        @Override
        public String getHost() {
            return xorDecode(new byte[]{}, new byte[]{-128, -39});
        }

        @Override
        public void open(Context context, Uri parsedUri, RouterFrom from) {
            // The parameter may be absent, in which case null is passed on.
            String uuid = parsedUri.getQueryParameter(xorDecode(new byte[]{}, new byte[]{38, -55}));
            Objects.requireNonNull((AppBridge) AppGlobals.settings);
            ProfileActivity2.start(9, context, uuid);
        }
    }

    /**
     * Opens LoginActivity with false after checking that the room service exists and that context
     * is an Activity.
     */
    public static class LoginHandler extends UriHandler {
        @Override
        public boolean matches(String scheme, Uri parsedUri) {
            return isAppScheme(scheme) && matchesHost(parsedUri);
        }

        @Override
        public String getHost() {
            return xorDecode(new byte[]{}, new byte[]{-87, -48});
        }

        @Override
        public void open(Context context, Uri parsedUri, RouterFrom from) {
            Assert service = RoomServiceHolder.getInstance().service;
            Activity activity = (Activity) context;
            Objects.requireNonNull(service);
            LoginActivity.start(activity, false);
        }
    }

    /**
     * Relaunches MainActivity with type 4 and -1 once the host matches.
     */
    public static class TabHandler extends UriHandler {
        @Override
        public boolean matches(String scheme, Uri parsedUri) {
            return isAppScheme(scheme) && matchesHost(parsedUri);
        }

        @Override
        public String getHost() {
            return xorDecode(new byte[]{}, new byte[]{96, -65});
        }

        @Override
        public void open(Context context, Uri parsedUri, RouterFrom from) {
            Assert service = RoomServiceHolder.getInstance().service;
            Activity activity = (Activity) context;
            Objects.requireNonNull(service);
            MainActivity.launchWithType(activity, 4, -1);
        }
    }

    /**
     * Same as TabHandler but passes type 5.
     */
    public static class SecondTabHandler extends UriHandler {
        @Override
        public boolean matches(String scheme, Uri parsedUri) {
            return isAppScheme(scheme) && matchesHost(parsedUri);
        }

        @Override
        public String getHost() {
            return xorDecode(new byte[]{}, new byte[]{47, 68});
        }

        @Override
        public void open(Context context, Uri parsedUri, RouterFrom from) {
            Assert service = RoomServiceHolder.getInstance().service;
            Activity activity = (Activity) context;
            Objects.requireNonNull(service);
            MainActivity.launchWithType(activity, 5, -1);
        }
    }

    /**
     * Opens ProfileActivity2 for a target name, with a type read from the query.
     */
    public static class PageParamHandler extends UriHandler {
        public String targetName = "";
        /**
         * Default used only until the first successful match replaces it.
         */
        public String typeCode = xorDecode(new byte[]{-26, 20}, new byte[]{-53, 37});

        @Override
        public boolean matches(String scheme, Uri parsedUri) {
            if (!isAppScheme(scheme) || !matchesHost(parsedUri)) {
                return false;
            }
            String target = parsedUri.getQueryParameter(xorDecode(new byte[]{}, new byte[]{-13, 94}));
            String type = parsedUri.getQueryParameter(xorDecode(new byte[]{}, new byte[]{105, 81}));
            // A non-empty target is required; a missing type is stored as null and later becomes
            // -1 in open.
            if (!TextUtils.isEmpty(target)) {
                targetName = target;
                typeCode = type;
                return true;
            }
            return false;
        }

        @Override
        public String getHost() {
            return xorDecode(new byte[]{}, new byte[]{-35, -26});
        }

        @Override
        public void open(Context context, Uri parsedUri, RouterFrom from) {
            // Empty or null typeCode gives -1; otherwise the trimmed text is parsed, so " 3 "
            // gives 3 and non-numeric text throws NumberFormatException.
            int type = (TextUtils.isEmpty(typeCode)) ? -1 :Integer.valueOf(typeCode.trim()).intValue();
            Objects.requireNonNull((AppBridge) AppGlobals.settings);
            ProfileActivity2.start(type, context, targetName);
        }
    }

    /**
     * Opens the url directly in the web page with default options, bypassing every handler, and
     * always returns true.
     */
    public boolean openH5Page(Context context, String url) {
        final H5ParamAct.Builder builder = H5ParamAct.newBuilder();
        builder.url = url;
        H5ParamAct param = builder.build();
        String urlPrefix = RoomWebLinks.urlPrefix;
        H5Activity.start(context, param);
        return true;
    }

}
