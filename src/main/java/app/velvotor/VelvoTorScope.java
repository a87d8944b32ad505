/*
 * Scope of a fetched ID, with each constant carrying a string value returned by getValue.
 */
package app.velvotor;

public enum VelvoTorScope {
    UNKNOWN(""),
    APP("app"),
    DEVELOPER("developer");
    
    private final String value;

    private VelvoTorScope(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
