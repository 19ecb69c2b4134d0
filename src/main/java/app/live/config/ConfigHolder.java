package app.live.config;

public interface ConfigHolder {
}
