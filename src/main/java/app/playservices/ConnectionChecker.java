/*
 * Declares a single yes-or-no query, isConnected, for implementations to answer.
 */
package app.playservices;

public interface ConnectionChecker {
    boolean isConnected();
}
