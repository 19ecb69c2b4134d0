package app.client;

/** The client's settings version that the session reports read. */
public class ClientSettings {

    public static int version;
}
