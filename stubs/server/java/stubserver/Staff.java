// Part of the stand-in of the staffing platform's server (see README).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.byId;
import static stubserver.StubServer.err;
import static stubserver.StubServer.now;
import static stubserver.StubServer.o;

/**
 * The stand-in server's functions for: Staff (a company's dedicated staff, its private jobs and
 * hiring the dedicated staff for them). Dedicated staff live in `employments` {id, tenantId, workerId,
 * createDate}; private jobs are jobs with "private": true (and their dates in "jobDates"); a hired
 * worker is a station of the job.
 */
public class Staff {

    public static void register(StubServer s) {
        // 118 the company's dedicated staff: employments [{id, onStation, servant}]
        s.fn(118, false, req -> {
            JsonArray list = new JsonArray();
            long tenantId = tenantId(req);
            for (JsonObject e : employments(s, tenantId)) {
                long workerId = e.get("workerId").getAsLong();
                list.add(o("id", e.get("id"), "onStation", onStation(s, tenantId, workerId),
                        "servant", byId(s.arr("workers"), workerId)));
            }
            return o("employments", list);
        });
        // 141 workers whose name or phone holds searchValue, paged: searchEmployments with the
        // company's employmentId (null when not dedicated staff)
        s.fn(141, false, req -> {
            String value = req.str("searchValue") == null ? "" : req.str("searchValue").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.arr("workers")) {
                JsonObject w = e.getAsJsonObject();
                if (w.get("fullName").getAsString().contains(value) || w.get("memberMobile").getAsString().contains(value)) {
                    JsonObject employment = employment(s, tenantId(req), w.get("id").getAsLong());
                    found.add(o("employmentId", employment == null ? JsonNull.INSTANCE : employment.get("id"),
                            "servantId", w.get("id"), "headPhoto", w.get("headPhoto"), "fullName", w.get("fullName"),
                            "score", w.get("score"), "mobile", w.get("memberMobile")));
                }
            }
            return o("searchEmployments", StubServer.toArray(req.page(found)));
        });
        // 27 adds a dedicated staff member: servantId, or the worker's mobile, fullName and idcard;
        // answers message + {"employmentId"}
        s.fn(27, false, req -> {
            authorized(req);
            JsonObject worker;
            if (req.str("servantId") != null) {
                worker = byId(s.arr("workers"), req.lng("servantId", -1));
                if (worker == null) {
                    throw err("员工不存在");
                }
            } else {
                worker = null;
                String mobile = req.need("mobile");
                String fullName = req.need("fullName");
                String idcard = req.need("idcard");
                for (JsonElement e : s.arr("workers")) {
                    JsonObject w = e.getAsJsonObject();
                    if (w.get("memberMobile").getAsString().equals(mobile) && w.get("fullName").getAsString().equals(fullName)
                            && w.get("idcard").getAsString().equalsIgnoreCase(idcard)) {
                        worker = w;
                    }
                }
                if (worker == null) {
                    throw err("未找到该员工，请核对姓名、手机号和身份证号");
                }
            }
            long tenantId = tenantId(req);
            if (employment(s, tenantId, worker.get("id").getAsLong()) != null) {
                throw err("该员工已是专用员工");
            }
            long id = s.nextId();
            s.arr("employments").add(o("id", id, "tenantId", tenantId, "workerId", worker.get("id"), "createDate", now()));
            return success("添加成功", o("employmentId", id));
        });
        // 28 removes dedicated staff: employmentIds "id,id"
        s.fn(28, false, req -> {
            authorized(req);
            List<JsonObject> removed = new ArrayList<>();
            for (String id : req.need("employmentIds").split(",")) {
                removed.add(ownEmployment(s, req, id));
            }
            removed.forEach(e -> s.arr("employments").remove(e));
            return new JsonPrimitive("删除成功");
        });
        // 120 the company's private jobs, newest first, paged: jobs [JobDetailBean + accept]
        s.fn(120, false, req -> {
            List<JsonObject> jobs = new ArrayList<>();
            for (JsonElement e : s.arr("jobs")) {
                JsonObject job = e.getAsJsonObject();
                if (isPrivate(job) && job.get("tenantId").getAsLong() == tenantId(req)) {
                    JsonObject view = job.deepCopy();
                    view.addProperty("accept", hired(s, job.get("id").getAsLong()));
                    jobs.add(0, view);
                }
            }
            return o("jobs", StubServer.toArray(req.page(jobs)));
        });
        // 29 creates a private job: title, beginDate, endDate, beginTime, endTime, numbers, jobDates
        // "yyyy-MM-dd,...", insuranceTypeId; answers message + {"jobId"}
        s.fn(29, false, req -> {
            authorized(req);
            String title = req.need("title");
            String begin = LocalDate.parse(req.need("beginDate")).toString();
            String end = LocalDate.parse(req.need("endDate")).toString();
            if (req.lng("numbers", 0) <= 0) {
                throw err("人数至少为1");
            }
            JsonObject insurance = byId(s.arr("insuranceTypes"), req.lng("insuranceTypeId", -1));
            if (insurance == null) {
                throw err("请选择保险类型");
            }
            JsonArray dates = new JsonArray();
            for (String d : req.need("jobDates").split(",")) {
                dates.add(LocalDate.parse(d.trim()).toString());
            }
            String beginTime = req.str("beginTime") == null ? "" : req.str("beginTime");
            String endTime = req.str("endTime") == null ? "" : req.str("endTime");
            long id = s.nextId();
            s.arr("jobs").add(o("id", id, "tenantId", tenantId(req), "private", true, "title", title,
                    "createDate", now(), "numbers", req.lng("numbers", 0), "beginDate", begin, "endDate", end,
                    "timeArea", beginTime.isEmpty() || endTime.isEmpty() ? "" : beginTime + "-" + endTime,
                    "jobDates", dates, "insurance", 1, "insuranceType", insurance.deepCopy(), "status", "published",
                    "settleAmount", 0, "bids", new JsonArray()));
            return success("创建成功", o("jobId", id));
        });
        // 125 the company's dedicated staff with their station on a private job: exclusiveEmployments
        // [{employmentId, fullName, headPhoto, mobile, stationId, status, score}], accept (hired count)
        s.fn(125, false, req -> {
            JsonObject job = ownPrivateJob(s, req);
            JsonArray list = new JsonArray();
            for (JsonObject e : employments(s, tenantId(req))) {
                list.add(hireRow(s, e, job));
            }
            return o("exclusiveEmployments", list, "accept", hired(s, job.get("id").getAsLong()));
        });
        // 33 hires dedicated staff for a private job: jobId, employmentIds "id,id"; each becomes a
        // station accepted for the job's dates; answers message + {"exclusiveEmployments"} of the hired
        s.fn(33, false, req -> {
            JsonObject job = ownPrivateJob(s, req);
            List<JsonObject> chosen = new ArrayList<>();
            for (String id : req.need("employmentIds").split(",")) {
                JsonObject e = ownEmployment(s, req, id);
                if (station(s, job.get("id").getAsLong(), e.get("workerId").getAsLong()) != null) {
                    throw err(byId(s.arr("workers"), e.get("workerId").getAsLong()).get("fullName").getAsString() + "已录用");
                }
                chosen.add(e);
            }
            JsonArray list = new JsonArray();
            for (JsonObject e : chosen) {
                s.arr("stations").add(o("id", s.nextId(), "jobId", job.get("id"), "workerId", e.get("workerId"),
                        "status", "accept", "dove", "false", "createDate", now(), "regular", false,
                        "employDates", job.get("jobDates").deepCopy(), "settleAmount", 0, "settleAmountDate", null));
                list.add(hireRow(s, e, job));
            }
            return success("录用成功", o("exclusiveEmployments", list));
        });
    }

    /** The logged-in member's company; a member who has not filled it in yet has none. */
    private static long tenantId(StubServer.Req req) throws StubServer.Fail {
        JsonElement tenant = req.member().get("tenant");
        if (tenant == null || !tenant.isJsonObject()) {
            throw err("请先完善企业信息");
        }
        return tenant.getAsJsonObject().get("id").getAsLong();
    }

    /** Managing dedicated staff and private jobs needs a company the platform has certified. */
    private static void authorized(StubServer.Req req) throws StubServer.Fail {
        tenantId(req);
        if (!"authority".equals(req.tenant().get("status").getAsString())) {
            throw err("企业认证通过后才能操作");
        }
    }

    /** A success whose message the app reads before the result (SimpleDataListenner joins them). */
    private static StubServer.Raw success(String message, JsonObject result) {
        return StubServer.Raw.json(o("type", "success", "message", message, "result", result));
    }


    private static List<JsonObject> employments(StubServer s, long tenantId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.arr("employments")) {
            if (e.getAsJsonObject().get("tenantId").getAsLong() == tenantId) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject employment(StubServer s, long tenantId, long workerId) {
        for (JsonObject e : employments(s, tenantId)) {
            if (e.get("workerId").getAsLong() == workerId) {
                return e;
            }
        }
        return null;
    }

    private static JsonObject ownEmployment(StubServer s, StubServer.Req req, String id) throws StubServer.Fail {
        JsonObject e = null;
        try {
            e = byId(s.arr("employments"), Long.parseLong(id.trim()));
        } catch (NumberFormatException ignored) {
        }
        if (e == null || e.get("tenantId").getAsLong() != tenantId(req)) {
            throw err("专用员工不存在");
        }
        return e;
    }

    static boolean isPrivate(JsonObject job) {
        return job.has("private") && job.get("private").getAsBoolean();
    }

    private static JsonObject ownPrivateJob(StubServer s, StubServer.Req req) throws StubServer.Fail {
        JsonObject job = byId(s.arr("jobs"), req.lng("jobId", -1));
        if (job == null || !isPrivate(job) || job.get("tenantId").getAsLong() != tenantId(req)) {
            throw err("职位不存在");
        }
        return job;
    }

    private static JsonObject station(StubServer s, long jobId, long workerId) {
        for (JsonElement e : s.arr("stations")) {
            JsonObject st = e.getAsJsonObject();
            if (st.get("jobId").getAsLong() == jobId && st.get("workerId").getAsLong() == workerId) {
                return st;
            }
        }
        return null;
    }

    /** The job's hired workers (accepted or completed stations). */
    private static int hired(StubServer s, long jobId) {
        int n = 0;
        for (JsonElement e : s.arr("stations")) {
            JsonObject st = e.getAsJsonObject();
            if (st.get("jobId").getAsLong() == jobId && !"signup".equals(st.get("status").getAsString())) {
                n++;
            }
        }
        return n;
    }

    /** Whether the worker is at work today on one of the company's jobs. */
    private static boolean onStation(StubServer s, long tenantId, long workerId) {
        String today = LocalDate.now().toString();
        for (JsonElement e : s.arr("stations")) {
            JsonObject st = e.getAsJsonObject();
            JsonObject job = byId(s.arr("jobs"), st.get("jobId").getAsLong());
            if (st.get("workerId").getAsLong() == workerId && "accept".equals(st.get("status").getAsString())
                    && job != null && job.get("tenantId").getAsLong() == tenantId
                    && st.getAsJsonArray("employDates").contains(new JsonPrimitive(today))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject hireRow(StubServer s, JsonObject employment, JsonObject job) {
        JsonObject w = byId(s.arr("workers"), employment.get("workerId").getAsLong());
        JsonObject st = station(s, job.get("id").getAsLong(), w.get("id").getAsLong());
        return o("employmentId", employment.get("id"), "fullName", w.get("fullName"), "headPhoto", w.get("headPhoto"),
                "mobile", w.get("memberMobile"), "stationId", st == null ? JsonNull.INSTANCE : st.get("id"),
                "status", st == null ? JsonNull.INSTANCE : st.get("status"), "score", w.get("score"));
    }
}
