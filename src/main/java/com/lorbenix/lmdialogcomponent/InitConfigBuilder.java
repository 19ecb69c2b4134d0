package com.lorbenix.lmdialogcomponent;

/**
 * Builds an InitConfig; the application passes none and sets the application and debug flag directly.
 */
public class InitConfigBuilder {
}
