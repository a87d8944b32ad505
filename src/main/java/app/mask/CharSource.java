/*
 * A Serializable source that supplies one Character through getCharacter.
 */
package app.mask;

import java.io.Serializable;

public interface CharSource extends Serializable {
    Character getCharacter();
}
