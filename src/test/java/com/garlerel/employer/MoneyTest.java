/*
 * Tests the account pages against the stub server's JSON db. Tests log in, start activities either
 * directly or from the intents one page starts from another, and check both the shown texts and
 * the server records after each action. These records are the first member's tenant, the deposits
 * and the protocols. A result is passed from a child page to its parent by hand with
 * receiveResult, using the child's result intent. myAccount logs in at most once per test
 * instance, and JUnit makes a new instance for each test, so a test can open the account page
 * repeatedly without logging in again.
 */
package com.garlerel.employer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.employer.activity.Act_AccountBalance;
import com.garlerel.employer.activity.Act_BillingInfo;
import com.garlerel.employer.activity.Act_Explain;
import com.garlerel.employer.activity.Act_InsuranceExplain;
import com.garlerel.employer.activity.Act_Invoice;
import com.garlerel.employer.activity.Act_InvoiceDetail;
import com.garlerel.employer.activity.Act_KaiPiao;
import com.garlerel.employer.activity.Act_MyAccount;
import com.garlerel.employer.activity.Act_TakeMoney;
import com.garlerel.employer.activity.Act_TaxOrBrokerageExplain;
import com.garlerel.employer.activity.Act_UpdateInfo;
import com.garlerel.employer.bean.TenantBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Account, balance, withdrawal, invoices and billing details (Act_MyAccount and the pages it opens). */
public class MoneyTest extends AppTest {

    @Test
    public void myAccountShowsTheCompanyAndARechargeOnReturn() throws Exception {
        login();
        // The controller is kept so the test can drive pause() and resume() later.
        ActivityController<Act_MyAccount> controller = Robolectric.buildActivity(Act_MyAccount.class).setup();
        Act_MyAccount account = controller.get();
        waitForText(account, R.id.tv_balance, "￥5000.00");
        assertEquals("杭州优聘人力资源有限公司", text(account, R.id.tv_name));
        // The earnest money, unique code and company name are all read from the logged-in tenant.
        assertEquals("500.00", text(account, R.id.tv_sincerity_money));
        assertEquals("AG000001", text(account, R.id.tv_wym));

        play("recharge", "tenantId", "1", "amount", "300");
        // The recharge exists only on the server until the page reloads on resume: 5000 + 300 =
        // 5300.
        controller.pause().resume();
        waitForText(account, R.id.tv_balance, "￥5300.00");

        click(account, R.id.img_sincerity_money);
        // Each explain link starts Act_Explain with an exType that names the memo to show.
        assertEquals("earnestMemo", waitForStart(account, Act_Explain.class).getStringExtra("exType"));
        click(account, R.id.ll_recharge_explain);
        assertEquals("rechargeMemo", waitForStart(account, Act_Explain.class).getStringExtra("exType"));
    }

