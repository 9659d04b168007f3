package com.jalrilio.aisdv1.app;

public final class R {
  private R() {}

  public static final class color {
    public static final int black = 2131034145;

    public static final int ic_launcher_background = 2131034316;

    public static final int purple_200 = 2131034981;

    public static final int purple_500 = 2131034982;

    public static final int purple_700 = 2131034983;

    public static final int teal_200 = 2131034996;

    public static final int teal_700 = 2131034997;

    public static final int white = 2131035002;

    private color() {}
  }

  public static final class drawable {
    public static final int ic_launcher_foreground = 2131165346;

    public static final int ic_sd_flat = 2131165356;

    private drawable() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 2131558400;

    public static final int ic_launcher_round = 2131558401;

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name = 2131689521;

    private string() {}
  }

  public static final class style {
    public static final int Theme_AiSdCompose = 2131755543;

    public static final int Theme_AiSdCompose_Splash = 2131755544;

    private style() {}
  }

  public static final class xml {
    public static final int file_provider_paths = 2131886080;

    public static final int locale_config = 2131886081;

    private xml() {}
  }
}
