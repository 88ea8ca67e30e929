// Part of the stand-in of the staffing platform's server (see README).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stubserver.StubServer.err;
import static stubserver.StubServer.now;
import static stubserver.StubServer.o;

/**
 * The stand-in server's functions for the main window: Home (101, the home tab's data), the open cities
 * (140), messages and announcements (102, 18 read, 19 delete), certification (5006 types and rule, 5007
 * apply), the advert and recommendation pages (GET /adv/{n}, /recommend/{n}), and the play requests
 * "message" and "announcement" (the platform sends one).
 */
public class Home {

    public static void register(StubServer s) {
        // 101 home data: unreads (the member's unread messages), stations (the tenant's published jobs),
        // and the seeded adverts, recommends (their pages at this server's address) and activitys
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
                            && "published".equals(job.get("status").getAsString()) && !Staff.isPrivate(job)) {
                        stations++;
                    }
                }
            }
            return o("unreads", unreads, "stations", stations, "adverts", withAddress(s, s.arr("adverts"), "url"),
                    "recommends", withAddress(s, s.arr("recommends"), "content"), "activitys", s.arr("activitys"));
        });
        // the pages of the adverts (url) and recommends (content): the title, an advert's text, and a 分享
        // link calling the screens' page bridge shareInterface.share(title, content, url)
        for (String[] pages : new String[][]{{"adv", "adverts", "url"}, {"recommend", "recommends", "content"}}) {
            s.get(pages[0], req -> {
                for (JsonElement e : s.arr(pages[1])) {
                    JsonObject item = e.getAsJsonObject();
                    if (item.get(pages[2]).getAsString().equals(req.path)) {
                        String title = item.get("title").getAsString();
                        String text = pages[0].equals("adv") ? item.get("content").getAsString() : title;
                        return page(title, text, s.address() + req.path);
                    }
                }
                throw err("页面不存在");
            });
        }
        // 140 the open cities: cities (no parent) with status "1"
        s.fn(140, false, req -> {
            JsonArray cities = new JsonArray();
            for (JsonElement e : s.arr("areas")) {
                JsonObject a = e.getAsJsonObject();
                if ((!a.has("parent") || a.get("parent").isJsonNull()) && "1".equals(a.get("status").getAsString())) {
                    cities.add(o("id", a.get("id"), "name", a.get("name")));
                }
            }
            return o("areas", cities);
        });
        // 102 the member's messages (receiverRead as a boolean, newest first) and every announcement
        s.fn(102, false, req -> {
            long memberId = req.member().get("id").getAsLong();
            JsonArray messages = new JsonArray();
            for (JsonElement e : s.arr("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("memberId").getAsLong() == memberId) {
                    messages.add(o("id", m.get("id"), "title", m.get("title"), "content", m.get("content"),
                            "createDate", m.get("createDate"), "receiverRead", !unread(m.getAsJsonPrimitive("receiverRead"))));
                }
            }
            return o("messages", newestFirst(messages), "announcements", newestFirst(s.arr("announcements")));
        });
        // 18 marks the member's messages read: messageIds (comma separated); answers the messages marked
        s.fn(18, false, req -> {
            JsonArray read = new JsonArray();
            for (JsonObject m : ownMessages(s, req)) {
                m.addProperty("receiverRead", 1);
                read.add(m);
            }
            return o("messages", read);
        });
        // 19 deletes the member's messages: messageIds (comma separated); answers the ids deleted
        s.fn(19, false, req -> {
            JsonArray deleted = new JsonArray();
            for (JsonObject m : ownMessages(s, req)) {
                s.arr("messages").remove(m);
                deleted.add(m.get("id"));
            }
            return o("messageIds", deleted);
        });
        // 5006 the certification types and the rule
        s.fn(5006, false, req -> o("certificationRule", s.db.get("certificationRule"),
                "certification", o("certificationType", s.arr("certificationTypes"))));
        // 5007 the company applies for a certification type: certificationTypeId
        s.fn(5007, false, req -> {
            JsonObject type = StubServer.byId(s.arr("certificationTypes"), req.lng("certificationTypeId", -1));
            if (type == null) {
                throw err("认证方式不存在");
            }
            JsonObject application = o("id", s.nextId(), "tenantId", req.tenant().get("id"), "certificationType", type,
                    "createDate", now(), "status", "apply");
            s.arr("certifications").add(application);
            return o("certification", application);
        });
        // the platform sends a message to a member: mobile, title, content
        s.play("message", req -> {
            JsonObject member = Account.memberByPhone(s, req.need("mobile"));
            if (member == null) {
                throw err("没有该手机号的用户");
            }
            JsonObject m = o("id", s.nextId(), "memberId", member.get("id"), "title", req.need("title"),
                    "content", req.need("content"), "createDate", now(), "receiverRead", 0);
            s.arr("messages").add(m);
            return m;
        });
        // the platform publishes an announcement to everyone: title, content
        s.play("announcement", req -> {
            JsonObject a = o("id", s.nextId(), "title", req.need("title"), "content", req.need("content"),
                    "createDate", now());
            s.arr("announcements").add(a);
            return a;
        });
    }

    /** The logged-in member's messages among the ids of "messageIds"; none of them is an error. */
    private static List<JsonObject> ownMessages(StubServer s, StubServer.Req req) throws StubServer.Fail {
        long memberId = req.member().get("id").getAsLong();
        List<String> ids = Arrays.asList(req.need("messageIds").replace(" ", "").split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.arr("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("memberId").getAsLong() == memberId && ids.contains(m.get("id").getAsString())) {
                found.add(m);
            }
        }
        if (found.isEmpty()) {
            throw err("消息不存在");
        }
        return found;
    }

    /** A copy of the items whose path under key is made an address of this server. */
    private static JsonArray withAddress(StubServer s, JsonArray items, String key) {
        JsonArray copy = items.deepCopy();
        copy.forEach(e -> e.getAsJsonObject().addProperty(key, s.address() + e.getAsJsonObject().get(key).getAsString()));
        return copy;
    }

    /** A plain HTML page with the title, the text and a 分享 link to the page bridge. */
    private static StubServer.Raw page(String title, String text, String url) {
        String share = "shareInterface.share(" + new JsonPrimitive(title) + "," + new JsonPrimitive(text) + ","
                + new JsonPrimitive(url) + ")";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                + "<script>function share(){" + share + ";}</script></head><body><h3>" + title + "</h3><p>" + text
                + "</p><a href=\"javascript:share()\">分享</a></body></html>";
        return new StubServer.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** A copy of the array sorted by createDate, newest first. */
    private static JsonArray newestFirst(JsonArray items) {
        List<JsonElement> list = new ArrayList<>();
        items.forEach(list::add);
        list.sort((a, b) -> b.getAsJsonObject().get("createDate").getAsString()
                .compareTo(a.getAsJsonObject().get("createDate").getAsString()));
        JsonArray sorted = new JsonArray();
        list.forEach(sorted::add);
        return sorted;
    }


    /** receiverRead is 0/1 (the app's MessageBean reads it as a boolean, so true/false counts too). */
    private static boolean unread(JsonPrimitive read) {
        return read.isBoolean() ? !read.getAsBoolean() : read.getAsInt() == 0;
    }
}
