// Stand-in for the LINE SDK (com.linecorp.linesdk, not served by the registry): outcome of a LINE
// login or API call. LINE sign-in is a service that is not rebuilt.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    AUTHENTICATION_AGENT_ERROR,
    SERVER_ERROR,
    NETWORK_ERROR,
    INTERNAL_ERROR
}
