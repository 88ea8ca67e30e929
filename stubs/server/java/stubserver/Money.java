// Part of the stand-in of the staffing platform's server (see README).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.err;
import static stubserver.StubServer.now;
import static stubserver.StubServer.o;

/**
 * The stand-in server's functions for the account's money: the deposit rows (107), a salary row's
 * details (127, 128), withdrawal (17), invoices (126, 5005, 32), and the platform's recharge (play).
 * A deposit row: {id, tenantId, type "recharge"|"salary"|"withdraw"|"tax"|"optimize", title, memo, credit, debit,
 * balance (after the row), createDate}; a salary row adds noteStatus "disabled"|"enabled"|"complete",
 * salary, insurance (debit, what the balance paid, is their sum), tax, brokerage (the platform's shares), salarys [{workerId, amount}] and
 * insurances [{workerId, counts, amount, insureDate ["yyyy-MM-dd", ...]}].
 */
public class Money {

    public static void register(StubServer s) {
        // 107 the tenant's deposit rows, newest first: pageNumber, pageSize
        s.fn(107, false, req -> {
            JsonArray page = new JsonArray();
            for (JsonObject row : req.page(rows(s, req, null))) {
                page.add(pick(row, "id", "title", "memo", "credit", "debit", "balance", "createDate", "type"));
            }
            return o("deposits", page);
        });
        // 126 the salary rows with their invoice (note) status: pageNumber, pageSize
        s.fn(126, false, req -> {
            JsonArray page = new JsonArray();
            for (JsonObject row : req.page(rows(s, req, "salary"))) {
                page.add(pick(row, "id", "memo", "salary", "brokerage", "insurance", "tax", "debit", "title",
                        "createDate", "noteStatus"));
            }
            return o("deposits", page);
        });
        // 127 a salary row's totals and the workers paid: depositId
        s.fn(127, false, req -> {
            JsonObject row = salaryRow(s, req);
            JsonArray salarys = new JsonArray();
            for (JsonElement e : row.getAsJsonArray("salarys")) {
                JsonObject paid = e.getAsJsonObject();
                JsonObject worker = worker(s, paid);
                salarys.add(o("fullName", worker.get("fullName"), "headPhoto", worker.get("headPhoto"),
                        "score", Math.round(worker.get("score").getAsFloat()), "amount", paid.get("amount")));
            }
            JsonObject detail = pick(row, "salary", "insurance", "tax", "brokerage", "debit");
            detail.add("salarys", salarys);
            return detail;
        });
        // 128 a salary row's insurance: per worker the insured days and their cost; depositId
        s.fn(128, false, req -> {
            JsonObject row = salaryRow(s, req);
            JsonArray insurances = new JsonArray();
            for (JsonElement e : row.getAsJsonArray("insurances")) {
                JsonObject insured = e.getAsJsonObject();
                JsonObject worker = worker(s, insured);
                insurances.add(o("fullName", worker.get("fullName"), "headPhoto", worker.get("headPhoto"),
                        "amount", insured.get("amount"), "counts", insured.get("counts"),
                        "insureDate", insured.get("insureDate")));
            }
            JsonObject detail = pick(row, "salary", "insurance", "tax", "brokerage", "debit");
            detail.addProperty("numbers", insurances.size());
            detail.add("insurances", insurances);
            return detail;
        });
        // 17 withdraws an amount up to the balance: amount
        s.fn(17, false, req -> {
            BigDecimal amount;
            try {
                amount = new BigDecimal(req.need("amount")).setScale(2, RoundingMode.HALF_UP);
            } catch (NumberFormatException e) {
                throw err("请输入正确的金额");
            }
            if (amount.signum() <= 0) {
                throw err("请输入正确的金额");
            }
            if (amount.compareTo(req.tenant().get("balance").getAsBigDecimal()) > 0) {
                throw err("余额不足，无法提现");
            }
            return deposit(s, req.tenant(), "withdraw", "提现", "提现申请，1-3个工作日到账", amount.negate());
        });
        // 5005 the tax of an invoice for a salary row, and whether the balance covers it: depositId
        s.fn(5005, false, req -> {
            JsonObject row = salaryRow(s, req);
            BigDecimal tax = invoiceTax(s, row);
            int enough = tax.compareTo(req.tenant().get("balance").getAsBigDecimal()) > 0 ? 0 : 1;
            return o("data", o("enough", enough, "raxRate", s.db.get("invoiceTaxRate"), "salary", row.get("salary"),
                    "insurance", row.get("insurance"), "taxAmount", tax));
        });
        // 32 applies for the invoice of a salary row: pays its tax from the balance: depositId
        s.fn(32, false, req -> {
            JsonObject row = salaryRow(s, req);
            if (!"disabled".equals(row.get("noteStatus").getAsString())) {
                throw err("该笔结算已申请开票");
            }
            BigDecimal tax = invoiceTax(s, row);
            if (tax.compareTo(req.tenant().get("balance").getAsBigDecimal()) > 0) {
                throw err("余额不足，请先充值");
            }
            deposit(s, req.tenant(), "tax", "开票税费", row.get("title").getAsString() + " 开票税费", tax.negate());
            row.addProperty("noteStatus", "enabled");
            return o("deposit", pick(row, "id", "noteStatus"));
        });
        // the platform credits a tenant's balance (a recharge): tenantId, amount
        s.play("recharge", req -> {
            JsonObject tenant = s.tenantById(req.lng("tenantId", -1));
            if (tenant == null) {
                throw err("没有这个企业");
            }
            BigDecimal amount = new BigDecimal(req.need("amount")).setScale(2, RoundingMode.HALF_UP);
            if (amount.signum() <= 0) {
                throw err("充值金额须大于0");
            }
            return deposit(s, tenant, "recharge", "账户充值", "平台充值", amount);
        });
    }

