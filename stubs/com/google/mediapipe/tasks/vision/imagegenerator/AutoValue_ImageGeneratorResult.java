/* Stand-in for the AutoValue class generated for MediaPipe's ImageGeneratorResult. */
package com.google.mediapipe.tasks.vision.imagegenerator;

import com.google.mediapipe.framework.image.MPImage;
import java.util.Optional;

final class AutoValue_ImageGeneratorResult extends ImageGeneratorResult {
  private final MPImage generatedImage;
  private final Optional<MPImage> conditionImage;
  private final long timestampMs;

  /**
   * This constructor accepts null arguments, whereas AutoValue's generated one throws
   * NullPointerException for them.
   */
  AutoValue_ImageGeneratorResult(MPImage generatedImage, Optional<MPImage> conditionImage, long timestampMs) {
    this.generatedImage = generatedImage;
    this.conditionImage = conditionImage;
    this.timestampMs = timestampMs;
  }

  @Override
  public MPImage generatedImage() {
    return generatedImage;
  }

  @Override
  public Optional<MPImage> conditionImage() {
    return conditionImage;
  }

  @Override
  public long timestampMs() {
    return timestampMs;
  }
}
