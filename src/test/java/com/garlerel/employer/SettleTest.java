/*
 * Walks the settlement of pay through the screens: the list of jobs to settle, ticking hired
 * workers, and the evaluation screen where pay and stars are entered, with its insurance
 * explanation. After each step the test checks the stub server's jobs, stations, tenant balance,
 * deposits and reviews. openEmployees must run before openEvaluation, which reads the employee
 * screen and stores the intent it starts in evaluationIntent. The first test later hands that
 * intent back through receiveResult. The static dialog helpers at the end are also imported by
 * ReviewsTest.
 */
package com.garlerel.employer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garlerel.employer.activity.Act_InsuranceExplain;
import com.garlerel.employer.activity.Act_SettlementEmployee;
import com.garlerel.employer.activity.Act_SettlementEvaluation;
import com.garlerel.employer.activity.Act_SettlementManage;
import com.garlerel.employer.activity.Act_employer_nav;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wt.calendarcard.CalendarCard;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import stubserver.StubServer;

/** Settling pay: the jobs to settle, ticking hired workers, their pay and stars, the insurance screen, the checks. */
public class SettleTest extends AppTest {

    @Test
    public void settlingTwoWorkersPaysThemReviewsThemAndShowsTheInsurance() {
        login();
        Act_SettlementEmployee employees = openEmployees();
        tick(employees, 0, 1);
        Act_SettlementEvaluation evaluation = openEvaluation(employees);
        // With both workers ticked, the insurance total settles at 12.00. The evaluation screen
        // fetches it after it starts, so the test waits.
        waitFor("insurance", () -> text(evaluation, R.id.tv_settle_insurance).endsWith("12.00"));

        // the insurance row: the memo, and each worker's insured days on the calendar
        click(evaluation, R.id.ll_insurance);
        // waitForStart yields the intent that the evaluation screen fired, and start builds the
        // insurance screen from it as a device would.
        Act_InsuranceExplain insurance = start(Act_InsuranceExplain.class, waitForStart(evaluation, Act_InsuranceExplain.class));
        waitFor("memo", () -> text(insurance, R.id.tv_explain).startsWith("保险说明"));
        assertEquals("2人", text(insurance, R.id.tv_settlement_detail_num));
        assertEquals("￥12.00", text(insurance, R.id.tv_settlement_detail_amount));
        ListView detail = insurance.findViewById(R.id.lv_settlement_detail);
        View first = row(detail, 0);
        // The first worker has 4 insured days at a total of 8.0.
        assertEquals("王磊 4 8.0", text(first, R.id.tv_sd_name) + " " + text(first, R.id.tv_sd_num) + " " + text(first, R.id.tv_sd_amount));
        // Clicking a detail row opens a dialog with a calendar of that worker's insured days.
        detail.performItemClick(first, 0, 0);
        CalendarCard calendar = ShadowDialog.getLatestDialog().findViewById(R.id.calendarCard);
        // The insured days are the four days from five to two days before today, built with day()
        // so the check follows the current date.
        assertEquals(Arrays.asList(day(-5), day(-4), day(-3), day(-2)), calendar.getSelectList());

        // pay 300 and 150, five stars for the first, the default four for the second
        ListView list = evaluation.findViewById(R.id.lv_settle_evaluation);
        pay(list, 0, "300");
        pay(list, 1, "150");
        ((RatingBar) row(list, 0).findViewById(R.id.bar_settle_grade)).setRating(5);
        // The total is 300 + 150 pay + 12.00 insurance = 462.00.
        assertTrue(text(evaluation, R.id.tv_settle_allamount).endsWith("462.00"));
        MarketTest.idle(100);
        TextView salary = evaluation.findViewById(R.id.tv_settle_salary);
        // The salary total leaves out the insurance (300 + 150 = 450.00). A positive width shows
        // the view has been laid out on screen.
        assertTrue(salary.getText().toString().endsWith("450.00") && salary.getWidth() > 0);
        // The first sure confirms the settlement. The second accepts the success dialog's offer to
        // go on.
        click(evaluation, R.id.btn_settle_sure);
        clickDialog(R.id.sure);
        waitFor("success", () -> "这2人已结算成功，是否继续结算？".equals(dialogText()));
        clickDialog(R.id.sure);
        // Delivers the evaluation screen's result to the employee screen under the saved intent,
        // as if the evaluation screen had returned. The employee screen must then finish.
        shadowOf(employees).receiveResult(evaluationIntent, Activity.RESULT_OK, shadowOf(evaluation).getResultIntent());
        assertTrue(employees.isFinishing());

        JsonObject job = StubServer.byId(server.db.getAsJsonArray("jobs"), 9002);
        assertEquals(450, job.get("settleAmount").getAsInt());
        for (long id : new long[]{7003, 7004}) {
            assertEquals("complete", StubServer.byId(server.db.getAsJsonArray("stations"), id).get("status").getAsString());
        }
        JsonObject tenant = StubServer.byId(server.db.getAsJsonArray("members"), 1).getAsJsonObject("tenant");
        // This is the balance left after the 462 debit, and the newest deposit records the same
        // figure.
        assertEquals(4538, tenant.get("balance").getAsInt());
        JsonArray deposits = server.db.getAsJsonArray("deposits");
        // The last element of deposits is the record this settlement added.
        JsonObject deposit = deposits.get(deposits.size() - 1).getAsJsonObject();
        assertEquals("salary 462 4538 450 12", deposit.get("type").getAsString() + " " + deposit.get("debit").getAsInt() + " "
                + deposit.get("balance").getAsInt() + " " + deposit.get("salary").getAsInt() + " " + deposit.get("insurance").getAsInt());
        String reviews = server.db.getAsJsonArray("servantReviews").toString();
        assertTrue(reviews.contains("\"servantId\":503,\"stationId\":7003,\"jobId\":9002,\"score\":5"));
        // The second worker's stars were never touched, so the stored score is the default of 4.
        assertTrue(reviews.contains("\"servantId\":504,\"stationId\":7004,\"jobId\":9002,\"score\":4"));

        Act_SettlementManage again = start(Act_SettlementManage.class, null);
        ListView jobs = again.findViewById(R.id.lv_settlement_manage);
        // After settling, the same job is listed once with its settled amount of 450.00.
        waitFor("settled job", () -> rows(jobs) == 1 && text(row(jobs, 0), R.id.tv_settlement_amount).equals("已结算450.00"));
    }