    @Test
    public void balancePagesItsRowsAndASalaryRowOpensItsDetails() throws Exception {
        login();
        // Twenty recharges of 1 raise the balance from 5000 to 5020. The newest comes first, so
        // row 0 shows +1 and 5020.00.
        for (int i = 0; i < 20; i++) {
            play("recharge", "tenantId", "1", "amount", "1");
        }
        Act_AccountBalance balance = start(Act_AccountBalance.class, null);
        ListView list = balance.findViewById(R.id.list);
        // The first page holds exactly the twenty rows just added.
        waitFor("first page", () -> rows(list) == 20);
        assertEquals("+1", text(row(list, 0), R.id.tv_flow_money));
        assertEquals("5020.00", text(row(list, 0), R.id.tv_balance));

        // onLoadMore is called directly. The 600 ms idle lets the load run, and it adds the three
        // older seeded rows, giving 23.
        balance.onLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor("second page", () -> rows(list) == 23);
        assertEquals("-240", text(row(list, 20), R.id.tv_flow_money));
        assertEquals("+6000", text(row(list, 22), R.id.tv_flow_money));
        TextView salary = row(list, 21).findViewById(R.id.tv_content);
        assertEquals("周末展会协助 工资结算", salary.getText().toString());
        // The salary row's text is drawn in #08ceff.
        assertEquals(Color.parseColor("#08ceff"), salary.getCurrentTextColor());

        // performItemClick positions include header views, so the header count is added to the
        // data index 21.
        int position = 21 + list.getHeaderViewsCount();
        list.performItemClick(row(list, 21), position, position);
        Intent toDetail = waitForStart(balance, Act_InvoiceDetail.class);
        assertEquals(8002, toDetail.getLongExtra("depositId", 0));
        Act_InvoiceDetail detail = start(Act_InvoiceDetail.class, toDetail);
        // The debit of 760.00 is the salary of 750.00 plus insurance of 10.00; tax and service fee
        // are shown beside them.
        waitForText(detail, R.id.tv_debit, "￥760.00");
        assertEquals("750.00", text(detail, R.id.tv_salary));
        assertEquals("10.00", text(detail, R.id.tv_insurance));
        assertEquals("7.50", text(detail, R.id.tv_taxation));
        assertEquals("37.50", text(detail, R.id.tv_brokerage));
        ListView workers = detail.findViewById(R.id.listview);
        assertEquals(2, workers.getAdapter().getCount());
        View first = workers.getAdapter().getView(0, null, workers);
        assertEquals("张晓明", text(first, R.id.tv_name));
        assertEquals("￥450.00", text(first, R.id.tv_amount));

        // Each entry holds a view id, the expected page title and the protocol type. The id is
        // stored as a string so one String array can hold all three, and it is parsed back before
        // the click.
        String[][] explains = {{"" + R.id.ll_taxation, "税费说明", "taxMemo"}, {"" + R.id.ll_brokerage, "服务费说明", "brokerageMemo"}};
        for (String[] e : explains) {
            click(detail, Integer.parseInt(e[0]));
            Act_TaxOrBrokerageExplain explain = start(Act_TaxOrBrokerageExplain.class,
                    waitForStart(detail, Act_TaxOrBrokerageExplain.class));
            // The explanation text must equal the content of the server's protocol record of that
            // type.
            waitForText(explain, R.id.tv_content, protocol(e[2]));
            assertEquals(e[1], text(explain, R.id.tv_title));
        }

        click(detail, R.id.ll_insurance);
        Intent toInsurance = waitForStart(detail, Act_InsuranceExplain.class);
        // The insurance page is told it comes from an invoice and which deposit to load; 2 people
        // and ￥10.00 match the two workers and the insurance line above.
        assertTrue(toInsurance.getBooleanExtra("isFromInvoice", false));
        assertEquals(8002, toInsurance.getLongExtra("depositId", 0));
        Act_InsuranceExplain insurance = start(Act_InsuranceExplain.class, toInsurance);
        waitForText(insurance, R.id.tv_settlement_detail_num, "2人");
        assertEquals("￥10.00", text(insurance, R.id.tv_settlement_detail_amount));
    }

    @Test
    public void withdrawingTakesTheAmountFromTheBalance() throws Exception {
        Act_MyAccount account = myAccount();
        click(account, R.id.ll_take_money);
        Intent toTake = waitForStart(account, Act_TakeMoney.class);
        // The account passes its loaded balance of 5000.0 as a double extra.
        assertEquals(5000.0, toTake.getDoubleExtra("balance", 0), 0);
        Act_TakeMoney take = start(Act_TakeMoney.class, toTake);
        click(take, R.id.ll_rule);
        assertEquals("withdrawMemo", waitForStart(take, Act_Explain.class).getStringExtra("exType"));

        type(take, R.id.inputMoney, "200");
        click(take, R.id.take_insure);
        // A successful withdrawal shows this toast and closes the page.
        waitForToast("申请成功，客服会再1-2个工作日内处理");
        assertTrue(take.isFinishing());
        // 5000 - 200 = 4800.00. The newest deposit record is the withdrawal, with a debit of
        // 200.00.
        assertEquals("4800.00", tenant().get("balance").getAsString());
        JsonArray deposits = server.db.getAsJsonArray("deposits");
        JsonObject last = deposits.get(deposits.size() - 1).getAsJsonObject();
        assertEquals("withdraw", last.get("type").getAsString());
        assertEquals("200.00", last.get("debit").getAsString());
    }

