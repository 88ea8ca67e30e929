package stubserver;

/**
 * The stand-in server's functions for: Staff.
 */
public class Staff {

    public static void register(StubServer s) {
    }
}
