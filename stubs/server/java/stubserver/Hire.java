package stubserver;

/**
 * The stand-in server's functions for: Hire.
 */
public class Hire {

    public static void register(StubServer s) {
    }
}
