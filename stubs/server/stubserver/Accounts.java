package stubserver;

/**
 * Stand-in server endpoints: Accounts.
 */
final class Accounts {

    private Accounts() {
    }

    static void register() {
    }
}