    @Test
    public void applyingForAnInvoicePaysItsTaxAndMarksItApplied() throws Exception {
        // Without billing details, apply only shows the completion dialog, as the last test shows.
        setBillingDetails();
        Act_Invoice invoices = invoices();
        ListView list = invoices.findViewById(R.id.list);
        waitFor("invoice rows", () -> rows(list) == 1);
        Button apply = row(list, 0).findViewById(R.id.btn_apply);
        assertEquals("申请开票", apply.getText().toString());
        // The invoice row's total is the 760.00 debit of deposit 8002.
        assertEquals("760.00", text(row(list, 0), R.id.tv_total_money));

        apply.performClick();
        Intent toTax = waitForStart(invoices, Act_KaiPiao.class);
        Act_KaiPiao tax = start(Act_KaiPiao.class, toTax);
        // Traced: (750.0 + 10.0) * 6.0% = 45.6.
        waitForText(tax, R.id.textview, "您需要缴纳税费45.6元\n税费=（工资+保险费）*税率\n45.6=(750.0+10.0)*6.0%");
        // sure is called directly with a null view, and its result is handed to the invoice list
        // by hand.
        tax.sure(null);
        shadowOf(invoices).receiveResult(toTax, Activity.RESULT_OK, shadowOf(tax).getResultIntent());
        waitForToast("申请成功，客服会再1-2个工作日内处理");
        Button applied = row(list, 0).findViewById(R.id.btn_apply);
        assertEquals("已申请", applied.getText().toString());
        assertFalse(applied.isEnabled());
        // After applying, the deposit's noteStatus is "enabled" and the tax is taken from the
        // balance: 5000 - 45.6 = 4954.40.
        assertEquals("enabled", deposit(8002).get("noteStatus").getAsString());
        assertEquals("4954.40", tenant().get("balance").getAsString());
    }

    @Test
    public void billingDetailsAreEditedOneByOneAndComeBackFromTheServer() throws Exception {
        Act_MyAccount account = myAccount();
        click(account, R.id.ll_billing_info);
        Act_BillingInfo billing = start(Act_BillingInfo.class, waitForStart(account, Act_BillingInfo.class));
        waitForText(billing, R.id.company_taxes_explain, protocol("taxMemo"));

        // Each entry holds the row to click, the view that shows the value, the tenant field on
        // the server, and the new value.
        Object[][] rows = {{R.id.ll_company_name, R.id.tv_company_name, "invoiceTitle", "杭州优聘人力资源有限公司"},
                {R.id.ll_company_address, R.id.tv_company_address, "address", "杭州市西湖区文三路100号"},
                {R.id.ll_name, R.id.tv_name, "recipient", "王经理"},
                {R.id.ll_phone, R.id.tv_phone, "recipientTel", "13912345678"}};
        for (Object[] r : rows) {
            click(billing, (Integer) r[0]);
            Intent toEdit = waitForStart(billing, Act_UpdateInfo.class);
            Act_UpdateInfo edit = start(Act_UpdateInfo.class, toEdit);
            type(edit, R.id.ed_text, (String) r[3]);
            click(edit, R.id.btn_finish);
            // The edit page saves first and then finishes, so isFinishing marks the save as
            // complete.
            waitFor("saved " + r[2], edit::isFinishing);
            shadowOf(billing).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
            // The value must appear on the billing page and in the server's tenant record.
            assertEquals(r[3], text(billing, (Integer) r[1]));
            assertEquals(r[3], tenant().get((String) r[2]).getAsString());
        }

        // Opening the account again reloads the tenant, so the intent to Act_BillingInfo carries
        // the saved values from the server.
        Act_MyAccount again = myAccount();
        click(again, R.id.ll_billing_info);
        TenantBean tenant = (TenantBean) waitForStart(again, Act_BillingInfo.class).getSerializableExtra("tenant");
        assertEquals("杭州优聘人力资源有限公司", tenant.invoiceTitle);
        assertEquals("13912345678", tenant.recipientTel);
    }

    @Test
    public void withdrawalBillingAndDetailChecksShowTheirMessages() throws Exception {
        login();
        // The page is started with a balance extra of 5000.0 directly, not from the account page.
        Intent intent = new Intent().putExtra("balance", 5000.0);
        Act_TakeMoney take = start(Act_TakeMoney.class, intent);
        click(take, R.id.take_insure);
        // Confirming with an empty amount shows this toast.
        waitForToast("请输入金额！");
        type(take, R.id.inputMoney, "6000");
        // Typing an amount above the balance shows a toast before any click.
        waitForToast("提现金额超出余额！");
        click(take, R.id.take_insure);
        waitForToast("余额不足，无法提现");
        assertFalse(take.isFinishing());
        // The balance on the server is left as it was.
        assertEquals("5000.0", tenant().get("balance").getAsString());

        // The type extra names the field being edited, and content starts empty.
        Act_UpdateInfo edit = start(Act_UpdateInfo.class, new Intent().putExtra("type", "收件人电话").putExtra("content", ""));
        click(edit, R.id.btn_finish);
        waitForToast("请输入收件人电话");
        // "12345" is refused as a phone number.
        type(edit, R.id.ed_text, "12345");
        click(edit, R.id.btn_finish);
        waitForToast("请输入合法的手机号码！");

        // a deposit that is no salary has no invoice details: the server's message is shown
        start(Act_InvoiceDetail.class, new Intent().putExtra("depositId", 8001L));
        // Deposit 8001 is not a salary, so the page shows the server's message instead of details.
        waitForToast("没有找到这笔结算");
    }

