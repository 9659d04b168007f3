/*
 * Stand-in for MediaPipe's on-device ImageGenerator task. Instead of running the diffusion model it
 * checks that the model directory exists and paints a 512x512 picture from the prompt and seed,
 * one layer per iteration.
 */
package com.google.mediapipe.tasks.vision.imagegenerator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.core.BaseOptions;
import com.google.mediapipe.tasks.core.ErrorListener;
import java.io.File;
import java.util.Optional;
import java.util.Random;

public final class ImageGenerator implements AutoCloseable {
  private static final int SIZE = 512;

  private ImageGenerator() {}

  public static ImageGenerator createFromOptions(Context context, ImageGeneratorOptions options) {
    if (!new File(options.imageGeneratorModelDirectory()).isDirectory()) {
      throw new IllegalStateException("No model in " + options.imageGeneratorModelDirectory());
    }
    return new ImageGenerator();
  }

  public ImageGeneratorResult generate(String prompt, int iterations, int seed) {
    Random random = new Random(prompt.hashCode() * 31L + seed);
    Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(0xFF000000 | random.nextInt());
    Paint paint = new Paint();
    for (int i = 0; i < iterations; i++) {
      paint.setColor(0xFF000000 | random.nextInt());
      float x = random.nextInt(SIZE);
      float y = random.nextInt(SIZE);
      canvas.drawOval(x, y, x + 1 + random.nextInt(SIZE), y + 1 + random.nextInt(SIZE), paint);
    }
    return ImageGeneratorResult.create(new MPImage(bitmap), System.currentTimeMillis());
  }

  @Override
  public void close() {}

  public abstract static class ImageGeneratorOptions {
    public enum ModelType { SD_1 }

    public static Builder builder() {
      return new AutoValue_ImageGenerator_ImageGeneratorOptions.Builder().setModelType(ModelType.SD_1);
    }

    abstract String imageGeneratorModelDirectory();

    abstract Optional<String> loraWeightsFilePath();

    abstract ModelType modelType();

    abstract Optional<ErrorListener> errorListener();

    public abstract static class Builder {
      public abstract Builder setImageGeneratorModelDirectory(String imageGeneratorModelDirectory);

      public abstract Builder setLoraWeightsFilePath(String loraWeightsFilePath);

      public abstract Builder setModelType(ModelType modelType);

      public abstract Builder setErrorListener(ErrorListener errorListener);

      abstract ImageGeneratorOptions autoBuild();

      public final ImageGeneratorOptions build() {
        return autoBuild();
      }
    }
  }

  public abstract static class ConditionOptions {
    public abstract static class EdgeConditionOptions {
      abstract BaseOptions pluginModelBaseOptions();

      abstract float threshold1();

      abstract float threshold2();

      abstract int apertureSize();

      abstract boolean l2Gradient();

      public abstract static class Builder {
        public abstract Builder setPluginModelBaseOptions(BaseOptions pluginModelBaseOptions);

        public abstract Builder setThreshold1(float threshold1);

        public abstract Builder setThreshold2(float threshold2);

        public abstract Builder setApertureSize(int apertureSize);

        public abstract Builder setL2Gradient(boolean l2Gradient);

        abstract EdgeConditionOptions autoBuild();
      }
    }

    public abstract static class FaceConditionOptions {
      abstract BaseOptions pluginModelBaseOptions();

      abstract BaseOptions faceModelBaseOptions();

      abstract float minFaceDetectionConfidence();

      abstract float minFacePresenceConfidence();

      public abstract static class Builder {
        public abstract Builder setPluginModelBaseOptions(BaseOptions pluginModelBaseOptions);

        public abstract Builder setFaceModelBaseOptions(BaseOptions faceModelBaseOptions);

        public abstract Builder setMinFaceDetectionConfidence(float minFaceDetectionConfidence);

        public abstract Builder setMinFacePresenceConfidence(float minFacePresenceConfidence);

        abstract FaceConditionOptions autoBuild();
      }
    }
  }
}
