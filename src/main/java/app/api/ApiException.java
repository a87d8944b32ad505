/*
 * Wraps a Status in a checked exception whose message joins the status code and the status
 * message, or an empty string when that is null.
 */
package app.api;

import com.google.android.gms.common.api.Status;

public class ApiException extends Exception {
  @Deprecated protected final Status status;

  public ApiException(Status status) {
    super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
    this.status = status;
  }

  public final int getStatusCode() {
    return status.getStatusCode();
  }
  public final Status getStatus() {
    return status;
  }
}
