/*
 * Works the same way as NavigationObserver but has four branches. On every change it passes
 * handler to Intrinsics.checkNotNullParameter and then calls handler.invoke with the unmodified
 * value, after reading ProductDetailFragment.DEFAULT_POSITION.
 */
package app.productdetail.ui;

import androidx.lifecycle.Observer;

import functions.Function1;
import app.service.Intrinsics;

/** Observer that forwards each value to the wrapped function; {@code kind} tells the call sites apart. */
public final class ResultObserver implements Observer {
  public final int kind;

  /**
   * The single function that receives each value. It is final, so a different target needs a new
   * observer.
   */
  public final Function1 handler;

  public ResultObserver(int kind, Function1 handler) {
    this.kind = kind;
    this.handler = handler;
  }

  @Override
  public final void onChanged(Object value) {
    // Kinds 0, 1 and 2, and any other value such as 3 or -1, run identical steps, so kind does not
    // change behavior here.
    switch(this.kind) {
      case 0:
        {
          int position = ProductDetailFragment.DEFAULT_POSITION;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      case 1:
        {
          int position = ProductDetailFragment.DEFAULT_POSITION;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      case 2:
        {
          int position = ProductDetailFragment.DEFAULT_POSITION;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);
          break;
        }

      default:
        {
          int position = ProductDetailFragment.DEFAULT_POSITION;
          Function1 callback = this.handler;

          Intrinsics.checkNotNullParameter(callback, "$tmp0");

          callback.invoke(value);

          break;
        }
    }
  }
}
