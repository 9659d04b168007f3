package com.jalrilio.android.compose.daynightswitch;

public final class R {

  public static final class drawable {

    public static final int ic_clouds;

    public static final int ic_moon;

    public static final int ic_stars;

    public static final int ic_sun;

    static {
      ic_clouds = 2131165340;
      ic_moon = 2131165350;
      ic_stars = 2131165361;
      ic_sun = 2131165362;
    }

    private drawable() {
    }
  }

  private R() {
  }
}
