/*
 * Immutable value holding a response status and the wait in milliseconds before the next request.
 * Equality, hash and string form are built from both fields, and status must not be null.
 */
package transport.backend;

final class AutoValue_BackendResponse extends BackendResponse {
    private final long nextRequestWaitMillis;
    private final ResponseStatus status;

    AutoValue_BackendResponse(ResponseStatus status, long nextRequestWaitMillis) {
        // Rejecting a null status here matters because equals and hashCode call methods on it
        // without null guards.
        if (status == null) {
            throw new NullPointerException("Null status");
        }
        this.status = status;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    @Override
    public final long getNextRequestWaitMillis() {
        return this.nextRequestWaitMillis;
    }

    @Override
    public final ResponseStatus getStatus() {
        return this.status;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof BackendResponse) {
            BackendResponse backendResponse = (BackendResponse) obj;
            return this.status.equals(backendResponse.getStatus()) && this.nextRequestWaitMillis == backendResponse.getNextRequestWaitMillis();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = (this.status.hashCode() ^ 1000003) * 1000003;
        long waitMillis = this.nextRequestWaitMillis;
        // Folds the 64-bit wait into 32 bits the way Long.hashCode does: for example, 1L<<32 xors
        // to high word 1 and low word 0, so the cast yields 1.
        return ((int) (waitMillis ^ (waitMillis >>> 32))) ^ hashCode;
    }

    @Override
    public final String toString() {
        StringBuilder builder = android.support.v4.media.b_2.c("BackendResponse{status=");
        builder.append(this.status);
        builder.append(", nextRequestWaitMillis=");
        builder.append(this.nextRequestWaitMillis);
        builder.append("}");
        return builder.toString();
    }
}
