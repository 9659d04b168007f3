package com.jalrilio.aisdv1.core.notification;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int ic_notification;

    static {
      ic_notification = 2131165355;
    }

    private drawable() {}
  }
}
