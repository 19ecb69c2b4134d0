/*
 * Builds and sends several kinds of login-service requests through the login SDK, each as a POST
 * carrying a parameter Bundle. Every send method first writes its token pair into static fields of
 * DeviceIdentifiers, which all callers share, then fills a Bundle starting from
 * LoginSdk.defaultParameters(), wraps a callback in a response handler and calls execute(). The
 * callback stores the parsed answer in a one-slot array, and the method returns that slot after
 * execute() returns, so the result is whatever was stored by then, or null. The auth and signed
 * requests also record a start time and pass the outcome to reportResult for logging.
 */
package app.login5;

import android.os.Bundle;
import android.text.TextUtils;

import com.lorvavan.sdk.loginsdkjar.CmLoginSdkRequestError;
import com.lorvavan.sdk.loginsdkjar.CodeResponseHandler;
import com.lorvavan.sdk.loginsdkjar.DelegatingHandlerA;
import com.lorvavan.sdk.loginsdkjar.DelegatingHandlerB;
import com.lorvavan.sdk.loginsdkjar.DeviceIdentifiers;
import com.lorvavan.sdk.loginsdkjar.HttpMethod;
import com.lorvavan.sdk.loginsdkjar.LiveLoginSdkException;
import com.lorvavan.sdk.loginsdkjar.LoginSdk;
import com.lorvavan.sdk.loginsdkjar.RefreshResponseHandler;
import com.lorvavan.sdk.loginsdkjar.RegisterResponseHandler;
import com.lorvavan.sdk.loginsdkjar.ResponseHandlerA;
import com.lorvavan.sdk.loginsdkjar.Response;
import com.lorvavan.sdk.loginsdkjar.SignedResponseHandler;
import com.lorvavan.sdk.loginsdkjar.SimpleResponseHandler;
import com.lorvavan.sdk.loginsdkjar.TokenResponseHandler;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import app.bridge2.AppBridge;
import codec.StringDecoder;
import app.context.AppGlobals;
import codec.DecoderHolder;
import app.live.config.SignUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class LoginGraphClient {
    /**
     * Parameter names decoded once, while the class is initialized, so DecoderHolder.decoder must
     * already be set up before this class is first touched; otherwise initialization fails.
     */
    public static final String accessTokenKey = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String userIdKey = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String appIdKey = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String deviceKey = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String sessionKey = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String signatureKey = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    /**
     * Filled lazily by getInstance; stays null until the first call.
     */
    public static LoginGraphClient instance = null;

    /**
     * Logs one finished request: URL, success flag, start and end times and elapsed time, plus the
     * cause of any SDK exception, through AppGlobals.settings cast to AppBridge.
     */
    public static void reportResult(LoginGraphClient loginGraphClient, int code, LiveLoginSdkException liveLoginSdkException, Response response, long startTime) {
        // Checked outside the try block, so a null client throws NullPointerException to the
        // caller instead of being swallowed.
        Objects.requireNonNull(loginGraphClient);
        try {
            Throwable cause = liveLoginSdkException != null ? liveLoginSdkException.getCause() : null;
            // Reads the URL from the response's connection; if anything here or below throws, the
            // catch block handles it and nothing is logged.
            String url = response.connection.getURL().toString();
            long currentTimeMillis = System.currentTimeMillis();
            AppGlobals.Settings2 settings = AppGlobals.settings;
            String reportedUrl = TextUtils.isEmpty(url) ? "" : url;
            // Only exactly 200 counts as success; any other code, including 0, is logged as a
            // failure.
            boolean success = code == 200;
            // Elapsed milliseconds, for example a start of 1000 and an end of 1250 give 250.
            long duration = currentTimeMillis - startTime;
            ((AppBridge) settings).logError(reportedUrl, success, startTime, currentTimeMillis, 0L, 0L, duration, 0L, cause, null, 1);
        } catch (Exception e) {
            // Reporting failures are printed and dropped so they never reach the request code that
            // called this.
            e.printStackTrace();
        }
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static final LoginGraphClient getInstance() {
        if (instance == null) {
            instance = new LoginGraphClient();
        }
        return instance;
    }

    /**
     * Sends a token request to PATH_TOKEN, passing id, value, account and the integer type, and
     * returns the parsed graph object or null.
     */
    public GraphRawObject sendTokenRequest(String token, String encodedToken, String id, String value, String account, int type) {
        // An anonymous class may only capture effectively final locals, so a one-element array
        // lets the callback hand its result back to this method.
        final GraphRawObject[] result = new GraphRawObject[1];
        LoginSdk.TokenCallback callback = new LoginSdk.TokenCallback() {
            @Override
            public void onCompleted(Response response) {
                try {
                    // If parsing throws, the slot is never assigned and the method returns null.
                    result[0] = LoginSdk.parseGraphObject(response);
                } catch (LiveLoginSdkException e) {
                    e.printStackTrace();
                }
            }
        };
        String authPath = LoginSdk.PATH_AUTH;
        TokenResponseHandler handler = new TokenResponseHandler(callback);
        // These static fields are shared: each request overwrites the values left by the previous
        // one.
        DeviceIdentifiers.tokenA = token;
        DeviceIdentifiers.encodedTokenA = encodedToken;
        Bundle bundle = LoginSdk.defaultParameters();
        bundle.putString(LoginSdk.PARAM_ID, id);
        // XOR-decodes the parameter name in place
        byte[] encodedName = {};
        byte[] mask = {65, -81};
        int index = 0;
        int maskIndex = 0;
        // The mask index wraps back to 0 once it reaches 2, so byte i is XORed with mask[i % 2]:
        // byte 0 with mask[0], byte 1 with mask[1], byte 2 with mask[0] again.
        while (index < encodedName.length) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            encodedName[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        // The bytes produced by the loop are read as UTF-8 to form the parameter name.
        Charset charset = StandardCharsets.UTF_8;
        bundle.putString(new String(encodedName, charset), value);
        bundle.putString(LoginSdk.PARAM_ACCOUNT, account);
        byte[] encodedTypeName = {};
        byte[] typeMask = {-24, -90};
        int typeIndex = 0;
        int typeMaskIndex = 0;
        while (typeIndex < encodedTypeName.length) {
            if (typeMaskIndex >= 2) {
                typeMaskIndex = 0;
            }
            encodedTypeName[typeIndex] ^= typeMask[typeMaskIndex];
            typeIndex++;
            typeMaskIndex++;
        }
        Charset typeCharset = StandardCharsets.UTF_8;
        // Stored with putInt, so the type is kept as an int in the Bundle rather than as a string.
        bundle.putInt(new String(encodedTypeName, typeCharset), type);
        String path = LoginSdk.PATH_TOKEN;
        HttpMethod method = HttpMethod.POST;
        // Runs only after every parameter is in the Bundle; the returned slot is read immediately
        // afterwards.
        new LoginSdk(null, path, bundle, method, handler).execute();
        return result[0];
    }

    /**
     * Sends account and value to PATH_SIMPLE with the secure flag on, and returns the parsed
     * object or null.
     */
    public GraphRawObject sendSimpleRequest(String token, String encodedToken, String account, String ignoredValue, String value) {
        final GraphRawObject[] result = new GraphRawObject[1];
        LoginSdk.SimpleCallback callback = new LoginSdk.SimpleCallback() {
            @Override
            public void onCompleted(Response response) {
                try {
                    result[0] = LoginSdk.parseGraphObject(response);
                } catch (LiveLoginSdkException e) {
                    e.printStackTrace();
                }
            }
        };
        String authPath = LoginSdk.PATH_AUTH;
        SimpleResponseHandler handler = new SimpleResponseHandler(callback);
        DeviceIdentifiers.tokenA = token;
        DeviceIdentifiers.encodedTokenA = encodedToken;
        Bundle bundle = LoginSdk.defaultParameters();
        bundle.putString(LoginSdk.PARAM_ACCOUNT, account);
        // XOR-decodes the parameter name in place
        byte[] encodedName = {};
        byte[] mask = {-5, -41};
        int index = 0;
        int maskIndex = 0;
        while (index < encodedName.length) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            encodedName[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        bundle.putString(new String(encodedName, charset), value);
        String path = LoginSdk.PATH_SIMPLE;
        HttpMethod method = HttpMethod.POST;
        LoginSdk loginSdk = new LoginSdk(null, path, bundle, method, handler);
        // Set before execute(), because the request is sent during that call.
        loginSdk.secure = true;
        loginSdk.execute();
        return result[0];
    }

    /**
     * Sends a code request to PATH_CODE carrying two integers and two or three strings, and
     * returns the parsed object or null.
     */
    public GraphRawObject sendCodeRequest(String token, String encodedToken, String id, int number, int secondNumber, String firstValue, String optionalValue, String ignoredValue, String secondValue) {
        final GraphRawObject[] result = new GraphRawObject[1];
        LoginSdk.CodeCallback callback = new LoginSdk.CodeCallback() {
            @Override
            public void onCompleted(Response response) {
                try {
                    result[0] = LoginSdk.parseGraphObject(response);
                } catch (LiveLoginSdkException e) {
                    e.printStackTrace();
                }
            }
        };
        String authPath = LoginSdk.PATH_AUTH;
        CodeResponseHandler handler = new CodeResponseHandler(callback);
        DeviceIdentifiers.tokenA = token;
        DeviceIdentifiers.encodedTokenA = encodedToken;
        Bundle bundle = LoginSdk.defaultParameters();
        // With no id, the token itself is sent as the id; an empty id is not null, so it is sent
        // as given.
        if (id == null) {
            bundle.putString(LoginSdk.PARAM_ID, token);
        } else {
            bundle.putString(LoginSdk.PARAM_ID, id);
        }
        StringDecoder decoder = DecoderHolder.decoder;
        bundle.putInt(decoder.decode(new byte[]{}, new byte[]{}), number);
        bundle.putInt(decoder.decode(new byte[]{}, new byte[]{}), secondNumber);
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), firstValue);
        // Only a null value is left out; an empty string is still added.
        if (optionalValue != null) {
            bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), optionalValue);
        }
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), secondValue);
        new LoginSdk(null, LoginSdk.PATH_CODE, bundle, HttpMethod.POST, handler).execute();
        return result[0];
    }

    /**
     * Sends a register request to PATH_REGISTER with five values plus one fixed name and value
     * pair, and returns the parsed object or null.
     */
    public GraphRawObject sendRegisterRequest(String token, String encodedToken, String firstValue, String secondValue, String id, String thirdValue, String fourthValue, String fifthValue) {
        final GraphRawObject[] result = new GraphRawObject[1];
        LoginSdk.RegisterCallback callback = new LoginSdk.RegisterCallback() {
            @Override
            public void onCompleted(Response response) {
                try {
                    result[0] = LoginSdk.parseGraphObject(response);
                } catch (LiveLoginSdkException e) {
                    e.printStackTrace();
                }
            }
        };
        String authPath = LoginSdk.PATH_AUTH;
        RegisterResponseHandler handler = new RegisterResponseHandler(callback);
        DeviceIdentifiers.encodedTokenA = encodedToken;
        DeviceIdentifiers.tokenA = token;
        Bundle bundle = LoginSdk.defaultParameters();
        StringDecoder decoder = DecoderHolder.decoder;
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), firstValue);
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), secondValue);
        // TextUtils.isEmpty is true for both null and an empty string, so in either case no id
        // parameter is added.
        if (!TextUtils.isEmpty(id)) {
            bundle.putString(LoginSdk.PARAM_ID, id);
        }
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), thirdValue);
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), fourthValue);
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), fifthValue);
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}));
        // This constructor form takes one more decoded string than the one used by the other
        // requests.
        new LoginSdk(null, LoginSdk.PATH_REGISTER, bundle, HttpMethod.POST, handler, decoder.decode(new byte[]{}, new byte[]{})).execute();
        return result[0];
    }

    /**
     * Sends a query request to PATH_QUERY; the result array is handed only to GraphObjectsHolder,
     * so only that holder can set the returned slot.
     */
    public GraphRawObject sendQueryRequest(String token, String encodedToken, String id, String firstValue, String secondValue, String thirdValue) {
        final GraphRawObject[] result = new GraphRawObject[1];
        GraphObjectsHolder delegate = new GraphObjectsHolder(this, result);
        String authPath = LoginSdk.PATH_AUTH;
        ResponseHandlerA handler = new ResponseHandlerA(delegate);
        DeviceIdentifiers.tokenA = token;
        DeviceIdentifiers.encodedTokenA = encodedToken;
        Bundle bundle = LoginSdk.defaultParameters();
        bundle.putString(LoginSdk.PARAM_ID, id);
        StringDecoder decoder = DecoderHolder.decoder;
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), firstValue);
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), secondValue);
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), thirdValue);
        new LoginSdk(null, LoginSdk.PATH_QUERY, bundle, HttpMethod.POST, handler).execute();
        return result[0];
    }

    /**
     * Sends an auth request with the secure flag on, turns HTTP and SDK errors into exceptions,
     * and logs the timing of a successful response.
     */
    public GraphRawObject sendAuthRequest(String token, String encodedToken, String account, String firstValue, String optionalValue, String ignoredValue, String secondValue) {
        final GraphRawObject[] result = new GraphRawObject[1];
        // Taken before the Bundle is built, so the logged duration covers building the request as
        // well as executing it.
        final long currentTimeMillis = System.currentTimeMillis();
        LoginSdk.RequestCallbackA callback = new LoginSdk.RequestCallbackA() {
            @Override
            public void onCompleted(GraphRawObject graphRawObject, Response response) {
                HttpURLConnection connection = response.connection;
                int responseCode;
                LiveLoginSdkException exception;
                // A response without a connection is treated as 200, so the error checks below
                // pass.
                if (connection != null) {
                    // SocketTimeoutException and UnknownHostException are subclasses of
                    // IOException, so they must be caught first to get their own codes.
                    try {
                        responseCode = connection.getResponseCode();
                    } catch (SocketTimeoutException e) {
                        responseCode = 4040;
                    } catch (UnknownHostException e) {
                        responseCode = 4041;
                    } catch (IOException e) {
                        responseCode = 4039;
                    }
                } else {
                    responseCode = 200;
                }
                // Strictly greater than 400: a 404 or any of the three mapped network codes
                // throws, while exactly 400 goes on. The override declares no throws clause, so
                // LiveLoginSdkException must be unchecked.
                if (responseCode > 400) {
                    LiveLoginSdkException liveLoginSdkException = new LiveLoginSdkException();
                    liveLoginSdkException.setExceptionRet(responseCode);
                    throw liveLoginSdkException;
                }
                CmLoginSdkRequestError cmLoginSdkRequestError = response.error;
                // Rethrows only when the response has an error object and that error holds an
                // exception; an error without an exception is ignored.
                if (!(cmLoginSdkRequestError == null || (exception = cmLoginSdkRequestError.exception) == null)) {
                    throw exception;
                }
                // Reached only when no exception was thrown, so failed requests are never reported
                // from this callback.
                result[0] = graphRawObject;
                LoginGraphClient.reportResult(LoginGraphClient.this, responseCode, null, response, currentTimeMillis);
            }
        };
        String authPath = LoginSdk.PATH_AUTH;
        DelegatingHandlerA handler = new DelegatingHandlerA(callback);
        DeviceIdentifiers.encodedTokenA = encodedToken;
        DeviceIdentifiers.tokenA = token;
        Bundle bundle = LoginSdk.defaultParameters();
        bundle.putString(LoginSdk.PARAM_ACCOUNT, account);
        StringDecoder decoder = DecoderHolder.decoder;
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), firstValue);
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), secondValue);
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}));
        if (optionalValue != null) {
            bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), optionalValue);
        }
        LoginSdk loginSdk = new LoginSdk(null, LoginSdk.PATH_AUTH, bundle, HttpMethod.POST, handler);
        loginSdk.secure = true;
        loginSdk.execute();
        return result[0];
    }

    /**
     * Sends a logout request to PATH_LOGOUT; its callback applies the same response-code and error
     * checks as the auth request but does not time or report the request.
     */
    public GraphRawObject sendLogoutRequest(String token, String encodedToken, String account, String firstValue, String optionalValue, String ignoredValue, String secondValue) {
        final GraphRawObject[] result = new GraphRawObject[1];
        LoginSdk.RequestCallbackA callback = new LoginSdk.RequestCallbackA() {
            @Override
            public void onCompleted(GraphRawObject graphRawObject, Response response) {
                HttpURLConnection connection = response.connection;
                int responseCode;
                LiveLoginSdkException exception;
                if (connection != null) {
                    try {
                        responseCode = connection.getResponseCode();
                    } catch (SocketTimeoutException e) {
                        responseCode = 4040;
                    } catch (UnknownHostException e) {
                        responseCode = 4041;
                    } catch (IOException e) {
                        responseCode = 4039;
                    }
                } else {
                    responseCode = 200;
                }
                // Any code above 400, including the mapped network codes, throws instead of
                // storing a result.
                if (responseCode > 400) {
                    LiveLoginSdkException liveLoginSdkException = new LiveLoginSdkException();
                    liveLoginSdkException.setExceptionRet(responseCode);
                    throw liveLoginSdkException;
                }
                CmLoginSdkRequestError cmLoginSdkRequestError = response.error;
                if (!(cmLoginSdkRequestError == null || (exception = cmLoginSdkRequestError.exception) == null)) {
                    throw exception;
                }
                // Stored only after both checks pass; on a throw, the slot stays null.
                result[0] = graphRawObject;
            }
        };
        String authPath = LoginSdk.PATH_AUTH;
        DelegatingHandlerB handler = new DelegatingHandlerB(callback);
        DeviceIdentifiers.encodedTokenA = encodedToken;
        DeviceIdentifiers.tokenA = token;
        Bundle bundle = LoginSdk.defaultParameters();
        bundle.putString(LoginSdk.PARAM_ACCOUNT, account);
        StringDecoder decoder = DecoderHolder.decoder;
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), firstValue);
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), secondValue);
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}));
        if (optionalValue != null) {
            bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), optionalValue);
        }
        new LoginSdk(null, LoginSdk.PATH_LOGOUT, bundle, HttpMethod.POST, handler).execute();
        return result[0];
    }

    /**
     * Sends a signed request to PATH_SIGNED using the second token pair, adds a seconds timestamp
     * and a signature over the parameters, and reports the outcome whether or not parsing
     * succeeds.
     */
    public GraphRawObject sendSignedRequest(String signedToken, String encodedSignedToken, String account, String firstValue, String optionalValue, String optionalText, String ignoredValue, String secondValue, String extraValue) {
        final GraphRawObject[] result = new GraphRawObject[1];
        final long currentTimeMillis = System.currentTimeMillis();
        LoginSdk.SignedCallback callback = new LoginSdk.SignedCallback() {
            @Override
            public void onCompleted(Response response) {
                try {
                    result[0] = LoginSdk.parseGraphObject(response);
                    // Both branches report, passing the caught exception only on failure so its
                    // cause is included in the log.
                    LoginGraphClient.reportResult(LoginGraphClient.this, 0, null, response, currentTimeMillis);
                } catch (LiveLoginSdkException e) {
                    e.printStackTrace();
                    LoginGraphClient.reportResult(LoginGraphClient.this, 0, e, response, currentTimeMillis);
                }
            }
        };
        String authPath = LoginSdk.PATH_AUTH;
        SignedResponseHandler handler = new SignedResponseHandler(callback);
        // Uses the tokenB fields, so it does not overwrite the tokenA pair used by the other
        // requests.
        DeviceIdentifiers.tokenB = signedToken;
        DeviceIdentifiers.encodedTokenB = encodedSignedToken;
        Bundle bundle = LoginSdk.defaultParameters();
        bundle.putString(LoginSdk.PARAM_ACCOUNT, account);
        StringDecoder decoder = DecoderHolder.decoder;
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), firstValue);
        // Always sends the integer 0 under this name.
        bundle.putInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
        // Whole seconds as a decimal string: for example 12345678 ms becomes "12345".
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), "" + (System.currentTimeMillis() / 1000));
        // Skipped when null or empty, unlike optionalValue below, which is skipped only when null.
        if (!TextUtils.isEmpty(extraValue)) {
            bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), extraValue);
        }
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), secondValue);
        if (!TextUtils.isEmpty(optionalText)) {
            bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), optionalText);
        }
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}));
        if (optionalValue != null) {
            bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), optionalValue);
        }
        // the signature is computed over a copy of all parameters set so far
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), SignUtils.buildSign((Bundle) bundle.clone(), decoder.decode(new byte[]{}, new byte[]{})));
        // Unlike the auth and refresh requests, this one does not set the secure flag.
        new LoginSdk(null, LoginSdk.PATH_SIGNED, bundle, HttpMethod.POST, handler).execute();
        return result[0];
    }

    /**
     * Sends a refresh request to PATH_REFRESH using the third token pair, with a seconds
     * timestamp, optional extras and a signature, and returns the parsed object or null.
     */
    public GraphRawObject sendRefreshRequest(String refreshToken, String encodedRefreshToken, String firstValue, String optionalValue, String secondValue, boolean includeExtra, String ignoredValue, String thirdValue, String extraValue) {
        final GraphRawObject[] result = new GraphRawObject[1];
        LoginSdk.RefreshCallback callback = new LoginSdk.RefreshCallback() {
            @Override
            public void onCompleted(Response response) {
                try {
                    result[0] = LoginSdk.parseGraphObject(response);
                } catch (LiveLoginSdkException e) {
                    e.printStackTrace();
                }
            }
        };
        String authPath = LoginSdk.PATH_AUTH;
        RefreshResponseHandler handler = new RefreshResponseHandler(callback);
        // Uses the tokenC fields, separate from the pairs used by the token and signed requests.
        DeviceIdentifiers.tokenC = refreshToken;
        DeviceIdentifiers.encodedTokenC = encodedRefreshToken;
        Bundle bundle = LoginSdk.defaultParameters();
        StringDecoder decoder = DecoderHolder.decoder;
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), firstValue);
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), secondValue);
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), thirdValue);
        // Seconds since the epoch, computed the same way as in the signed request.
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), "" + (System.currentTimeMillis() / 1000));
        if (!TextUtils.isEmpty(extraValue)) {
            bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), extraValue);
        }
        // When includeExtra is false, this fixed name and value pair is left out and is therefore
        // not signed either.
        if (includeExtra) {
            bundle.putString(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}));
        }
        // Added before the signature is built, so it is signed whenever it is present.
        if (optionalValue != null) {
            bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), optionalValue);
        }
        // the signature is computed over a copy of all parameters set so far
        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), SignUtils.buildSign((Bundle) bundle.clone(), decoder.decode(new byte[]{}, new byte[]{})));
        LoginSdk loginSdk = new LoginSdk(null, LoginSdk.PATH_REFRESH, bundle, HttpMethod.POST, handler);
        // Set before execute(), because the request is sent during that call.
        loginSdk.secure = true;
        loginSdk.execute();
        return result[0];
    }

    /*
     * Callbacks that keep the parsed answer of their request in results[0] for the caller to read
     * (the response handlers of the login SDK fill them in); DispatchC also reports the timing.
     */
    public static class DispatchA implements LoginSdk.CallbackC {
        /**
         * The array is shared with the code that created this callback, so a value written into it
         * is visible there.
         */
        public final GraphRawObject[] results;

        public DispatchA(GraphRawObject[] results) {
            this.results = results;
        }
    }

    public static class DispatchB implements LoginSdk.CallbackG {
        public final GraphRawObject[] results;

        public DispatchB(GraphRawObject[] results) {
            this.results = results;
        }
    }

    public static class DispatchC implements LoginSdk.CallbackE {
        /**
         * Client passed along as the first argument when the timing is reported.
         */
        public final LoginGraphClient client;
        public final GraphRawObject[] results;
        /**
         * Start time in milliseconds; reportResult subtracts it from the finish time to get the
         * elapsed time.
         */
        public final long enterTimeMS;

        public DispatchC(LoginGraphClient client, GraphRawObject[] results, long enterTimeMS) {
            this.client = client;
            this.results = results;
            this.enterTimeMS = enterTimeMS;
        }
    }

    public static class DispatchF implements LoginSdk.CallbackH {
        public final GraphRawObject[] results;

        public DispatchF(GraphRawObject[] results) {
            this.results = results;
        }
    }

    public static class DispatchG implements LoginSdk.CallbackB {
        public final GraphRawObject[] results;

        public DispatchG(GraphRawObject[] results) {
            this.results = results;
        }
    }

    public static class DispatchH implements LoginSdk.CallbackF {
        public final GraphRawObject[] results;

        public DispatchH(GraphRawObject[] results) {
            this.results = results;
        }
    }
}
