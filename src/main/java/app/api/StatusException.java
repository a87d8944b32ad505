package app.api;

import com.google.android.gms.common.api.Status;

/** An exception that corresponds to a {@link Status}. */
public final class StatusException extends ApiException {
  /**
   * Adds nothing to ApiException; the message and status code come from the given status.
   */
  public StatusException(Status status) {
    super(status);
  }
}
