// Part of the stand-in of the staffing platform's server (see README).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;

import static stubserver.StubServer.byId;
import static stubserver.StubServer.err;
import static stubserver.StubServer.now;
import static stubserver.StubServer.o;

/**
 * The stand-in server's functions for settling pay and for reviews: the jobs to settle (109), their
 * hired workers (110), the insurance, brokerage and tax of a settlement (111), the settlement with its
 * reviews (38), the employer's reviews of workers (124, delete 31), the workers' reviews of the employer
 * by grade (121-123) and of any company (135-137); play "tenantReview" lets a worker review a company.
 */
public class Settle {
    /** Tax on the workers' pay, in percent (the app reads taxRate as a percent). */
    static final BigDecimal TAX_RATE = new BigDecimal("6");
    static final String[] GRADES = {"positive", "moderate", "negative"};

    public static void register(StubServer s) {
        // 109 the company's jobs that have hired workers and have begun, with the amount settled so far
        s.fn(109, false, req -> {
            long tenantId = req.tenant().get("id").getAsLong();
            String today = LocalDate.now().toString();
            JsonArray jobs = new JsonArray();
            for (JsonElement e : s.arr("jobs")) {
                JsonObject job = e.getAsJsonObject();
                if (job.get("tenantId").getAsLong() != tenantId || "canceled".equals(job.get("status").getAsString())
                        || job.get("beginDate").getAsString().compareTo(today) > 0) {
                    continue;
                }
                int sign = 0;
                int accept = 0;
                for (JsonObject st : stations(s, job.get("id").getAsLong())) {
                    if ("signup".equals(st.get("status").getAsString())) {
                        sign++;
                    } else {
                        accept++;
                    }
                }
                if (accept > 0) {
                    JsonObject view = job.deepCopy();
                    view.addProperty("sign", sign);
                    view.addProperty("accept", accept);
                    jobs.add(view);
                }
            }
            return o("jobs", page(sorted(jobs), req));
        });
        // 110 the hired workers of one of the company's jobs (jobId)
        s.fn(110, false, req -> {
            JsonObject job = Hire.ownJob(s, req, req.lng("jobId", 0));
            JsonArray list = new JsonArray();
            for (JsonObject st : stations(s, job.get("id").getAsLong())) {
                if (!"signup".equals(st.get("status").getAsString())) {
                    JsonObject view = st.deepCopy();
                    view.add("servant", byId(s.arr("workers"), st.get("workerId").getAsLong()));
                    list.add(view);
                }
            }
            return o("stations", list);
        });
        // 111 what settling the given stations (stationIds "1,2") costs besides the pay: insurance per
        // worker for each hired day, the brokerage and tax rates (percent)
        s.fn(111, false, req -> {
            JsonArray insurances = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            for (String id : req.need("stationIds").split(",")) {
                JsonObject st = ownStation(s, req, Long.parseLong(id.trim()));
                JsonObject ins = insurance(s, st);
                insurances.add(ins);
                total = total.add(ins.get("amount").getAsBigDecimal());
            }
            return o("insurances", insurances, "brokerage", brokerageRate(req.tenant()).toPlainString(),
                    "taxRate", TAX_RATE.toPlainString(), "totalInsuranceAmount", total.toPlainString());
        });
        // 38 settles: settleReviews [{stationId, score 1-5, amount}]; pays the workers and their insurance
        // from the balance, completes the stations, writes a deposit row and the reviews
        s.fn(38, false, req -> {
            JsonObject tenant = req.tenant();
            JsonArray reviews = JsonParser.parseString(req.need("settleReviews")).getAsJsonArray();
            if (reviews.size() == 0) {
                throw err("请选择结算人员");
            }
            BigDecimal salary = BigDecimal.ZERO;
            BigDecimal insurance = BigDecimal.ZERO;
            for (JsonElement e : reviews) {
                JsonObject r = e.getAsJsonObject();
                JsonObject st = ownStation(s, req, r.get("stationId").getAsLong());
                if (!r.has("score") || r.get("score").isJsonNull() || r.get("score").getAsInt() < 1
                        || r.get("score").getAsInt() > 5) {
                    throw err("请进行评价");
                }
                if (amount(r).signum() < 0) {
                    throw err("结算金额不能为负");
                }
                salary = salary.add(amount(r));
                insurance = insurance.add(insurance(s, st).get("amount").getAsBigDecimal());
            }
            BigDecimal debit = salary.add(insurance);
            BigDecimal balance = tenant.get("balance").getAsBigDecimal();
            if (debit.compareTo(balance) > 0) {
                throw err("账户余额不足，请先充值");
            }
            String now = now();
            JsonArray salarys = new JsonArray();
            JsonArray insurances = new JsonArray();
            JsonObject job = null;
            for (JsonElement e : reviews) {
                JsonObject r = e.getAsJsonObject();
                JsonObject st = ownStation(s, req, r.get("stationId").getAsLong());
                job = byId(s.arr("jobs"), st.get("jobId").getAsLong());
                JsonObject worker = byId(s.arr("workers"), st.get("workerId").getAsLong());
                st.addProperty("status", "complete");
                st.addProperty("settleAmount", st.get("settleAmount").getAsBigDecimal().add(amount(r)));
                st.addProperty("settleAmountDate", now);
                job.addProperty("settleAmount", job.get("settleAmount").getAsBigDecimal().add(amount(r)));
                job.addProperty("settleLatestDate", now);
                salarys.add(o("workerId", worker.get("id"), "fullName", worker.get("fullName"), "headPhoto", worker.get("headPhoto"),
                        "score", r.get("score").getAsInt(), "amount", amount(r)));
                insurances.add(insurance(s, st));
                s.arr("servantReviews").add(o("id", s.nextId(), "tenantId", tenant.get("id"), "servantId",
                        worker.get("id"), "stationId", st.get("id"), "jobId", job.get("id"), "score",
                        r.get("score").getAsInt(), "createDate", now, "reviewTimestamp", timestamp(s, "servantReviews")));
            }
            BigDecimal left = balance.subtract(debit);
            tenant.addProperty("balance", left);
            s.arr("deposits").add(o("id", s.nextId(), "tenantId", tenant.get("id"), "type", "salary",
                    "title", "结算工资：" + job.get("title").getAsString(), "memo", reviews.size() + "人结算",
                    "credit", BigDecimal.ZERO, "debit", debit, "balance", left, "createDate", now,
                    "jobId", job.get("id"), "salary", salary, "insurance", insurance,
                    "brokerage", percentOf(salary, brokerageRate(tenant)), "tax", percentOf(salary, TAX_RATE),
                    "noteStatus", "disabled", "numbers", reviews.size(), "salarys", salarys, "insurances", insurances));
            return o("balance", left);
        });
        // 124 the company's reviews of workers, newest first, only those after reviewTimestamp if sent
        s.fn(124, false, req -> {
            JsonArray list = new JsonArray();
            for (JsonObject r : reviewsOf(s, "servantReviews", req.tenant().get("id").getAsLong(), null,
                    req.lng("reviewTimestamp", 0))) {
                list.add(reviewView(s, r));
            }
            return o("servantReviews", page(list, req));
        });
        // 31 deletes one of the company's reviews of a worker (servantReviewId)
        s.fn(31, false, req -> {
            JsonObject r = byId(s.arr("servantReviews"), req.lng("servantReviewId", 0));
            if (r == null || r.get("tenantId").getAsLong() != req.tenant().get("id").getAsLong()) {
                throw err("评价不存在");
            }
            s.arr("servantReviews").remove(r);
            return new JsonPrimitive("删除成功");
        });
        // 121 / 122 / 123 the workers' positive / moderate / negative reviews of the company
        for (int i = 0; i < 3; i++) {
            String grade = GRADES[i];
            s.fn(121 + i, false, req -> tenantReviews(s, req, req.tenant().get("id").getAsLong(), grade,
                    req.lng("reviewTimestamp", 0)));
        }
        // 135 / 136 / 137 the same for any company (tenantId)
        for (int i = 0; i < 3; i++) {
            String grade = GRADES[i];
            s.fn(135 + i, false, req -> tenantReviews(s, req, req.lng("tenantId", 0), grade, 0));
        }
        // a worker reviews a company: workerId, tenantId (default 1), score 1-5, content; the company's
        // counts of positive (4-5), moderate (3) and negative (1-2) reviews and its average score follow
        s.play("tenantReview", req -> {
            JsonObject worker = byId(s.arr("workers"), req.lng("workerId", 0));
            JsonObject tenant = s.tenantById(req.lng("tenantId", 1));
            int score = (int) req.lng("score", 0);
            if (worker == null || tenant == null || score < 1 || score > 5) {
                throw err("workerId, tenantId or score (1-5) unknown");
            }
            JsonObject review = o("id", s.nextId(), "tenantId", tenant.get("id"), "servantId", worker.get("id"),
                    "score", score, "content", req.str("content") == null ? "" : req.str("content"),
                    "createDate", now(), "reviewTimestamp", timestamp(s, "tenantReviews"));
            s.arr("tenantReviews").add(review);
            int[] counts = new int[3];
            int sum = 0;
            for (JsonObject r : reviewsOf(s, "tenantReviews", tenant.get("id").getAsLong(), null, 0)) {
                counts[java.util.Arrays.asList(GRADES).indexOf(grade(r))]++;
                sum += r.get("score").getAsInt();
            }
            tenant.addProperty("positive", counts[0]);
            tenant.addProperty("moderate", counts[1]);
            tenant.addProperty("negative", counts[2]);
            tenant.addProperty("evaluations", counts[0] + counts[1] + counts[2]);
            tenant.addProperty("score", BigDecimal.valueOf(sum)
                    .divide(BigDecimal.valueOf(counts[0] + counts[1] + counts[2]), 1, RoundingMode.HALF_UP));
            return review;
        });
    }

