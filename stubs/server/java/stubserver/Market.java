package stubserver;

/**
 * The stand-in server's functions for: Market.
 */
public class Market {

    public static void register(StubServer s) {
    }
}
