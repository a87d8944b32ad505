package rd;

/**
 * Interface with a single method b; the shared instance a stands for elements that have no source.
 */
public interface s0_2 {

    // Shared instance for elements that have no source.
    s0_2 a = new s0_2() {
        @Override
        public final void b() {}

        @Override
        public final String toString() {
            return "NO_SOURCE";
        }
    };

    void b();
}
