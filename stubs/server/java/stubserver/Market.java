// Part of the stand-in of the staffing platform's server (see README).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.StubServer.byId;
import static stubserver.StubServer.err;
import static stubserver.StubServer.now;
import static stubserver.StubServer.o;

/**
 * The stand-in server's functions for the job market (133 the open jobs of every employer, 134 a job
 * in full, 138 the job categories of a city, 139 the communities of a district)
 * and the feedback posts (131 the posts, 35 a like, 132 a post's replies, 36 a reply, 37 a new post).
 * Posts live in "feedbacks" {id, memberId or workerId, content, photographs, createDate, hit}, their
 * replies in "feedbackReplies" {id, feedbackId, rootId (the top reply answered, else null), memberId
 * or workerId, replyToAuthor, content, createDate}.
 */
public class Market {

    public static void register(StubServer s) {
        // 133 the market: published, not private jobs of all employers, those with a bid for today first
        // (higher amount first), then newest first, filtered by what
        // is sent (areaId a city or a district, communityId, jobcategoryId, jobTypeId, beginDate and
        // endDate overlapping the job's days, title contained), one page (pageNumber, pageSize)
        s.fn(133, false, req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject job : openJobs(s)) {
                if (inArea(s, job, req.lng("areaId", 0)) && is(job, "communityId", req.lng("communityId", 0))
                        && is(job.getAsJsonObject("jobCategory"), "id", req.lng("jobcategoryId", 0))
                        && is(job.getAsJsonObject("jobType"), "id", req.lng("jobTypeId", 0))
                        && (req.str("beginDate") == null || text(job, "endDate").compareTo(req.str("beginDate")) >= 0)
                        && (req.str("endDate") == null || text(job, "beginDate").compareTo(req.str("endDate")) <= 0)
                        && (req.str("title") == null || text(job, "title").contains(req.str("title").trim()))) {
                    found.add(job);
                }
            }
            found.sort(Comparator.comparing(Market::bidToday).reversed().thenComparing(NEWEST));
            JsonArray rows = new JsonArray();
            for (JsonObject job : req.page(found)) {
                JsonObject tenant = tenant(s, job);
                int accept = workers(s, job, "accept", "complete");
                JsonObject row = o("id", job.get("id"), "title", job.get("title"), "createDate", job.get("createDate"),
                        "salary", job.get("salary"), "salaryUnit", job.get("salaryUnit"), "numbers", job.get("numbers"),
                        "insurance", job.get("insurance"), "bidding", job.get("bidding"), "accept", accept,
                        "insufficiency", job.get("numbers").getAsInt() - accept, "logo", tenant.get("logo"),
                        "name", tenant.get("name"), "description", tenant.get("description"),
                        "certification", certified(tenant), "earnest", tenant.get("earnest"),
                        "sincerity", tenant.get("sincerity"), "onlineSettle", tenant.get("onlineSettle"),
                        "score", tenant.get("score").getAsString());
                rows.add(row);
            }
            return o("jobs", rows);
        });
        // 134 a job in full (jobId), with its company, sign-ups and hires
        s.fn(134, false, req -> {
            JsonObject job = byId(s.arr("jobs"), req.lng("jobId", 0));
            if (job == null) {
                throw err("职位不存在");
            }
            JsonObject tenant = tenant(s, job);
            JsonObject view = job.deepCopy();
            int accept = workers(s, job, "accept", "complete");
            view.addProperty("sign", workers(s, job, "signup"));
            view.addProperty("accept", accept);
            view.addProperty("insufficiency", job.get("numbers").getAsInt() - accept);
            view.add("tenant", o("id", tenant.get("id"), "name", tenant.get("name"), "logo", tenant.get("logo"),
                    "sincerity", tenant.get("sincerity"), "onlineSettle", tenant.get("onlineSettle"),
                    "score", tenant.get("score").getAsString(), "evaluations", tenant.get("evaluations"),
                    "negative", tenant.get("negative"), "moderate", tenant.get("moderate"),
                    "positive", tenant.get("positive"), "certification", certified(tenant)));
            return o("job", view);
        });
        // 138 the categories of the market's jobs in a city (areaId; 0 for every city)
        s.fn(138, false, req -> {
            Map<Long, JsonElement> categories = new TreeMap<>();
            for (JsonObject job : openJobs(s)) {
                if (inArea(s, job, req.lng("areaId", 0))) {
                    JsonObject c = job.getAsJsonObject("jobCategory");
                    if (c != null) {
                        categories.put(c.get("id").getAsLong(), o("id", c.get("id"), "name", c.get("name")));
                    }
                }
            }
            return o("jobcategorys", array(categories));
        });
        // 139 the communities of a district (areaId)
        s.fn(139, false, req -> {
            JsonObject area = byId(s.arr("areas"), req.lng("areaId", 0));
            if (area == null) {
                throw err("区域不存在");
            }
            return o("communities", area.has("communities") ? area.get("communities") : new JsonArray());
        });
        // 131 the feedback posts, newest first, one page (pageNumber, pageSize)
        s.fn(131, false, req -> {
            List<JsonObject> posts = new ArrayList<>();
            s.arr("feedbacks").forEach(e -> posts.add(e.getAsJsonObject()));
            posts.sort(NEWEST);
            JsonArray rows = new JsonArray();
            for (JsonObject post : req.page(posts)) {
                JsonObject row = o("id", post.get("id"), "content", post.get("content"), "author", author(s, post),
                        "member", member(s, post), "createDate", post.get("createDate"), "hit", post.get("hit"),
                        "reply", replies(s, post, false).size(), "photographs", post.get("photographs"));
                List<JsonObject> top = replies(s, post, true);
                for (int i = 0; i < top.size() && i < 2; i++) {
                    row.add(i == 0 ? "replyfc" : "replysc", reply(s, top.get(i), false));
                }
                rows.add(row);
            }
            return o("feedbacks", rows);
        });
        // 35 a like of a post (feedbackId)
        s.fn(35, false, req -> {
            JsonObject post = post(s, req);
            post.addProperty("hit", post.get("hit").getAsInt() + 1);
            return o("hit", post.get("hit"));
        });
        // 132 a post's replies (feedbackId), newest first, each with the replies to it; one page
        s.fn(132, false, req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject r : req.page(replies(s, post(s, req), true))) {
                rows.add(reply(s, r, true));
            }
            return o("replys", rows);
        });
        // 36 a reply of the member to a post (feedbackId, content) or, with replyId, under that reply,
        // addressed to toAuthor or to the member memberId
        s.fn(36, false, req -> {
            JsonObject post = post(s, req);
            String content = req.need("content");
            JsonObject reply = o("id", s.nextId(), "feedbackId", post.get("id"), "rootId", null,
                    "memberId", req.member().get("id"), "replyToAuthor", null, "content", content,
                    "createDate", now());
            if (req.str("replyId") != null) {
                JsonObject root = byId(s.arr("feedbackReplies"), req.lng("replyId", 0));
                if (root == null || root.get("feedbackId").getAsLong() != post.get("id").getAsLong()) {
                    throw err("评论不存在");
                }
                reply.add("rootId", root.get("id"));
                String to = req.str("toAuthor");
                if (to == null && req.str("memberId") != null) {
                    long id = req.lng("memberId", 0);
                    to = byId(s.arr("members"), id) != null ? author(s, o("memberId", id)) : author(s, o("workerId", id));
                }
                reply.addProperty("replyToAuthor", to);
            }
            s.arr("feedbackReplies").add(reply);
            return o("reply", reply(s, reply, false));
        });
        // 37 a new post of the member: content and/or photographs (uploaded urls joined with commas)
        s.fn(37, false, req -> {
            String content = req.str("content") == null ? "" : req.str("content");
            String urls = req.str("photographs") == null ? "" : req.str("photographs").trim();
            if (content.trim().isEmpty() && urls.isEmpty()) {
                throw err("请填写发布内容");
            }
            JsonArray photos = new JsonArray();
            for (String url : urls.isEmpty() ? new String[0] : urls.split(",")) {
                photos.add(o("source", url, "large", url, "medium", url, "thumbnail", url));
            }
            JsonObject post = o("id", s.nextId(), "memberId", req.member().get("id"), "content", content,
                    "photographs", photos, "createDate", now(), "hit", 0);
            s.arr("feedbacks").add(post);
            return o("feedback", post);
        });
    }

    /** Newest createDate first, then the higher id. */
    static final Comparator<JsonObject> NEWEST = Comparator.<JsonObject, String>comparing(o -> text(o, "createDate"))
            .thenComparing(o -> o.get("id").getAsLong()).reversed();

    /** The sum of the job's bids dated today, 0 without a bid. */
    static long bidToday(JsonObject job) {
        long sum = 0;
        for (JsonElement bid : job.getAsJsonArray("bids")) {
            if (text(bid.getAsJsonObject(), "date").equals(java.time.LocalDate.now().toString())) {
                sum += bid.getAsJsonObject().get("amount").getAsLong();
            }
        }
        return sum;
    }

    /** The jobs the market shows: published and not private. */
    static List<JsonObject> openJobs(StubServer s) {
        List<JsonObject> jobs = new ArrayList<>();
        for (JsonElement e : s.arr("jobs")) {
            JsonObject job = e.getAsJsonObject();
            if ("published".equals(text(job, "status")) && !Staff.isPrivate(job)) {
                jobs.add(job);
            }
        }
        return jobs;
    }

    /** areaId 0, the job's district, or the city of its district. */
    static boolean inArea(StubServer s, JsonObject job, long areaId) {
        if (areaId == 0 || job.get("areaId").getAsLong() == areaId) {
            return true;
        }
        JsonObject district = byId(s.arr("areas"), job.get("areaId").getAsLong());
        return district != null && !district.get("parent").isJsonNull() && district.get("parent").getAsLong() == areaId;
    }

    /** A filter value of 0 (not sent) lets everything through. */
    static boolean is(JsonObject o, String key, long value) {
        return value == 0 || (o != null && o.has(key) && o.get(key).getAsLong() == value);
    }

    static String text(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static JsonArray array(Map<Long, JsonElement> byId) {
        JsonArray a = new JsonArray();
        byId.values().forEach(a::add);
        return a;
    }

    /** The company of the job's employer. */
    static JsonObject tenant(StubServer s, JsonObject job) {
        JsonObject tenant = s.tenantById(job.get("tenantId").getAsLong());
        if (tenant == null) {
            throw new IllegalStateException("no tenant " + job.get("tenantId"));
        }
        return tenant;
    }

    static int certified(JsonObject tenant) {
        return "authority".equals(text(tenant, "status")) ? 1 : 0;
    }

    /** How many of the job's workers have one of the statuses. */
    static int workers(StubServer s, JsonObject job, String... statuses) {
        int n = 0;
        for (JsonElement e : s.arr("stations")) {
            JsonObject st = e.getAsJsonObject();
            if (st.get("jobId").getAsLong() == job.get("id").getAsLong() && List.of(statuses).contains(text(st, "status"))) {
                n++;
            }
        }
        return n;
    }

    static JsonObject post(StubServer s, StubServer.Req req) throws StubServer.Fail {
        JsonObject post = byId(s.arr("feedbacks"), req.lng("feedbackId", 0));
        if (post == null) {
            throw err("吐槽不存在");
        }
        return post;
    }

    /** A post's replies: all of them, or only the top ones (newest first). */
    static List<JsonObject> replies(StubServer s, JsonObject post, boolean topOnly) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.arr("feedbackReplies")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("feedbackId").getAsLong() == post.get("id").getAsLong() && (!topOnly || r.get("rootId").isJsonNull())) {
                list.add(r);
            }
        }
        list.sort(NEWEST);
        return list;
    }

    /** A reply as the app reads it (ReplyBean); a top reply with its children, oldest first. */
    static JsonObject reply(StubServer s, JsonObject r, boolean withChildren) {
        JsonObject view = o("id", r.get("id"), "content", r.get("content"), "createDate", r.get("createDate"),
                "author", author(s, r), "replyToAuthor", r.get("replyToAuthor"), "member", member(s, r));
        if (withChildren) {
            JsonArray children = new JsonArray();
            for (JsonElement e : s.arr("feedbackReplies")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.get("rootId").isJsonNull() && c.get("rootId").getAsLong() == r.get("id").getAsLong()) {
                    children.add(reply(s, c, false));
                }
            }
            view.add("children", children);
        }
        return view;
    }

    /** The name shown for a post's or reply's writer: the company's short name or the worker's nickname. */
    static String author(StubServer s, JsonObject o) {
        if (o.has("memberId")) {
            JsonObject tenant = company(byId(s.arr("members"), o.get("memberId").getAsLong()));
            return tenant == null ? "" : text(tenant, "shortName");
        }
        return text(byId(s.arr("workers"), o.get("workerId").getAsLong()), "nickname");
    }

    /** The writer as a MemberBean: a member with its company, or a worker (servant) under its own id. */
    static JsonObject member(StubServer s, JsonObject o) {
        if (o.has("memberId")) {
            JsonObject m = byId(s.arr("members"), o.get("memberId").getAsLong());
            JsonObject t = company(m);
            return o("id", m.get("id"), "tenant", t == null ? null : o("id", t.get("id"), "name", t.get("name"),
                    "shortName", t.get("shortName"), "logo", t.get("logo")));
        }
        JsonObject w = byId(s.arr("workers"), o.get("workerId").getAsLong());
        return o("id", w.get("id"), "servant", o("id", w.get("id"), "nickname", w.get("nickname"),
                "headPhoto", w.get("headPhoto")));
    }

    /** The member's company; null while the member has not filled it in. */
    static JsonObject company(JsonObject member) {
        JsonElement t = member.get("tenant");
        return t != null && t.isJsonObject() ? t.getAsJsonObject() : null;
    }
}
