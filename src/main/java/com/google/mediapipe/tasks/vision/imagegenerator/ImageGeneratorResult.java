package com.google.mediapipe.tasks.vision.imagegenerator;

import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.core.TaskResult;

import java.util.Optional;

/**
 * Result of one generation. The condition image is present only when the result comes from the
 * three-argument factory.
 */
public abstract class ImageGeneratorResult implements TaskResult {

  /**
   * Create a {@link ImageGeneratorResult} instance.
   * @param generatedImage The generated image.
   * @param timestampMs The timestamp (in milliseconds) of the result.
   */
  public static ImageGeneratorResult create(MPImage generatedImage, long timestampMs) {
    // There is no condition image here, so conditionImage() returns an empty Optional rather than
    // null.
    return new AutoValue_ImageGeneratorResult(
        generatedImage, Optional.empty(), timestampMs
    );
  }

  /**
   * Create a {@link ImageGeneratorResult} instance.
   * @param generatedImage The generated image.
   * @param conditionImage The condition image.
   * @param timestampMs The timestamp (in milliseconds) of the result.
   */
  public static ImageGeneratorResult create(
      MPImage generatedImage, MPImage conditionImage, long timestampMs) {
    // Optional.of throws on a null conditionImage. Use the two-argument factory when there is
    // none.
    return new AutoValue_ImageGeneratorResult(
        generatedImage, Optional.of(conditionImage), timestampMs
    );
  }

  public abstract MPImage generatedImage();

  public abstract Optional<MPImage> conditionImage();

  @Override
  public abstract long timestampMs();
}