    /** The reviews of a company in one grade, newest first, after the timestamp, paged. */
    private static JsonObject tenantReviews(StubServer s, StubServer.Req req, long tenantId, String grade, long after) {
        JsonArray list = new JsonArray();
        for (JsonObject r : reviewsOf(s, "tenantReviews", tenantId, grade, after)) {
            list.add(reviewView(s, r));
        }
        return o("tenantReviews", page(list, req));
    }

    /** Rows of a review key for the company, of the grade (null: all), after the timestamp, newest first. */
    private static java.util.List<JsonObject> reviewsOf(StubServer s, String key, long tenantId, String grade, long after) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : s.arr(key)) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("tenantId").getAsLong() == tenantId && (grade == null || grade.equals(grade(r)))
                    && r.get("reviewTimestamp").getAsLong() > after) {
                list.add(r);
            }
        }
        list.sort((a, b) -> b.get("createDate").getAsString().compareTo(a.get("createDate").getAsString()));
        return list;
    }

    static String grade(JsonObject review) {
        int score = review.get("score").getAsInt();
        return score >= 4 ? "positive" : score == 3 ? "moderate" : "negative";
    }

    /** A review as the app reads it: with the worker as "servant". */
    private static JsonObject reviewView(StubServer s, JsonObject r) {
        JsonObject view = r.deepCopy();
        view.add("servant", byId(s.arr("workers"), r.get("servantId").getAsLong()));
        return view;
    }

    /** A review's time stamp: now in milliseconds, after every earlier one of the key. */
    private static long timestamp(StubServer s, String key) {
        long last = 0;
        for (JsonElement e : s.arr(key)) {
            last = Math.max(last, e.getAsJsonObject().get("reviewTimestamp").getAsLong());
        }
        return Math.max(System.currentTimeMillis(), last + 1);
    }

    /** The station's insurance: the job's daily insurance (if insured) for each hired day. */
    private static JsonObject insurance(StubServer s, JsonObject st) {
        JsonObject job = byId(s.arr("jobs"), st.get("jobId").getAsLong());
        JsonObject worker = byId(s.arr("workers"), st.get("workerId").getAsLong());
        JsonArray days = st.getAsJsonArray("employDates");
        BigDecimal daily = job.get("insurance").getAsInt() == 1 && job.get("insuranceType").isJsonObject()
                ? job.getAsJsonObject("insuranceType").get("insuranceAmount").getAsBigDecimal() : BigDecimal.ZERO;
        return o("workerId", worker.get("id"), "fullName", worker.get("fullName"), "headPhoto", worker.get("headPhoto"),
                "amount", daily.multiply(BigDecimal.valueOf(days.size())).setScale(2, RoundingMode.HALF_UP),
                "counts", days.size(), "insureDate", days);
    }

    private static BigDecimal amount(JsonObject review) {
        return review.has("amount") && !review.get("amount").isJsonNull()
                ? review.get("amount").getAsBigDecimal() : BigDecimal.ZERO;
    }

    private static BigDecimal brokerageRate(JsonObject tenant) {
        return tenant.get("brokerageRate").getAsBigDecimal().multiply(BigDecimal.valueOf(100)).stripTrailingZeros();
    }

    private static BigDecimal percentOf(BigDecimal amount, BigDecimal percent) {
        return amount.multiply(percent).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    private static java.util.List<JsonObject> stations(StubServer s, long jobId) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : s.arr("stations")) {
            if (e.getAsJsonObject().get("jobId").getAsLong() == jobId) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** A hired worker's station on one of the company's jobs, else an error reply. */
    private static JsonObject ownStation(StubServer s, StubServer.Req req, long stationId) throws StubServer.Fail {
        JsonObject st = byId(s.arr("stations"), stationId);
        if (st == null || "signup".equals(st.get("status").getAsString())) {
            throw err("雇员不存在");
        }
        Hire.ownJob(s, req, st.get("jobId").getAsLong());
        return st;
    }

    /** Newest job first. */
    private static JsonArray sorted(JsonArray jobs) {
        java.util.List<JsonElement> list = new java.util.ArrayList<>();
        jobs.forEach(list::add);
        list.sort((a, b) -> b.getAsJsonObject().get("createDate").getAsString()
                .compareTo(a.getAsJsonObject().get("createDate").getAsString()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** The page pageNumber (from 1) of pageSize rows. */
    private static JsonArray page(JsonArray all, StubServer.Req req) {
        return StubServer.toArray(req.page(all.asList()));
    }
}
