package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static stubserver.StubServer.o;

/**
 * The stand-in server's functions for: Home (101, the home tab's data).
 */
public class Home {

    public static void register(StubServer s) {
        // 101 home data: unreads (the member's unread messages), stations (the tenant's published jobs),
        // and the seeded adverts, recommends and activitys
        s.fn(101, false, req -> {
            long memberId = req.member().get("id").getAsLong();
            int unreads = 0;
            for (JsonElement e : s.arr("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("memberId").getAsLong() == memberId && unread(m.getAsJsonPrimitive("receiverRead"))) {
                    unreads++;
                }
            }
            // a member who has not filled in the company yet has no tenant, so no jobs
            JsonElement tenant = req.member().get("tenant");
            int stations = 0;
            if (tenant != null && tenant.isJsonObject()) {
                long tenantId = tenant.getAsJsonObject().get("id").getAsLong();
                for (JsonElement e : s.arr("jobs")) {
                    JsonObject job = e.getAsJsonObject();
                    if (job.has("tenantId") && !job.get("tenantId").isJsonNull()
                            && job.get("tenantId").getAsLong() == tenantId
                            && "published".equals(job.get("status").getAsString())) {
                        stations++;
                    }
                }
            }
            return o("unreads", unreads, "stations", stations, "adverts", s.arr("adverts"),
                    "recommends", s.arr("recommends"), "activitys", s.arr("activitys"));
        });
    }

    /** receiverRead is 0/1 (the app's MessageBean reads it as a boolean, so true/false counts too). */
    private static boolean unread(JsonPrimitive read) {
        return read.isBoolean() ? !read.getAsBoolean() : read.getAsInt() == 0;
    }
}
