/*
 * Unchecked exception that carries only a message string and no cause.
 */
package com.lorvavan.lmmodule;

public class ModuleLoadException extends RuntimeException {
    public ModuleLoadException(String msg) {
        super(msg);
    }
}
