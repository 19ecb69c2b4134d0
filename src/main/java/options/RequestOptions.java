package options;

/** Per-request options of a COS request. */
public class RequestOptions {
}
