package options;

/** The options a COS request uses when none were set. */
public class DefaultRequestOptions extends RequestOptions {
}
