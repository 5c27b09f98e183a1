package stubserver;

/**
 * Stand-in server endpoints: Home.
 */
final class Home {

    private Home() {
    }

    static void register() {
    }
}
