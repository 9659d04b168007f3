package com.jalrilio.android.core.preferences;

public final class R {
    private R() {
    }
}
