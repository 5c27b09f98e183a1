package stubserver;

/**
 * Stand-in server endpoints: Payouts.
 */
final class Payouts {

    private Payouts() {
    }

    static void register() {
    }
}