    /**
     * Writes a deposit row of the tenant and moves its balance: a positive amount is a credit, a
     * negative one a debit. Returns the row.
     */
    static JsonObject deposit(StubServer s, JsonObject tenant, String type, String title, String memo, BigDecimal amount) {
        BigDecimal balance = tenant.get("balance").getAsBigDecimal().add(amount).setScale(2, RoundingMode.HALF_UP);
        tenant.addProperty("balance", balance);
        BigDecimal zero = BigDecimal.ZERO.setScale(2);
        JsonObject row = o("id", s.nextId(), "tenantId", tenant.get("id").getAsLong(), "type", type, "title", title,
                "memo", memo, "credit", amount.signum() > 0 ? amount : zero,
                "debit", amount.signum() < 0 ? amount.negate() : zero, "balance", balance,
                "createDate", now());
        s.arr("deposits").add(row);
        return row;
    }

    /** The logged-in tenant's rows (of the type, or all), newest first. */
    private static List<JsonObject> rows(StubServer s, StubServer.Req req, String type) throws StubServer.Fail {
        long tenantId = req.tenant().get("id").getAsLong();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.arr("deposits")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("tenantId").getAsLong() == tenantId && (type == null || type.equals(row.get("type").getAsString()))) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> b.get("createDate").getAsString().compareTo(a.get("createDate").getAsString()) != 0
                ? b.get("createDate").getAsString().compareTo(a.get("createDate").getAsString())
                : Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return rows;
    }

    /** The logged-in tenant's salary row named by depositId, else an error. */
    private static JsonObject salaryRow(StubServer s, StubServer.Req req) throws StubServer.Fail {
        long id = req.lng("depositId", -1);
        for (JsonObject row : rows(s, req, "salary")) {
            if (row.get("id").getAsLong() == id) {
                return row;
            }
        }
        throw err("没有找到这笔结算");
    }

    /** The tax of an invoice: (salary + insurance) times the platform's invoice tax rate. */
    private static BigDecimal invoiceTax(StubServer s, JsonObject row) {
        return row.get("salary").getAsBigDecimal().add(row.get("insurance").getAsBigDecimal())
                .multiply(s.db.get("invoiceTaxRate").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
    }

    private static JsonObject worker(StubServer s, JsonObject paid) {
        return StubServer.byId(s.arr("workers"), paid.get("workerId").getAsLong());
    }

    private static JsonObject pick(JsonObject row, String... keys) {
        JsonObject view = new JsonObject();
        for (String key : keys) {
            view.add(key, row.get(key));
        }
        return view;
    }
}
