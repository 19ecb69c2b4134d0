package com.lorbenix.lmlivecorecomponent;

public final class R {
    private R() {
    }
}