    @Test
    public void settleRefusesNobodyTickedAWorkerWithoutStarsAndTooLittleBalance() {
        login();
        Act_SettlementEmployee employees = openEmployees();
        // Pressing settle with nobody ticked must be refused with a toast.
        click(employees, R.id.btn_settlement_sure);
        waitForToast("请选择结算人员！");

        tick(employees, 1);
        Act_SettlementEvaluation evaluation = openEvaluation(employees);
        // With only the second worker ticked, the insurance falls to 4.00.
        waitFor("insurance", () -> text(evaluation, R.id.tv_settle_insurance).endsWith("4.00"));
        ListView list = evaluation.findViewById(R.id.lv_settle_evaluation);
        RatingBar stars = row(list, 0).findViewById(R.id.bar_settle_grade);
        // Half a star is treated as no review, so settling is refused.
        stars.setRating(0.5f);
        click(evaluation, R.id.btn_settle_sure);
        waitForToast("请进行评价！");

        stars.setRating(3);
        // an amount begun with its decimal point
        pay(list, 0, ".");
        // This pay exceeds the tenant's balance. After confirming, the server refuses, and station
        // 7004 keeps the status accept.
        pay(list, 0, "99999");
        click(evaluation, R.id.btn_settle_sure);
        clickDialog(R.id.sure);
        waitForToast("账户余额不足，请先充值");
        assertEquals("accept", StubServer.byId(server.db.getAsJsonArray("stations"), 7004).get("status").getAsString());
    }

