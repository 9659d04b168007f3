package com.jalrilio.aisdv1.core.imageprocessing;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int ic_broken;

    static {
      ic_broken = 2131165331;
    }

    private drawable() {}
  }
}
