/*
 * Interface with no methods that holds one shared empty instance in a.
 */
package rd;

public interface t0_2 {

    t0_2 a = new t0_2() {};
}
