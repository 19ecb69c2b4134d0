/*
 * An empty final class whose private constructor prevents creating any instance.
 */
package com.example.cms_cloud_config;

public final class R$menu {

    private R$menu() {
    }
}