    @Test
    public void anInvoiceNeedsBillingDetailsAndABalanceThatCoversItsTax() throws Exception {
        Act_Invoice invoices = invoices();
        ListView list = invoices.findViewById(R.id.list);
        waitFor("invoice rows", () -> rows(list) == 1);
        row(list, 0).findViewById(R.id.btn_apply).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The seed has no billing details, so applying opens this dialog instead of the tax
        // notice.
        assertEquals("请完善开票信息!", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.sure).performClick();
        // Confirming the dialog opens Act_BillingInfo with type 1.
        assertEquals(1, waitForStart(invoices, Act_BillingInfo.class).getIntExtra("type", 0));

        // A balance of 40 is below the 45.6 tax, so the application fails after the notice.
        tenant().addProperty("balance", 40);
        setBillingDetails();
        invoices = invoices();
        ListView again = invoices.findViewById(R.id.list);
        waitFor("invoice rows", () -> rows(again) == 1);
        row(again, 0).findViewById(R.id.btn_apply).performClick();
        Intent toTax = waitForStart(invoices, Act_KaiPiao.class);
        Act_KaiPiao tax = start(Act_KaiPiao.class, toTax);
        waitFor("tax notice", () -> text(tax, R.id.textview).startsWith("您需要缴纳税费45.6元"));
        tax.sure(null);
        shadowOf(invoices).receiveResult(toTax, Activity.RESULT_OK, shadowOf(tax).getResultIntent());
        waitForToast("余额不足");
        // After the failed application, the deposit's noteStatus stays "disabled".
        assertEquals("disabled", deposit(8002).get("noteStatus").getAsString());
    }

    /**
     * Set per test instance, so each test logs in again on its first myAccount call.
     */
    private boolean loggedIn;

    /** Logs in (once) and opens my account when its company is loaded. */
    private Act_MyAccount myAccount() {
        if (!loggedIn) {
            login();
            loggedIn = true;
        }
        Act_MyAccount account = start(Act_MyAccount.class, null);
        // tv_wym being non-empty means the company has loaded.
        waitFor("company", () -> !text(account, R.id.tv_wym).isEmpty());
        return account;
    }

    /** Opens the invoices from my account. */
    private Act_Invoice invoices() {
        Act_MyAccount account = myAccount();
        click(account, R.id.ll_invoice);
        return start(Act_Invoice.class, waitForStart(account, Act_Invoice.class));
    }

    /** The billing details as Act_BillingInfo leaves them on the server (the seed has none). */
    private void setBillingDetails() {
        // The three fields are written to the server's tenant object in place, so the app reads
        // them on its next request.
        for (String key : new String[]{"invoiceTitle", "recipient", "recipientTel"}) {
            tenant().addProperty(key, "开票信息");
        }
    }

    private JsonObject tenant() {
        // Returns the live tenant object of the first member, so changes to it alter server.db
        // directly.
        return server.db.getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonObject("tenant");
    }

    private JsonObject deposit(long id) {
        return stubserver.StubServer.byId(server.db.getAsJsonArray("deposits"), id);
    }

    private String protocol(String type) {
        // Returns the content of the first protocol with the given type, or null when there is
        // none.
        for (com.google.gson.JsonElement e : server.db.getAsJsonArray("protocols")) {
            if (type.equals(e.getAsJsonObject().get("type").getAsString())) {
                return e.getAsJsonObject().get("content").getAsString();
            }
        }
        return null;
    }





    private static void waitForText(Activity a, int id, String expected) {
        // The expected text also serves as the wait's description.
        waitFor(expected, () -> expected.equals(text(a, id)));
    }
}
