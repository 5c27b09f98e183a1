package stubserver;

/**
 * Stand-in server endpoints: Recharges.
 */
final class Recharges {

    private Recharges() {
    }

    static void register() {
    }
}
