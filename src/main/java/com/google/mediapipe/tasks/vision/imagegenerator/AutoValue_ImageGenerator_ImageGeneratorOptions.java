/*
 * Holds the top-level generator settings as an immutable value, built through the nested Builder.
 * Two properties are required: the model directory and the model type. The LoRA weights path and
 * the error listener are optional and default to Optional.empty() when their setters are never
 * called. autoBuild fails with one exception listing whichever required properties are still
 * unset, then hands all four values to the private constructor. equals and hashCode cover every
 * field, comparing the Optionals by their contents.
 */
package com.google.mediapipe.tasks.vision.imagegenerator;

import com.google.mediapipe.tasks.core.ErrorListener;

import java.util.Optional;

final class AutoValue_ImageGenerator_ImageGeneratorOptions extends ImageGenerator.ImageGeneratorOptions {

  private final String imageGeneratorModelDirectory;
  /**
   * Never null itself; it is empty when no path was given.
   */
  private final Optional<String> loraWeightsFilePath;
  private final ImageGenerator.ImageGeneratorOptions.ModelType modelType;
  private final Optional<ErrorListener> errorListener;

  private AutoValue_ImageGenerator_ImageGeneratorOptions(
      String imageGeneratorModelDirectory,
      Optional<String> loraWeightsFilePath,
      ImageGenerator.ImageGeneratorOptions.ModelType modelType,
      Optional<ErrorListener> errorListener) {
    this.imageGeneratorModelDirectory = imageGeneratorModelDirectory;
    this.loraWeightsFilePath = loraWeightsFilePath;
    this.modelType = modelType;
    this.errorListener = errorListener;
  }

  @Override
  String imageGeneratorModelDirectory() {
    return imageGeneratorModelDirectory;
  }

  @Override
  Optional<String> loraWeightsFilePath() {
    return loraWeightsFilePath;
  }

  @Override
  ImageGenerator.ImageGeneratorOptions.ModelType modelType() {
    return modelType;
  }

  @Override
  Optional<ErrorListener> errorListener() {
    return errorListener;
  }

  @Override
  public String toString() {
    return "ImageGeneratorOptions{"
        + "imageGeneratorModelDirectory=" + imageGeneratorModelDirectory + ", "
        + "loraWeightsFilePath=" + loraWeightsFilePath + ", "
        + "modelType=" + modelType + ", "
        + "errorListener=" + errorListener
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ImageGenerator.ImageGeneratorOptions) {
      ImageGenerator.ImageGeneratorOptions that = (ImageGenerator.ImageGeneratorOptions) o;
      // Optional.equals compares the wrapped values, so two instances with the same path or
      // listener are equal, and two empty Optionals are equal.
      return this.imageGeneratorModelDirectory.equals(that.imageGeneratorModelDirectory())
          && this.loraWeightsFilePath.equals(that.loraWeightsFilePath())
          && this.modelType.equals(that.modelType())
          && this.errorListener.equals(that.errorListener());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.imageGeneratorModelDirectory.hashCode();
    h$ *= 1000003;
    h$ ^= this.loraWeightsFilePath.hashCode();
    h$ *= 1000003;
    h$ ^= this.modelType.hashCode();
    h$ *= 1000003;
    h$ ^= this.errorListener.hashCode();
    return h$;
  }

  static final class Builder extends ImageGenerator.ImageGeneratorOptions.Builder {
    private String imageGeneratorModelDirectory;
    /**
     * Starts as empty so an unset optional property never reaches the constructor as null and
     * needs no check in autoBuild.
     */
    private Optional<String> loraWeightsFilePath = Optional.empty();
    private ImageGenerator.ImageGeneratorOptions.ModelType modelType;
    private Optional<ErrorListener> errorListener = Optional.empty();
    @Override
    public ImageGenerator.ImageGeneratorOptions.Builder setImageGeneratorModelDirectory(String imageGeneratorModelDirectory) {
      if (imageGeneratorModelDirectory == null) {
        throw new NullPointerException("Null imageGeneratorModelDirectory");
      }
      this.imageGeneratorModelDirectory = imageGeneratorModelDirectory;
      return this;
    }
    @Override
    public ImageGenerator.ImageGeneratorOptions.Builder setLoraWeightsFilePath(String loraWeightsFilePath) {
      // Optional.of throws NullPointerException for a null argument, so passing null fails here
      // instead of clearing the path. Leaving the setter uncalled is the only way to keep it
      // empty.
      this.loraWeightsFilePath = Optional.of(loraWeightsFilePath);
      return this;
    }
    @Override
    public ImageGenerator.ImageGeneratorOptions.Builder setModelType(ImageGenerator.ImageGeneratorOptions.ModelType modelType) {
      if (modelType == null) {
        throw new NullPointerException("Null modelType");
      }
      this.modelType = modelType;
      return this;
    }
    @Override
    public ImageGenerator.ImageGeneratorOptions.Builder setErrorListener(ErrorListener errorListener) {
      // As with the weights path, a null listener throws at this call through Optional.of.
      this.errorListener = Optional.of(errorListener);
      return this;
    }
    @Override
    ImageGenerator.ImageGeneratorOptions autoBuild() {
      // Only the two required properties are checked; for example, with only the model type unset,
      // the message reads "Missing required properties: modelType".
      String missing = "";
      if (this.imageGeneratorModelDirectory == null) {
        missing += " imageGeneratorModelDirectory";
      }
      if (this.modelType == null) {
        missing += " modelType";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_ImageGenerator_ImageGeneratorOptions(
          this.imageGeneratorModelDirectory,
          this.loraWeightsFilePath,
          this.modelType,
          this.errorListener);
    }
  }

}
