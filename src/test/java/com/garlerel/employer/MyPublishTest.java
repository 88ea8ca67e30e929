/*
 * Drives the employer's own-jobs screens and checks both the screens and the stub server's stored
 * data. The job and balance helpers read that data directly. optimal opens the bid screen for the
 * second published row, so both bid checks start from job 9001 and a balance of 5000. The cancel
 * check follows a job from the published list into the canceled list and on to the breach rules it
 * links to.
 */
package com.garlerel.employer;

import static com.garlerel.employer.HireTest.inDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.garlerel.employer.activity.Act_Explain;
import com.garlerel.employer.activity.Act_Job;
import com.garlerel.employer.activity.Act_MyPublish;
import com.garlerel.employer.activity.Act_MyPublished;
import com.garlerel.employer.activity.Act_Optimal;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;

import stubserver.StubServer;

/** My published jobs (Act_MyPublish: published / canceled) and the ranking bid (Act_MyPublished, Act_Optimal). */
public class MyPublishTest extends AppTest {

    /**
     * Looks the job up by id in the server's "jobs" array, so assertions see the stored state
     * rather than what a screen shows.
     */
    JsonObject job(long id) {
        return StubServer.byId(server.db.getAsJsonArray("jobs"), id);
    }

    /**
     * Takes the first member's tenant balance; the checks below read 5000 before any bid is paid.
     */
    double balance() {
        return server.db.getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonObject("tenant").get("balance").getAsDouble();
    }

    /**
     * Row 1 must be 商场促销员 before its bid button is pressed, so the bid lands on that job. The wait
     * on the minimum label makes sure the screen has loaded the job before amounts are typed.
     */
    Act_Optimal optimal() {
        login();
        Act_MyPublished jobs = start(Act_MyPublished.class, null);
        ListView list = HireTest.rows(jobs.getWindow().getDecorView(), R.id.list_publish_yet, 2);
        assertEquals("商场促销员", text(row(list, 1), R.id.tvJobName));
        row(list, 1).findViewById(R.id.btnOptimal).performClick();
        Act_Optimal screen = start(Act_Optimal.class, waitForStart(jobs, Act_Optimal.class));
        waitFor("minimum", () -> text(screen.getWindow().getDecorView(), R.id.tvMinOptimizeAmount).equals("最低竞价金额：100"));
        return screen;
    }

    /**
     * Types both fields and submits; any confirmation dialog is left to the caller.
     */
    void bid(Act_Optimal screen, String amount, String days) {
        type(screen, R.id.etMoney, amount);
        type(screen, R.id.etDays, days);
        click(screen, R.id.btnCommit);
    }

    @Test
    public void cancelMovesAJobToCanceledWhereTheBreachRulesOpen() {
        login();
        Act_MyPublish screen = start(Act_MyPublish.class, null);
        ListView published = HireTest.rows(screen.getWindow().getDecorView(), R.id.list_publish_yet, 2);
        // The canceled list is expected empty at first; it gains the canceled job below.
        ListView canceled = HireTest.rows(screen.getWindow().getDecorView(), R.id.list, 0);
        // Pressing this row's button cancels the job only once the dialog is confirmed.
        row(published, 1).findViewById(R.id.btn_employ).performClick();
        inDialog(R.id.sure);
        waitFor("canceled", () -> "canceled".equals(job(9001).get("status").getAsString()));
        waitFor("one left", () -> published.getAdapter().getCount() == 3);
        assertEquals("展会礼仪", text(row(published, 0), R.id.tv_content));

        // Advances the main looper's clock by 600 ms so delayed work on it runs before the
        // canceled list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        HireTest.rows(screen.getWindow().getDecorView(), R.id.list, 1);
        View row = row(canceled, 0);
        assertEquals("商场促销员", text(row, R.id.tv_content));
        // The breach link opens the rules screen, and its extras carry the type and title to show.
        row.findViewById(R.id.tv_break_result).performClick();
        Intent rules = waitForStart(screen, Act_Explain.class);
        assertEquals("violateMemo", rules.getStringExtra("exType"));
        assertEquals("违约规则", rules.getStringExtra("exTitle"));
    }

    @Test
    public void bidForDaysIsPaidAndCounted() {
        // bids earlier today: 20 on this job and 40 on 超市理货员; a job's bids for today add up
        job(9001).getAsJsonArray("bids").add(StubServer.o("date", LocalDate.now().toString(), "amount", 20));
        job(9003).getAsJsonArray("bids").add(StubServer.o("date", LocalDate.now().toString(), "amount", 40));
        Act_Optimal screen = optimal();
        bid(screen, "30", "5");
        inDialog(R.id.sure);
        waitForToast("竞价成功");
        assertTrue(screen.isFinishing());
        // biddingCounts counts bids, not days: one bid of 5 days gives 1, as the list's label
        // below also shows.
        assertEquals(1, job(9001).get("biddingCounts").getAsInt());
        assertEquals(6, job(9001).getAsJsonArray("bids").size());
        // 5000 − 30 × 5 = 4850: the amount is charged for each day of the bid.
        assertEquals(4850, balance(), 0);

        Act_MyPublished again = start(Act_MyPublished.class, null);
        ListView list = HireTest.rows(again.getWindow().getDecorView(), R.id.list_publish_yet, 2);
        assertEquals("已竞价1次", text(row(list, 1), R.id.tvBiddingNum));

        // the market: the job bid on most today (20 + 30) comes first, with its badge
        RegisterAndRetrieveTest.spf().edit().putBoolean("nav_10", false).commit();
        ListView market = start(Act_Job.class, null).findViewById(R.id.lv_pingjia);
        MarketTest.waitForRows(market, R.id.tv_jobTitle, "商场促销员", "超市理货员", "展会礼仪");
        // Today's totals are 50 for 商场促销员 and 40 for 超市理货员, and only the top row carries the
        // badge.
        assertEquals(View.VISIBLE, row(market, 0).findViewById(R.id.iv_jian).getVisibility());
        assertEquals(View.GONE, row(market, 1).findViewById(R.id.iv_jian).getVisibility());
    }

    @Test
    public void bidChecksItsFieldsTheMinimumAndTheBalance() {
        Act_Optimal screen = optimal();
        // Each row holds an amount, a number of days and the expected toast. The rows are
        // submitted in order on one screen, each overwriting both fields. 10 is below the minimum
        // of 100 that optimal waited for.
        String[][] cases = {{"", "5", "竞价金额不能为空"}, {"30", "", "竞价时间不能为空"}, {"0", "5", "竞价金额不能为0"},
                {"30", "0", "竞价时间不能为0"}, {"10", "5", "最低竞价金额为：100"}};
        for (String[] c : cases) {
            bid(screen, c[0], c[1]);
            waitForToast(c[2]);
        }
        // 1000 × 6 = 6000 exceeds the balance of 5000, so the bid is refused after the confirm and
        // neither the count nor the balance moves.
        bid(screen, "1000", "6");
        inDialog(R.id.sure);
        waitForToast("账户余额不足，请先充值");
        assertEquals(0, job(9001).get("biddingCounts").getAsInt());
        assertEquals(5000, balance(), 0);
    }
}