    /** The settle list (only the begun job 9002), its settle button, the hired workers of 9002. */
    private Act_SettlementEmployee openEmployees() {
        Act_SettlementManage manage = start(Act_SettlementManage.class, null);
        ListView jobs = manage.findViewById(R.id.lv_settlement_manage);
        // Exactly one row is expected, because only job 9002 can be settled in the seeded data.
        waitFor("jobs", () -> rows(jobs) == 1);
        View job = row(jobs, 0);
        assertEquals("展会礼仪 未结算", text(job, R.id.tv_settlement_title) + " " + text(job, R.id.tv_settlement_amount));
        job.findViewById(R.id.btn_settlement).performClick();
        Act_SettlementEmployee employees = start(Act_SettlementEmployee.class, waitForStart(manage, Act_SettlementEmployee.class));
        // The employee screen is also expected to start Act_employer_nav, and that start is
        // awaited before the worker list is read.
        waitForStart(employees, Act_employer_nav.class);
        ListView list = employees.findViewById(R.id.lv_settlement_employee);
        waitFor("workers", () -> rows(list) == 2);
        assertEquals("陈静", text(row(list, 1), R.id.tv_settlement_name));
        return employees;
    }

    private static void tick(Act_SettlementEmployee employees, int... rows) {
        ListView list = employees.findViewById(R.id.lv_settlement_employee);
        for (int i : rows) {
            // An item click on position i, with id i, toggles that worker's tick. Each index
            // should appear once, or the count check below fails.
            list.performItemClick(row(list, i), i, i);
        }
        // Example: tick(employees, 0, 1) expects the label to show 2 chosen people.
        assertEquals("已选择" + rows.length + "人", text(employees, R.id.tv_settlement_choisenum));
    }

    /**
     * The intent that started the evaluation screen, kept so its result can later be delivered to
     * the employee screen.
     */
    private Intent evaluationIntent;

    /**
     * A device parcels the intent's extras when the next screen starts; here they stay live, and the
     * list the screen empties right after starting would reach the next screen empty. So the screen's
     * list is one that keeps its rows.
     */
    private Act_SettlementEvaluation openEvaluation(Act_SettlementEmployee employees) {
        try {
            // The screen's private list of chosen workers is replaced before the settle button
            // builds the intent from it.
            Field chosen = Act_SettlementEmployee.class.getDeclaredField("sevList");
            chosen.setAccessible(true);
            // An ArrayList whose removeAll does nothing and returns false, so the rows handed on
            // survive the screen's clearing.
            chosen.set(employees, new ArrayList<Object>() {
                @Override
                public boolean removeAll(Collection<?> rows) {
                    return false;
                }
            });
        } catch (ReflectiveOperationException e) {
            // A failure to find or set the field fails the test instead of letting it run with the
            // real list.
            throw new AssertionError(e);
        }
        click(employees, R.id.btn_settlement_sure);
        evaluationIntent = waitForStart(employees, Act_SettlementEvaluation.class);
        // The stored intent is the same one later given to receiveResult.
        return start(Act_SettlementEvaluation.class, evaluationIntent);
    }

    /**
     * Only the text of row i's amount field is set. The screen is expected to recompute the totals
     * from it.
     */
    private static void pay(ListView list, int i, String amount) {
        ((TextView) row(list, i).findViewById(R.id.edit_settle_amount)).setText(amount);
    }

    private static String day(int plus) {
        // A negative plus gives a past day. LocalDate.toString gives the ISO form yyyy-MM-dd, for
        // example 2 days before today for day(-2).
        return LocalDate.now().plusDays(plus).toString();
    }





    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives null when no dialog is open or the dialog has no tv_content. Pollers can then
        // compare against it before a dialog appears.
        TextView content = d == null ? null : d.findViewById(R.id.tv_content);
        return content == null ? null : content.getText().toString();
    }

    static void clickDialog(int id) {
        // Unlike dialogText, this expects an open dialog that holds the id, and throws otherwise.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }
}
