/* Stand-in for MediaPipe's MPImage: here it only holds a Bitmap. */
package com.google.mediapipe.framework.image;

import android.graphics.Bitmap;

public class MPImage {
  final Bitmap bitmap;

  public MPImage(Bitmap bitmap) {
    this.bitmap = bitmap;
  }
}
