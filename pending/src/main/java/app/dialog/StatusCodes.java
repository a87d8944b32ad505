/*
 * Defines the status value SUCCESS as zero.
 */
package app.dialog;

public final class StatusCodes extends com.google.android.gms.common.c_2 {
  public static final int SUCCESS;

  static {
    // Because it is assigned here, SUCCESS is not a compile-time constant and is read at runtime.
    SUCCESS = 0;
  }
}
