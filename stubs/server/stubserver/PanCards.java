package stubserver;

/**
 * Stand-in server endpoints: PanCards.
 */
final class PanCards {

    private PanCards() {
    }

    static void register() {
    }
}
