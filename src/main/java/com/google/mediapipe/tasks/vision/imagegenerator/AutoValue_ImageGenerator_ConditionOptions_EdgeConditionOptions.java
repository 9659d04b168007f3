/*
 * Holds the five settings of an edge condition as an immutable value and supplies the Builder that
 * assembles it. Callers set each property on the Builder, then autoBuild checks that every one was
 * given and passes them to the private constructor. Because of that check, an instance never holds
 * a null plugin model options field. equals and hashCode cover all five fields, so two instances
 * with the same settings compare equal and hash alike.
 */
package com.google.mediapipe.tasks.vision.imagegenerator;

import com.google.mediapipe.tasks.core.BaseOptions;

final class AutoValue_ImageGenerator_ConditionOptions_EdgeConditionOptions extends ImageGenerator.ConditionOptions.EdgeConditionOptions {

  /**
   * Never null: the Builder setter rejects null, and autoBuild rejects a value that was never set.
   */
  private final BaseOptions pluginModelBaseOptions;
  private final float threshold1;
  private final float threshold2;
  private final int apertureSize;
  private final boolean l2Gradient;

  private AutoValue_ImageGenerator_ConditionOptions_EdgeConditionOptions(
      BaseOptions pluginModelBaseOptions,
      float threshold1,
      float threshold2,
      int apertureSize,
      boolean l2Gradient) {
    this.pluginModelBaseOptions = pluginModelBaseOptions;
    this.threshold1 = threshold1;
    this.threshold2 = threshold2;
    this.apertureSize = apertureSize;
    this.l2Gradient = l2Gradient;
  }

  @Override
  BaseOptions pluginModelBaseOptions() {
    return pluginModelBaseOptions;
  }

  @Override
  float threshold1() {
    return threshold1;
  }

  @Override
  float threshold2() {
    return threshold2;
  }

  @Override
  int apertureSize() {
    return apertureSize;
  }

  @Override
  boolean l2Gradient() {
    return l2Gradient;
  }

  @Override
  public String toString() {
    return "EdgeConditionOptions{"
        + "pluginModelBaseOptions=" + pluginModelBaseOptions + ", "
        + "threshold1=" + threshold1 + ", "
        + "threshold2=" + threshold2 + ", "
        + "apertureSize=" + apertureSize + ", "
        + "l2Gradient=" + l2Gradient
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any EdgeConditionOptions, not only this class, and reads the other side through its
    // accessors.
    if (o instanceof ImageGenerator.ConditionOptions.EdgeConditionOptions) {
      ImageGenerator.ConditionOptions.EdgeConditionOptions that = (ImageGenerator.ConditionOptions.EdgeConditionOptions) o;
      // Floats are compared by their bit patterns, so two NaN thresholds count as equal while 0.0f
      // and -0.0f do not. This keeps equals consistent with hashCode, which hashes the same bits.
      return this.pluginModelBaseOptions.equals(that.pluginModelBaseOptions())
          && Float.floatToIntBits(this.threshold1) == Float.floatToIntBits(that.threshold1())
          && Float.floatToIntBits(this.threshold2) == Float.floatToIntBits(that.threshold2())
          && this.apertureSize == that.apertureSize()
          && this.l2Gradient == that.l2Gradient();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying the running value by 1000003 and then XOR-ing in the
    // field's hash. Int overflow simply wraps around.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.pluginModelBaseOptions.hashCode();
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(this.threshold1);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(this.threshold2);
    h$ *= 1000003;
    h$ ^= this.apertureSize;
    h$ *= 1000003;
    // Uses the same constants as Boolean.hashCode: 1231 for true and 1237 for false.
    h$ ^= this.l2Gradient ? 1231 : 1237;
    return h$;
  }

  static final class Builder extends ImageGenerator.ConditionOptions.EdgeConditionOptions.Builder {
    private BaseOptions pluginModelBaseOptions;
    /**
     * Boxed types let null mean "not set yet", so autoBuild can tell an unset threshold from one
     * set to 0.
     */
    private Float threshold1;
    private Float threshold2;
    private Integer apertureSize;
    private Boolean l2Gradient;
    @Override
    public ImageGenerator.ConditionOptions.EdgeConditionOptions.Builder setPluginModelBaseOptions(BaseOptions pluginModelBaseOptions) {
      if (pluginModelBaseOptions == null) {
        throw new NullPointerException("Null pluginModelBaseOptions");
      }
      this.pluginModelBaseOptions = pluginModelBaseOptions;
      return this;
    }
    @Override
    public ImageGenerator.ConditionOptions.EdgeConditionOptions.Builder setThreshold1(float threshold1) {
      this.threshold1 = threshold1;
      return this;
    }
    @Override
    public ImageGenerator.ConditionOptions.EdgeConditionOptions.Builder setThreshold2(float threshold2) {
      this.threshold2 = threshold2;
      return this;
    }
    @Override
    public ImageGenerator.ConditionOptions.EdgeConditionOptions.Builder setApertureSize(int apertureSize) {
      this.apertureSize = apertureSize;
      return this;
    }
    @Override
    public ImageGenerator.ConditionOptions.EdgeConditionOptions.Builder setL2Gradient(boolean l2Gradient) {
      this.l2Gradient = l2Gradient;
      return this;
    }
    @Override
    ImageGenerator.ConditionOptions.EdgeConditionOptions autoBuild() {
      // Names of unset properties are appended one by one, each with a leading space. For example,
      // if only threshold2 and apertureSize were never set, the message reads "Missing required
      // properties: threshold2 apertureSize".
      String missing = "";
      if (this.pluginModelBaseOptions == null) {
        missing += " pluginModelBaseOptions";
      }
      if (this.threshold1 == null) {
        missing += " threshold1";
      }
      if (this.threshold2 == null) {
        missing += " threshold2";
      }
      if (this.apertureSize == null) {
        missing += " apertureSize";
      }
      if (this.l2Gradient == null) {
        missing += " l2Gradient";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Unboxing the Float, Integer and Boolean fields here cannot throw, since the checks above
      // guarantee each one is non-null.
      return new AutoValue_ImageGenerator_ConditionOptions_EdgeConditionOptions(
          this.pluginModelBaseOptions,
          this.threshold1,
          this.threshold2,
          this.apertureSize,
          this.l2Gradient);
    }
  }

}
