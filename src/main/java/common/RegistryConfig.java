package common;

/**
 * Options for an ObserverRegistry; the shared registry is made without any.
 */
public class RegistryConfig {
}
