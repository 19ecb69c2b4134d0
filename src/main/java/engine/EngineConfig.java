package engine;

/**
 * The settings of the room's audio/video engine; one for the app.
 */
public class EngineConfig {
    public static final EngineConfig INSTANCE = new EngineConfig();
}
