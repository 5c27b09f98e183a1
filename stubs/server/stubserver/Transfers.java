package stubserver;

/**
 * Stand-in server endpoints: Transfers.
 */
final class Transfers {

    private Transfers() {
    }

    static void register() {
    }
}
