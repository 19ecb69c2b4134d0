/*
 * An empty checked exception that adds no fields or constructors to Exception.
 */
package com.app.subs.excetion;

public class NewConnectionCloseExcetion extends Exception {
}
