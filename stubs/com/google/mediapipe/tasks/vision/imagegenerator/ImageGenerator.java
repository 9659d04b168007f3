/*
 * Stand-in for MediaPipe's on-device ImageGenerator task. Instead of running the diffusion model it
 * checks that the model directory exists and paints a 512x512 picture from the prompt and seed.
 */
package com.google.mediapipe.tasks.vision.imagegenerator;

import android.content.Context;
import android.graphics.Bitmap;
import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.core.BaseOptions;
import com.google.mediapipe.tasks.core.ErrorListener;
import com.jalrilio.aisdv1.feature.diffusion.OnnxDiffusionEngineKt;
import java.io.File;
import java.util.Optional;
import kotlin.Unit;

public final class ImageGenerator implements AutoCloseable {
  private static final int SIZE = 512;

  private ImageGenerator() {}

  /**
   * Checks only that the model directory exists and ignores the LoRA path and error listener,
   * which MediaPipe's task loads and uses.
   */
  public static ImageGenerator createFromOptions(Context context, ImageGeneratorOptions options) {
    if (!new File(options.imageGeneratorModelDirectory()).isDirectory()) {
      throw new IllegalStateException("No model in " + options.imageGeneratorModelDirectory());
    }
    return new ImageGenerator();
  }

  public ImageGeneratorResult generate(String prompt, int iterations, int seed) {
    Bitmap bitmap = OnnxDiffusionEngineKt.paint(prompt, seed, SIZE, SIZE, iterations, step -> Unit.INSTANCE);
    return ImageGeneratorResult.create(new MPImage(bitmap), System.currentTimeMillis());
  }

  /**
   * Does nothing here, while MediaPipe's close releases the task's native resources.
   */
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
