package com.jalrilio.catppuccin.compose;

public final class R {
    private R() {
    }
}
