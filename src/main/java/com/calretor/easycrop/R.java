package com.calretor.easycrop;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int flip_hor;

    public static final int flip_ver;

    public static final int resize;

    public static final int restore;

    public static final int rot_left;

    public static final int rot_right;

    static {
      flip_hor = 2131165326;
      flip_ver = 2131165327;
      resize = 2131165439;
      restore = 2131165440;
      rot_left = 2131165441;
      rot_right = 2131165442;
    }

    private drawable() {}
  }
}
