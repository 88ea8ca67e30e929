// Part of the stand-in of the staffing platform's server (see README).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;

import static stubserver.StubServer.byId;
import static stubserver.StubServer.err;
import static stubserver.StubServer.now;
import static stubserver.StubServer.o;

/**
 * The stand-in server's functions for publishing and editing jobs, with their pickers (job categories
 * of a city, job types, maximum days, insurance types, job templates) and the company's work addresses
 * (localizations) with the areas to place them in.
 */
public class Publish {

    public static void register(StubServer s) {
        // 105 the job categories of a city: areaId
        s.fn(105, false, req -> {
            long city = req.lng("areaId", 0);
            JsonArray list = new JsonArray();
            for (JsonElement e : s.arr("jobCategories")) {
                JsonObject c = e.getAsJsonObject();
                for (JsonElement id : c.getAsJsonArray("cities")) {
                    if (id.getAsLong() == city) {
                        list.add(o("id", c.get("id"), "name", c.get("name")));
                    }
                }
            }
            return o("jobcategorys", list);
        });
        // 5003 the job types (areaId may be sent; every city has the same types)
        s.fn(5003, false, req -> o("jobTypes", s.arr("jobTypes")));
        // 5004 the most days a job of types 1-2 (summerAndIntern) and 3-4 (weekendAndUsually) may span
        s.fn(5004, false, req -> o("maxDays", s.db.get("maxDays")));
        // 5002 the insurance types, with the insurance protocol as instructions
        s.fn(5002, false, req -> {
            String memo = "";
            for (JsonElement e : s.arr("protocols")) {
                if ("insuranceMemo".equals(e.getAsJsonObject().get("type").getAsString())) {
                    memo = e.getAsJsonObject().get("content").getAsString();
                }
            }
            return o("insurance", o("insuranceTypes", s.arr("insuranceTypes"), "insuranceInstructions", memo));
        });
        // 103 the company's job templates
        s.fn(103, false, req -> {
            long tenant = req.tenant().get("id").getAsLong();
            JsonArray list = new JsonArray();
            for (JsonElement e : s.arr("templates")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("tenantId").getAsLong() == tenant) {
                    JsonObject view = t.deepCopy();
                    JsonObject local = byId(s.arr("localizations"), t.get("localizationId").getAsLong());
                    view.add("localization", local == null ? JsonNull.INSTANCE : localizationView(s, local));
                    view.add("jobCategory", byId(s.arr("jobCategories"), t.get("jobCategoryId").getAsLong()));
                    view.add("jobType", byId(s.arr("jobTypes"), t.get("jobTypeId").getAsLong()));
                    list.add(view);
                }
            }
            return o("jobTemplates", list);
        });
        // 112 a city with its districts and their communities: areaId (the city)
        s.fn(112, false, req -> {
            JsonObject city = byId(s.arr("areas"), req.lng("areaId", 0));
            if (city == null) {
                throw err("区域不存在");
            }
            JsonArray children = new JsonArray();
            for (JsonElement e : s.arr("areas")) {
                JsonObject a = e.getAsJsonObject();
                if (!a.get("parent").isJsonNull() && a.get("parent").getAsLong() == city.get("id").getAsLong()) {
                    children.add(o("id", a.get("id").getAsString(), "name", a.get("name"),
                            "communities", a.has("communities") ? a.get("communities") : new JsonArray()));
                }
            }
            return o("area", o("id", city.get("id").getAsString(), "name", city.get("name"), "children", children));
        });
        // 104 the company's work addresses
        s.fn(104, false, req -> {
            long tenant = req.tenant().get("id").getAsLong();
            JsonArray list = new JsonArray();
            for (JsonElement e : s.arr("localizations")) {
                if (e.getAsJsonObject().get("tenantId").getAsLong() == tenant) {
                    list.add(localizationView(s, e.getAsJsonObject()));
                }
            }
            return o("localizations", list);
        });
        // 24 saves a work address: localizationId (absent: a new one), areaId (district), communityId,
        // address, longitude, latitude, defaults "true" (it becomes the only default)
        s.fn(24, false, req -> {
            long tenant = req.tenant().get("id").getAsLong();
            JsonObject district = byId(s.arr("areas"), req.lng("areaId", 0));
            String communityId = req.need("communityId");
            if (district == null || community(district, communityId) == null) {
                throw err("请选择区域");
            }
            String address = req.need("address");
            JsonObject location;
            try {
                location = o("x", Double.parseDouble(req.need("longitude")), "y", Double.parseDouble(req.need("latitude")));
            } catch (NumberFormatException e) {
                throw err("位置信息错误");
            }
            JsonObject local;
            if (req.str("localizationId") == null) {
                local = o("id", s.nextId(), "tenantId", tenant, "createDate", now());
                s.arr("localizations").add(local);
            } else {
                local = ownLocalization(s, req, tenant);
            }
            boolean isDef = "true".equals(req.str("defaults"));
            if (isDef) {
                for (JsonElement e : s.arr("localizations")) {
                    if (e.getAsJsonObject().get("tenantId").getAsLong() == tenant) {
                        e.getAsJsonObject().addProperty("isDef", false);
                    }
                }
            }
            local.addProperty("isDef", isDef);
            local.add("areaId", district.get("id"));
            local.addProperty("communityId", communityId);
            local.addProperty("address", address);
            local.add("location", location);
            return o("localization", localizationView(s, local));
        });
        // 34 deletes a work address: localizationId
        s.fn(34, false, req -> {
            JsonObject local = ownLocalization(s, req, req.tenant().get("id").getAsLong());
            s.arr("localizations").remove(local);
            return o("localizationId", local.get("id"));
        });
        // 21 publishes a job; a company not yet certified gets a warning, its job is published all the same
        s.fn(21, false, req -> {
            JsonObject tenant = req.tenant();
            JsonObject job = o("id", s.nextId(), "tenantId", tenant.get("id"), "createDate",
                    now(), "bidding", 0, "biddingCounts", 0, "require", "",
                    "doveCounts", 0, "insufficiency", JsonNull.INSTANCE, "status", "published", "settleAmount", 0,
                    "bids", new JsonArray());
            fill(s, req, job, tenant.get("id").getAsLong(), true);
            s.arr("jobs").add(job);
            if (!"authority".equals(tenant.get("status").getAsString())) {
                throw new StubServer.Fail("warn", "职位已发布，企业尚未认证，认证后职位将优先展示");
            }
            return o("job", job);
        });
        // 5011 changes a published job of the company: jobId and the parameters of 21 (localizationId optional)
        s.fn(5011, false, req -> {
            long tenant = req.tenant().get("id").getAsLong();
            JsonObject job = byId(s.arr("jobs"), req.lng("jobId", 0));
            if (job == null || job.get("tenantId").getAsLong() != tenant) {
                throw err("职位不存在");
            }
            if ("canceled".equals(job.get("status").getAsString())) {
                throw err("职位已取消，不能编辑");
            }
            fill(s, req, job, tenant, false);
            return o("job", job);
        });
    }

    /** Sets the job's fields from the form's parameters (shared by publish and edit), checking them first. */
    private static void fill(StubServer s, StubServer.Req req, JsonObject job, long tenant, boolean create)
            throws StubServer.Fail {
        String title = req.need("title");
        JsonObject category = byId(s.arr("jobCategories"), req.lng("jobCategoryId", 0));
        JsonObject type = byId(s.arr("jobTypes"), req.lng("jobTypeId", 0));
        JsonObject insurance = byId(s.arr("insuranceTypes"), req.lng("insuranceTypeId", 0));
        if (category == null) {
            throw err("请选择职位");
        }
        if (type == null) {
            throw err("请选择职位类型");
        }
        if (insurance == null) {
            throw err("请选择保险选项");
        }
        LocalDate begin, end;
        try {
            begin = LocalDate.parse(req.need("beginDate"));
            end = LocalDate.parse(req.need("endDate"));
        } catch (DateTimeParseException e) {
            throw err("日期格式错误");
        }
        if (begin.isAfter(end)) {
            throw err("开始日期不能大于结束日期");
        }
        if (create && begin.isBefore(LocalDate.now())) {
            throw err("开始日期不能早于今天");
        }
        long id = type.get("id").getAsLong();
        String limitKey = id == 1 || id == 2 ? "summerAndIntern" : id == 3 || id == 4 ? "weekendAndUsually" : null;
        if (limitKey != null) {
            long max = s.db.getAsJsonObject("maxDays").get(limitKey).getAsLong();
            if (end.toEpochDay() - begin.toEpochDay() > max) {
                throw err("工作时间不能超过" + max + "天");
            }
        }
        int numbers;
        double salary;
        try {
            numbers = Integer.parseInt(req.need("numbers"));
            salary = Double.parseDouble(req.need("salary"));
        } catch (NumberFormatException e) {
            throw err("人数或薪资格式错误");
        }
        if (numbers <= 0 || salary <= 0) {
            throw err("人数和薪资须大于0");
        }
        String contact = req.need("contact");
        if (!contact.equals("employeeActively") && !contact.equals("employerActively")) {
            throw err("联系方式错误");
        }
        if (create || req.str("localizationId") != null) {
            JsonObject local = ownLocalization(s, req, tenant);
            job.add("address", local.get("address"));
            job.add("location", local.get("location").deepCopy());
            job.add("areaId", local.get("areaId"));
            job.addProperty("communityId", Long.parseLong(local.get("communityId").getAsString()));
        }
        String beginTime = req.str("beginTime") == null ? "" : req.str("beginTime");
        String endTime = req.str("endTime") == null ? "" : req.str("endTime");
        if (create || !beginTime.isEmpty() || !endTime.isEmpty()) {
            job.addProperty("timeArea", beginTime.isEmpty() && endTime.isEmpty() ? "" : beginTime + "-" + endTime);
        }
        job.addProperty("title", title);
        job.addProperty("gender", req.need("gender"));
        job.addProperty("numbers", numbers);
        job.addProperty("beginDate", begin.toString());
        job.addProperty("endDate", end.toString());
        job.addProperty("paymentMethod", req.need("paymentMethod"));
        job.addProperty("salary", salary);
        job.addProperty("salaryUnit", req.need("salaryUnit"));
        job.addProperty("salaryMemo", req.need("salary") + "/" + req.need("salaryUnit"));
        job.addProperty("telephone", req.need("telephone"));
        job.addProperty("contact", contact);
        job.addProperty("memo", req.need("memo"));
        job.addProperty("continous", Boolean.parseBoolean(req.str("continous")));
        job.addProperty("insurance", insurance.get("ensureAmount").getAsDouble() > 0 ? 1 : 0);
        job.add("insuranceType", insurance.deepCopy());
        job.add("jobCategory", o("id", category.get("id"), "name", category.get("name")));
        job.add("jobType", type.deepCopy());
    }

    /** The company's work address named by localizationId, else an error reply. */
    private static JsonObject ownLocalization(StubServer s, StubServer.Req req, long tenant) throws StubServer.Fail {
        JsonObject local = byId(s.arr("localizations"), req.lng("localizationId", 0));
        if (local == null || local.get("tenantId").getAsLong() != tenant) {
            throw err("工作地址不存在，请重新选择");
        }
        return local;
    }

    private static JsonObject community(JsonObject district, String id) {
        if (district.has("communities")) {
            for (JsonElement e : district.getAsJsonArray("communities")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("id").getAsString().equals(id)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** A work address as the app reads it (LocalizationBean): with its district and community. */
    static JsonObject localizationView(StubServer s, JsonObject local) {
        JsonObject district = byId(s.arr("areas"), local.get("areaId").getAsLong());
        return o("id", local.get("id").getAsString(), "isDef", local.get("isDef"), "address", local.get("address"),
                "location", local.get("location"), "createDate", local.get("createDate"),
                "area", o("id", district.get("id").getAsString(), "name", district.get("name")),
                "community", community(district, local.get("communityId").getAsString()));
    }
}
