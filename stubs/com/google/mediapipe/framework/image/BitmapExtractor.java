/* Stand-in for MediaPipe's BitmapExtractor. */
package com.google.mediapipe.framework.image;

import android.graphics.Bitmap;

/**
 * Returns the Bitmap an MPImage holds without checking how the image is stored, unlike MediaPipe,
 * which throws IllegalArgumentException when the image holds no bitmap.
 */
public final class BitmapExtractor {
  private BitmapExtractor() {}

  public static Bitmap extract(MPImage image) {
    return image.bitmap;
  }
}
