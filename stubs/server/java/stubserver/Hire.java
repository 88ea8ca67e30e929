// Part of the stand-in of the staffing platform's server (see README).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.byId;
import static stubserver.StubServer.err;
import static stubserver.StubServer.now;
import static stubserver.StubServer.o;

/**
 * The stand-in server's functions for hiring (the employer's jobs with their sign-ups, hired workers
 * and no-shows, a worker's profile) and for my published jobs and the ranking bid:
 * 115, 142, 116, 26, 143, 117, 5014, 119, 30, 113, 25, 114, 5008, 5009; play "signup".
 */
public class Hire {


    public static void register(StubServer s) {
        // 115 the company's jobs open to sign-up (not canceled, not private) with their counts
        s.fn(115, false, req -> o("jobs", page(s, req, jobs(s, req, "open"))));
        // 142 the employer marks a job full: no more sign-ups
        s.fn(142, false, req -> {
            JsonObject job = ownJob(s, req, req.lng("jobId", 0));
            job.addProperty("status", "full");
            return jobView(s, job);
        });
        // 116 a job's sign-ups
        s.fn(116, false, req -> {
            JsonObject job = ownJob(s, req, req.lng("jobId", 0));
            JsonArray list = new JsonArray();
            for (JsonObject station : stations(s, job.get("id").getAsLong())) {
                if (station.get("status").getAsString().equals("signup")) {
                    list.add(enrolledView(s, station, job));
                }
            }
            return o("stations", list);
        });
        // 26 hires sign-ups: for the days sent (employDates "yyyy-MM-dd,..."), else for the days they
        // signed up for from today on
        s.fn(26, false, req -> {
            JsonArray changed = new JsonArray();
            for (JsonObject station : ownStations(s, req, "signup", "只能录用已报名的人员")) {
                JsonObject job = byId(s.arr("jobs"), station.get("jobId").getAsLong());
                String chosen = req.str("employDates");
                JsonArray employDates = new JsonArray();
                if (chosen != null && !chosen.trim().isEmpty()) {
                    List.of(chosen.trim().split(",")).forEach(employDates::add);
                } else {
                    offered(station, job).stream().filter(d -> d.compareTo(LocalDate.now().toString()) >= 0)
                            .forEach(employDates::add);
                }
                station.addProperty("status", "accept");
                station.add("employDates", employDates);
                changed.add(stationView(s, station, job));
            }
            return o("stations", changed);
        });
        // 143 rejects sign-ups: their stations are gone
        s.fn(143, false, req -> {
            List<JsonObject> rejected = ownStations(s, req, "signup", "只能剔除已报名的人员");
            rejected.forEach(station -> s.arr("stations").remove(station));
            return o("count", rejected.size());
        });
        // 117 a job's hired workers; filterDove=1 keeps the no-shows in the list (flagged dove "yes")
        s.fn(117, false, req -> {
            JsonObject job = ownJob(s, req, req.lng("jobId", 0));
            boolean withDoves = "1".equals(req.str("filterDove"));
            JsonArray list = new JsonArray();
            for (JsonObject station : stations(s, job.get("id").getAsLong())) {
                if (!station.get("status").getAsString().equals("signup") && (withDoves || !dove(station))) {
                    list.add(stationView(s, station, job));
                }
            }
            return o("stations", list);
        });
        // 5014 marks hired workers of the job as no-shows; each no-show counts on the worker
        s.fn(5014, false, req -> {
            long jobId = req.lng("jobId", 0);
            JsonArray changed = new JsonArray();
            for (JsonObject station : ownStations(s, req, "accept", "只能标记已录用的人员")) {
                if (station.get("jobId").getAsLong() != jobId) {
                    throw err("人员不属于该职位");
                }
                if (!dove(station)) {
                    station.addProperty("dove", "true");
                    JsonObject worker = byId(s.arr("workers"), station.get("workerId").getAsLong());
                    worker.addProperty("doves", worker.get("doves").getAsInt() + 1);
                }
                changed.add(stationView(s, station, byId(s.arr("jobs"), jobId)));
            }
            return o("stations", changed);
        });
        // 119 a sign-up's or hired worker's station with the worker, and the worker's past jobs (score: that
        // station's review, 0: not rated)
        s.fn(119, false, req -> {
            JsonObject station = ownStation(s, req, req.lng("stationId", 0));
            JsonObject job = byId(s.arr("jobs"), station.get("jobId").getAsLong());
            JsonArray experiences = new JsonArray();
            for (JsonElement e : s.arr("stations")) {
                JsonObject past = e.getAsJsonObject();
                JsonObject pastJob = byId(s.arr("jobs"), past.get("jobId").getAsLong());
                if (past != station && past.get("workerId").equals(station.get("workerId")) && worked(past, pastJob)) {
                    experiences.add(o("title", pastJob.get("title"), "memo", pastJob.get("memo"),
                            "address", pastJob.get("address"), "jobCategory", pastJob.get("jobCategory") instanceof JsonObject
                                    ? pastJob.getAsJsonObject("jobCategory").get("name") : null,
                            "beginDate", pastJob.get("beginDate"), "endDate", pastJob.get("endDate"),
                            "times", past.getAsJsonArray("employDates").size() + "天", "score", reviewScore(s, past)));
                }
            }
            return o("station", stationView(s, station, job), "experiences", experiences);
        });
        // 30 sets a hired worker's days (employDates "yyyy-MM-dd,...")
        s.fn(30, false, req -> {
            String days = req.str("employDates");
            if (days == null || days.trim().isEmpty()) {
                throw err("请选择用工日期");
            }
            JsonArray changed = new JsonArray();
            for (JsonObject station : ownStations(s, req, "accept", "只能调整已录用人员的用工日期")) {
                JsonArray employDates = new JsonArray();
                List.of(days.trim().split(",")).forEach(employDates::add);
                station.add("employDates", employDates);
                changed.add(stationView(s, station, byId(s.arr("jobs"), station.get("jobId").getAsLong())));
            }
            return o("stations", changed);
        });
        // 113 the company's published jobs (not canceled); skipExcluseve=1 leaves out private jobs
        s.fn(113, false, req -> o("jobs", page(s, req, jobs(s, req, "1".equals(req.str("skipExcluseve")) ? "open" : "published"))));
        // 25 cancels a published job
        s.fn(25, false, req -> {
            JsonObject job = ownJob(s, req, req.lng("jobId", 0));
            if (job.get("status").getAsString().equals("canceled")) {
                throw err("该职位已取消");
            }
            job.addProperty("status", "canceled");
            return jobView(s, job);
        });
        // 114 the company's canceled jobs
        s.fn(114, false, req -> o("jobs", page(s, req, jobs(s, req, "canceled"))));
        // 5008 the ranking bid's minimum and rule
        s.fn(5008, false, req -> o("optimizeRank", s.db.getAsJsonObject("optimizeRank")));
        // 5009 bids optimizeAmount a day for optimizeDays days from today on a job (bidding 1: the badge);
        // the company's balance pays amount x days (a deposit row)
        s.fn(5009, false, req -> {
            JsonObject job = ownJob(s, req, req.lng("jobId", 0));
            long amount = req.lng("optimizeAmount", 0);
            long days = req.lng("optimizeDays", 0);
            int min = s.db.getAsJsonObject("optimizeRank").get("minOptimizeAmount").getAsInt();
            if (amount <= 0 || days <= 0 || amount * days < min) {
                throw err("最低竞价金额为：" + min);
            }
            if (job.get("status").getAsString().equals("canceled")) {
                throw err("该职位已取消");
            }
            JsonObject tenant = req.tenant();
            double balance = tenant.get("balance").getAsDouble();
            if (balance < amount * days) {
                throw err("账户余额不足，请先充值");
            }
            Money.deposit(s, tenant, "optimize", "优选排名竞价", job.get("title").getAsString() + " 竞价" + days + "天",
                    java.math.BigDecimal.valueOf(-amount * days));
            for (int i = 0; i < days; i++) {
                job.getAsJsonArray("bids").add(o("date", LocalDate.now().plusDays(i).toString(), "amount", amount));
            }
            job.addProperty("bidding", 1);
            job.addProperty("biddingCounts", job.get("biddingCounts").getAsInt() + 1);
            return jobView(s, job);
        });
        // a worker signs up for a job: jobId, workerId, days ("yyyy-MM-dd,..."; default every day of the job)
        s.play("signup", req -> {
            JsonObject job = byId(s.arr("jobs"), req.lng("jobId", 0));
            JsonObject worker = byId(s.arr("workers"), req.lng("workerId", 0));
            if (job == null || worker == null) {
                throw err("没有这个职位或人员");
            }
            if (!job.get("status").getAsString().equals("published")) {
                throw err("该职位已停止报名");
            }
            boolean regular = false;
            for (JsonElement e : s.arr("stations")) {
                JsonObject other = e.getAsJsonObject();
                JsonObject otherJob = byId(s.arr("jobs"), other.get("jobId").getAsLong());
                if (other.get("workerId").equals(worker.get("id"))) {
                    if (otherJob == job) {
                        throw err("已报名该职位");
                    }
                    regular |= otherJob.get("tenantId").equals(job.get("tenantId")) && worked(other, otherJob);
                }
            }
            JsonArray days = new JsonArray();
            (req.str("days") == null ? jobDays(job) : List.of(req.str("days").split(","))).forEach(days::add);
            JsonObject station = o("id", s.nextId(), "jobId", job.get("id"), "workerId", worker.get("id"),
                    "status", "signup", "dove", "false", "createDate", now(),
                    "regular", regular, "employDates", days, "settleAmount", 0, "settleAmountDate", null);
            s.arr("stations").add(station);
            return station;
        });
    }

