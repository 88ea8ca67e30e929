package stubserver;

/**
 * The stand-in server's functions for: Publish.
 */
public class Publish {

    public static void register(StubServer s) {
    }
}
