package modules;

/** The app-wide module object that AppGlobals holds for the message code. */
public interface AppModule {
}
