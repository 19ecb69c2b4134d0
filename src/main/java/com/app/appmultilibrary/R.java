package com.app.appmultilibrary;

public final class R {
    private R() {
    }
}
