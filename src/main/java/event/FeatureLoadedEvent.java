package event;

/** Posted once the app's feature configuration has finished loading. */
public class FeatureLoadedEvent {
}
