/*
 * Holds the face condition settings as an immutable value and supplies the Builder that assembles
 * it. The settings are two model option objects and two confidence floats. The Builder's setters
 * reject null model options, and autoBuild refuses to construct an instance until all four
 * properties have been set. The private constructor is reached only from autoBuild, so both
 * BaseOptions fields are non-null in every instance. equals and hashCode read all four fields,
 * keeping instances with equal settings interchangeable as map keys.
 */
package com.google.mediapipe.tasks.vision.imagegenerator;

import com.google.mediapipe.tasks.core.BaseOptions;

final class AutoValue_ImageGenerator_ConditionOptions_FaceConditionOptions extends ImageGenerator.ConditionOptions.FaceConditionOptions {

  /**
   * Both BaseOptions fields are dereferenced in equals and hashCode without null checks; this is
   * safe only because the Builder guarantees they are set.
   */
  private final BaseOptions pluginModelBaseOptions;
  private final BaseOptions faceModelBaseOptions;
  private final float minFaceDetectionConfidence;
  private final float minFacePresenceConfidence;

  private AutoValue_ImageGenerator_ConditionOptions_FaceConditionOptions(
      BaseOptions pluginModelBaseOptions,
      BaseOptions faceModelBaseOptions,
      float minFaceDetectionConfidence,
      float minFacePresenceConfidence) {
    this.pluginModelBaseOptions = pluginModelBaseOptions;
    this.faceModelBaseOptions = faceModelBaseOptions;
    this.minFaceDetectionConfidence = minFaceDetectionConfidence;
    this.minFacePresenceConfidence = minFacePresenceConfidence;
  }

  @Override
  BaseOptions pluginModelBaseOptions() {
    return pluginModelBaseOptions;
  }

  @Override
  BaseOptions faceModelBaseOptions() {
    return faceModelBaseOptions;
  }

  @Override
  float minFaceDetectionConfidence() {
    return minFaceDetectionConfidence;
  }

  @Override
  float minFacePresenceConfidence() {
    return minFacePresenceConfidence;
  }

  @Override
  public String toString() {
    return "FaceConditionOptions{"
        + "pluginModelBaseOptions=" + pluginModelBaseOptions + ", "
        + "faceModelBaseOptions=" + faceModelBaseOptions + ", "
        + "minFaceDetectionConfidence=" + minFaceDetectionConfidence + ", "
        + "minFacePresenceConfidence=" + minFacePresenceConfidence
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any FaceConditionOptions implementation through its accessors, so equality
    // does not depend on the concrete class.
    if (o instanceof ImageGenerator.ConditionOptions.FaceConditionOptions) {
      ImageGenerator.ConditionOptions.FaceConditionOptions that = (ImageGenerator.ConditionOptions.FaceConditionOptions) o;
      return this.pluginModelBaseOptions.equals(that.pluginModelBaseOptions())
          && this.faceModelBaseOptions.equals(that.faceModelBaseOptions())
          && Float.floatToIntBits(this.minFaceDetectionConfidence) == Float.floatToIntBits(that.minFaceDetectionConfidence())
          && Float.floatToIntBits(this.minFacePresenceConfidence) == Float.floatToIntBits(that.minFacePresenceConfidence());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The running value starts at 1, and for each field it is multiplied by 1000003 and XOR-ed
    // with that field's hash, with overflow wrapping silently.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.pluginModelBaseOptions.hashCode();
    h$ *= 1000003;
    h$ ^= this.faceModelBaseOptions.hashCode();
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(this.minFaceDetectionConfidence);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(this.minFacePresenceConfidence);
    return h$;
  }

  static final class Builder extends ImageGenerator.ConditionOptions.FaceConditionOptions.Builder {
    private BaseOptions pluginModelBaseOptions;
    private BaseOptions faceModelBaseOptions;
    /**
     * Boxed so that null marks a confidence that was never set, which autoBuild reports as
     * missing; an explicit 0 is a valid value.
     */
    private Float minFaceDetectionConfidence;
    private Float minFacePresenceConfidence;
    @Override
    public ImageGenerator.ConditionOptions.FaceConditionOptions.Builder setPluginModelBaseOptions(BaseOptions pluginModelBaseOptions) {
      if (pluginModelBaseOptions == null) {
        throw new NullPointerException("Null pluginModelBaseOptions");
      }
      this.pluginModelBaseOptions = pluginModelBaseOptions;
      return this;
    }
    @Override
    public ImageGenerator.ConditionOptions.FaceConditionOptions.Builder setFaceModelBaseOptions(BaseOptions faceModelBaseOptions) {
      if (faceModelBaseOptions == null) {
        throw new NullPointerException("Null faceModelBaseOptions");
      }
      this.faceModelBaseOptions = faceModelBaseOptions;
      return this;
    }
    @Override
    public ImageGenerator.ConditionOptions.FaceConditionOptions.Builder setMinFaceDetectionConfidence(float minFaceDetectionConfidence) {
      this.minFaceDetectionConfidence = minFaceDetectionConfidence;
      return this;
    }
    @Override
    public ImageGenerator.ConditionOptions.FaceConditionOptions.Builder setMinFacePresenceConfidence(float minFacePresenceConfidence) {
      this.minFacePresenceConfidence = minFacePresenceConfidence;
      return this;
    }
    @Override
    ImageGenerator.ConditionOptions.FaceConditionOptions autoBuild() {
      // Every unset property is collected before failing, so a single exception lists all of them.
      // For example, with neither confidence set, the message is "Missing required properties:
      // minFaceDetectionConfidence minFacePresenceConfidence".
      String missing = "";
      if (this.pluginModelBaseOptions == null) {
        missing += " pluginModelBaseOptions";
      }
      if (this.faceModelBaseOptions == null) {
        missing += " faceModelBaseOptions";
      }
      if (this.minFaceDetectionConfidence == null) {
        missing += " minFaceDetectionConfidence";
      }
      if (this.minFacePresenceConfidence == null) {
        missing += " minFacePresenceConfidence";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The boxed confidences are unboxed here, which is safe only because each null case was
      // rejected above.
      return new AutoValue_ImageGenerator_ConditionOptions_FaceConditionOptions(
          this.pluginModelBaseOptions,
          this.faceModelBaseOptions,
          this.minFaceDetectionConfidence,
          this.minFacePresenceConfidence);
    }
  }

}
