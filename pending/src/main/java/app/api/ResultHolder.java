package app.api;

/** Holds a call result. */
public class ResultHolder<T extends Result> {
  public ResultHolder() {
  }
  protected ResultHolder(T result) {
    this.result = result;
  }

  private Result result;

  /** Returns the held result. */
  protected final T getResult() {
    // Unchecked cast; setResult only accepts T, so the stored value is a T or null.
    return (T) result;
  }

  /** Sets the held result. */
  public final void setResult(T r) {
    this.result = r;
  }

}
