package com.jalrilio.aisdv1.feature.diffusion;

public final class R {
  private R() {}
}
