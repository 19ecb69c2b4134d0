/*
 * Single-method unit of work, invoked through run() with no arguments or result.
 */
package app.network3;

public interface Task2 {
    void run();
}
