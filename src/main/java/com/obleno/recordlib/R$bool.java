/*
 * Empty final class; its private constructor means no instance is ever made.
 */
package com.obleno.recordlib;

public final class R$bool {
    private R$bool() { }
}
