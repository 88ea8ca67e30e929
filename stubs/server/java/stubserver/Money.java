package stubserver;

/**
 * The stand-in server's functions for: Money.
 */
public class Money {

    public static void register(StubServer s) {
    }
}
