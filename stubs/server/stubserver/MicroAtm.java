package stubserver;

/**
 * Stand-in server endpoints: MicroAtm.
 */
final class MicroAtm {

    private MicroAtm() {
    }

    static void register() {
    }
}
