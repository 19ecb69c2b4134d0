/*
 * Empty subclass of BaseComponent that adds no fields, methods or overrides.
 */
package app.base4;

import core.BaseComponent;

public class AppBase extends BaseComponent {
}
