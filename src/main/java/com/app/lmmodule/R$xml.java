package com.app.lmmodule;

public final class R$xml {
    /**
     * Empty holder class: it has no members, and its private constructor blocks instances.
     */
    private R$xml() {
    }
}
