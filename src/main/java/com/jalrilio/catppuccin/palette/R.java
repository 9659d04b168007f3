package com.jalrilio.catppuccin.palette;

public final class R {
    private R() {
    }
}
