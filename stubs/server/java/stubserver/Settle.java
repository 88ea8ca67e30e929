package stubserver;

/**
 * The stand-in server's functions for: Settle.
 */
public class Settle {

    public static void register(StubServer s) {
    }
}
