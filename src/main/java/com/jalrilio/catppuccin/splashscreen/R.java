package com.jalrilio.catppuccin.splashscreen;

public final class R {

  public static final class color {

    public static final int catppuccin_splash_frappe_background = 2131034264;

    public static final int catppuccin_splash_latte_background = 2131034265;

    public static final int catppuccin_splash_macchiato_background = 2131034266;

    public static final int catppuccin_splash_mocha_background = 2131034267;

    private color() {
    }
  }

  public static final class style {

    public static final int Theme_Catppuccin_Frappe_SplashScreen = 2131755567;

    public static final int Theme_Catppuccin_Latte_SplashScreen = 2131755568;

    public static final int Theme_Catppuccin_Macchiato_SplashScreen = 2131755569;

    public static final int Theme_Catppuccin_Mocha_SplashScreen = 2131755570;

    private style() {
    }
  }

  private R() {
  }
}
