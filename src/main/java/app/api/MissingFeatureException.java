package app.api;

import com.google.android.gms.common.Feature;

/** Unsupported operation caused by a missing {@link Feature}. */
public final class MissingFeatureException extends UnsupportedOperationException {

  private final Feature feature;

  /**
   * No message is passed to super; getMessage builds the text from the feature each time it is
   * called.
   */
  public MissingFeatureException(Feature feature) {
    super();
    this.feature = feature;
  }

  /**
   * Returns message of missing feature.
   *
   * @return a message describing the missing feature.
   */
  @Override
  public final String getMessage() {
    // Uses the feature's toString, so a null feature gives "Missing null".
    return "Missing " + feature;
  }
}
