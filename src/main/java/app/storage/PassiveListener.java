package app.storage;

import app.events.EventObserver;

public class PassiveListener implements EventObserver {
}
