package app.api;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

/** A result that can be awaited. */
public abstract class PendingResult<R extends Result> {

  public interface StatusCallback {
    void onResult(Status status);
  }

  /**
   * Returns the result as the base Result type, not as R.
   */
  public abstract Result await(TimeUnit unit);
}