    /** The company's jobs, newest first: "open" (not canceled, not private), "published" (not canceled), "canceled". */
    private static List<JsonObject> jobs(StubServer s, StubServer.Req req, String which) throws StubServer.Fail {
        long tenantId = req.tenant().get("id").getAsLong();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.arr("jobs")) {
            JsonObject job = e.getAsJsonObject();
            boolean canceled = job.get("status").getAsString().equals("canceled");
            if (job.get("tenantId").getAsLong() == tenantId && (which.equals("canceled") == canceled)
                    && !(which.equals("open") && Staff.isPrivate(job))) {
                list.add(job);
            }
        }
        list.sort(Comparator.comparing((JsonObject j) -> j.get("createDate").getAsString())
                .thenComparing(j -> j.get("id").getAsLong()).reversed());
        return list;
    }

    /** One page (pageNumber from 1, pageSize) of the jobs, as the app reads them. */
    private static JsonArray page(StubServer s, StubServer.Req req, List<JsonObject> jobs) {
        JsonArray page = new JsonArray();
        for (JsonObject job : req.page(jobs)) {
            page.add(jobView(s, job));
        }
        return page;
    }

    /** A job with its counts: sign (sign-ups), accept (hired, no-shows not counted), doveCounts,
     *  insufficiency (places still open; 0 when marked full). */
    private static JsonObject jobView(StubServer s, JsonObject job) {
        int sign = 0;
        int accept = 0;
        int doves = 0;
        for (JsonObject station : stations(s, job.get("id").getAsLong())) {
            if (station.get("status").getAsString().equals("signup")) {
                sign++;
            } else if (dove(station)) {
                doves++;
            } else {
                accept++;
            }
        }
        JsonObject view = job.deepCopy();
        view.addProperty("sign", sign);
        view.addProperty("accept", accept);
        view.addProperty("doveCounts", doves);
        view.addProperty("insufficiency", job.get("status").getAsString().equals("full") ? 0
                : Math.max(0, job.get("numbers").getAsInt() - accept));
        return view;
    }

    /** One of the company's jobs, else an error reply. */
    static JsonObject ownJob(StubServer s, StubServer.Req req, long jobId) throws StubServer.Fail {
        JsonObject job = byId(s.arr("jobs"), jobId);
        if (job == null || job.get("tenantId").getAsLong() != req.tenant().get("id").getAsLong()) {
            throw err("职位不存在");
        }
        return job;
    }

    private static JsonObject ownStation(StubServer s, StubServer.Req req, long stationId) throws StubServer.Fail {
        JsonObject station = byId(s.arr("stations"), stationId);
        if (station == null) {
            throw err("该人员不存在");
        }
        ownJob(s, req, station.get("jobId").getAsLong());
        return station;
    }

    /** The stations of stationIds ("1,2,..."), each of the company's jobs and of the given status. */
    private static List<JsonObject> ownStations(StubServer s, StubServer.Req req, String status, String wrongStatus)
            throws StubServer.Fail {
        List<JsonObject> list = new ArrayList<>();
        for (String id : req.need("stationIds").split(",")) {
            JsonObject station;
            try {
                station = ownStation(s, req, Long.parseLong(id.trim()));
            } catch (NumberFormatException e) {
                throw err("该人员不存在");
            }
            if (!station.get("status").getAsString().equals(status)) {
                throw err(wrongStatus);
            }
            list.add(station);
        }
        return list;
    }

    private static List<JsonObject> stations(StubServer s, long jobId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.arr("stations")) {
            if (e.getAsJsonObject().get("jobId").getAsLong() == jobId) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static boolean dove(JsonObject station) {
        return "true".equals(station.get("dove").getAsString());
    }

    /** A hire that is over: completed, or hired on a job that has ended; not a no-show. */
    private static boolean worked(JsonObject station, JsonObject job) {
        String status = station.get("status").getAsString();
        return !dove(station) && (status.equals("complete")
                || status.equals("accept") && job.get("endDate").getAsString().compareTo(LocalDate.now().toString()) < 0);
    }

    /** Every day of the job, "yyyy-MM-dd". */
    private static List<String> jobDays(JsonObject job) {
        List<String> days = new ArrayList<>();
        LocalDate end = LocalDate.parse(job.get("endDate").getAsString());
        for (LocalDate d = LocalDate.parse(job.get("beginDate").getAsString()); !d.isAfter(end); d = d.plusDays(1)) {
            days.add(d.toString());
        }
        return days;
    }

    /** The days a sign-up offers: its employDates, or (none given) every day of the job. */
    private static List<String> offered(JsonObject station, JsonObject job) {
        List<String> days = new ArrayList<>();
        station.getAsJsonArray("employDates").forEach(d -> days.add(d.getAsString()));
        return days.isEmpty() ? jobDays(job) : days;
    }

    /** The worker as the app's ServantBean reads it (an empty photo is no photo). */
    private static JsonObject servant(StubServer s, JsonObject station) {
        JsonObject worker = byId(s.arr("workers"), station.get("workerId").getAsLong()).deepCopy();
        if (worker.has("headPhoto") && worker.get("headPhoto").getAsString().isEmpty()) {
            worker.add("headPhoto", null);
        }
        return worker;
    }

    /** A station as EmployedPersonBean: dove "yes"/"no", the worker as servant, and its days as
     *  fixStationDays [{employDate "yyyy-MM-dd HH:mm:ss"}] (a sign-up's: the days it offers). */
    private static JsonObject stationView(StubServer s, JsonObject station, JsonObject job) {
        JsonArray days = new JsonArray();
        List<String> list = new ArrayList<>();
        if (station.get("status").getAsString().equals("signup")) {
            list = offered(station, job);
        } else {
            for (JsonElement d : station.getAsJsonArray("employDates")) {
                list.add(d.getAsString());
            }
        }
        list.forEach(d -> days.add(o("employDate", d + " 00:00:00")));
        return o("id", station.get("id"), "status", station.get("status"), "dove", dove(station) ? "yes" : "no",
                "settleAmount", station.get("settleAmount"), "settleAmountDate", station.get("settleAmountDate"),
                "createDate", station.get("createDate"), "regular", station.get("regular"),
                "servant", servant(s, station), "fixStationDays", days);
    }

    /** A sign-up as EnrolledPersonBean: clash = the worker's other hires sharing a day with it;
     *  dutyDays = days the worker has worked, dutyDiffDay = days since the last one (0: never worked). */
    private static JsonObject enrolledView(StubServer s, JsonObject station, JsonObject job) {
        JsonObject worker = servant(s, station);
        List<String> offered = offered(station, job);
        int clash = 0;
        int dutyDays = 0;
        String lastDay = null;
        String today = LocalDate.now().toString();
        for (JsonElement e : s.arr("stations")) {
            JsonObject other = e.getAsJsonObject();
            if (other == station || !other.get("workerId").equals(station.get("workerId"))
                    || other.get("status").getAsString().equals("signup") || dove(other)) {
                continue;
            }
            boolean shares = false;
            for (JsonElement d : other.getAsJsonArray("employDates")) {
                shares |= offered.contains(d.getAsString());
                if (d.getAsString().compareTo(today) < 0) {
                    dutyDays++;
                    lastDay = lastDay == null || d.getAsString().compareTo(lastDay) > 0 ? d.getAsString() : lastDay;
                }
            }
            clash += shares ? 1 : 0;
        }
        return o("id", station.get("id"), "headPhoto", worker.get("headPhoto"), "fullName", worker.get("fullName"),
                "mobile", worker.get("memberMobile"), "clash", clash, "dutyDays", dutyDays,
                "jobDays", jobDays(job).size(), "score", worker.get("score"), "createDate", station.get("createDate"),
                "regular", station.get("regular"),
                "dutyDiffDay", lastDay == null ? 0 : ChronoUnit.DAYS.between(LocalDate.parse(lastDay), LocalDate.now()),
                "beginDate", job.get("beginDate"), "endDate", job.get("endDate"));
    }

    /** The score the company gave the station when settling it, 0 while it has no review. */
    private static int reviewScore(StubServer s, JsonObject station) {
        for (JsonElement e : s.arr("servantReviews")) {
            if (e.getAsJsonObject().get("stationId").equals(station.get("id"))) {
                return e.getAsJsonObject().get("score").getAsInt();
            }
        }
        return 0;
    }
}
