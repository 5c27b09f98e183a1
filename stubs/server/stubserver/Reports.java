package stubserver;

/**
 * Stand-in server endpoints: Reports.
 */
final class Reports {

    private Reports() {
    }

    static void register() {
    }
}
