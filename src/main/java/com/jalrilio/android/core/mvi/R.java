package com.jalrilio.android.core.mvi;

public final class R {
    private R() {
    }
}
