package com.jalrilio.aisdv1.presentation;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int ic_bmc;

    public static final int ic_gallery;

    public static final int ic_github;

    public static final int ic_image;

    public static final int ic_img2img = 2131165344;

    public static final int ic_sdai_logo;

    public static final int ic_share;

    public static final int ic_speaker_texture;

    public static final int ic_text;

    public static final int ic_txt2img = 2131165364;

    static {
      ic_bmc = 2131165330;
      ic_gallery = 2131165341;
      ic_github = 2131165342;
      ic_image = 2131165343;
      ic_sdai_logo = 2131165357;
      ic_share = 2131165359;
      ic_speaker_texture = 2131165360;
      ic_text = 2131165363;
    }

    private drawable() {}
  }
}
