package app.upload2;

/** The parsed body of a COS response. */
public class HttpBody {
}
