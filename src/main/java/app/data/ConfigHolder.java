/*
 * Holds one SelriLioListener instance in a public, mutable field.
 */
package app.data;

import tasks.SelriLioListener;

public class ConfigHolder {
    public SelriLioListener config;
}
