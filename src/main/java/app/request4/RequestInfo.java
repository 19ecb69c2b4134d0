/*
 * Request data whose URL is copied from a builder's url field at construction.
 */
package app.request4;

public class RequestInfo {
    public String url;
    public RequestGroup session;


    public RequestInfo(RequestInfoBuilder b) {
        this.url = b.url;
    }

    public static class RequestInfoBuilder {
        public String url;
        public int timeout;

    }
}
