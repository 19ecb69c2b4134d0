package app.live.config;

public interface ChatListener {
}
