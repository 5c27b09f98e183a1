package stubserver;

/**
 * Stand-in server endpoints: Aeps.
 */
final class Aeps {

    private Aeps() {
    }

    static void register() {
    }
}
