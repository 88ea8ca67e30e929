/*
 * Drives the employer app's review screens against the stub server and then reads the server's
 * in-memory data back to check the result. Each test logs in, starts a screen and then waits
 * through the list helper until a fragment's ListView shows an exact row count, because rows
 * arrive after the screen is built. Fragments are found by tag, either a fixed name or the view
 * pager tag that pager builds. Until the pager creates a page, the page lookup gives null. The
 * helpers for rows, text and dialogs come from SettleTest.
 */
package com.garlerel.employer;

import static com.garlerel.employer.SettleTest.clickDialog;
import static com.garlerel.employer.SettleTest.dialogText;
import static com.garlerel.employer.SettleTest.row;
import static com.garlerel.employer.SettleTest.rows;
import static com.garlerel.employer.SettleTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.garlerel.employer.activity.Act_CompanyEstimate;
import com.garlerel.employer.activity.Act_MyEvaluation;
import com.garlerel.employer.bean.JobDetailBean;
import com.garlerel.employer.bean.TenantDetailBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Reviews: mine of workers (and deleting one), workers' of me by grade, and a company's by grade. */
public class ReviewsTest extends AppTest {

    @Test
    public void myReviewsOfWorkersListNewestFirstAndOneCanBeDeleted() {
        login();
        Act_MyEvaluation screen = start(Act_MyEvaluation.class, null);
        // Waits until the fragment's list holds exactly 2 rows, so the checks below never read a
        // list that is still empty.
        ListView list = list(screen, "Frag_MyEvaluationOfMy", R.id.lv_ofmy, 2);
        View newest = row(list, 0);
        assertEquals("李婷", text(newest, R.id.tv_name));
        // A delta of 0 demands the exact star value, not a near one.
        assertEquals(3f, ((RatingBar) newest.findViewById(R.id.bar_score)).getRating(), 0f);
        assertEquals("张晓明", text(row(list, 1), R.id.tv_name));

        ((CheckBox) screen.findViewById(R.id.delete_evaluation)).setChecked(true);
        // The row is looked up again after delete mode is ticked, so the visibility check reads
        // the current view at position 0.
        newest = row(list, 0);
        assertEquals(View.VISIBLE, newest.findViewById(R.id.img_delete).getVisibility());
        newest.findViewById(R.id.img_delete).performClick();
        assertEquals("确认删除？", dialogText());
        // Confirming the dialog sends the deletion. The wait below must skip the confirmation
        // dialog, which stays the latest one until the result dialog opens.
        clickDialog(R.id.sure);
        // until the request starts, the latest dialog is the confirmation, which has no R.id.name
        waitFor("deleted", () -> ShadowDialog.getLatestDialog().findViewById(R.id.name) != null
                && "删除成功".equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.name)));
        // byId giving null shows that the stub removed review 8002 from servantReviews, not only
        // from the screen.
        assertNull(StubServer.byId(server.db.getAsJsonArray("servantReviews"), 8002));
        // The same ListView instance now has one row, so the list was refreshed in place.
        assertEquals(1, rows(list));
    }

    @Test
    public void workersReviewsOfMeShowTheScoreCountsAndOnePagePerGrade() throws Exception {
        // Both reviews are played before login, so the screen's first load already contains them.
        play("tenantReview", "workerId", "503", "score", "5", "content", "结算及时");
        play("tenantReview", "workerId", "504", "score", "2", "content", "沟通不畅");
        login();
        Act_MyEvaluation screen = start(Act_MyEvaluation.class, null);
        ((RadioButton) screen.findViewById(R.id.radio_btn_evaluate_me)).setChecked(true);
        // The delete toggle only applies to reviews the employer wrote, so it is hidden on this
        // tab.
        assertEquals(View.GONE, screen.findViewById(R.id.delete_evaluation).getVisibility());
        // The fragment for this tab appears only after the radio switch, so it is awaited before
        // its view is read.
        waitFor("for me", () -> page(screen, "Frag_MyEvaluationForMe") != null);
        View forMe = page(screen, "Frag_MyEvaluationForMe");
        // This fits the two played reviews: (5 + 2) / 2 = 3.5, with the 5 counted as good, none as
        // middle and the 2 as bad.
        assertEquals("3.5 1 0 1", text(forMe, R.id.tv_score) + " " + text(forMe, R.id.tv_hao_num) + " "
                + text(forMe, R.id.tv_zhong_num) + " " + text(forMe, R.id.tv_cha_num));
        // Pages 0 and 2 each hold one review, and the middle page holds none.
        assertEquals("王磊 结算及时", review(list(screen, pager(0), R.id.lv_forme, 1)));
        assertEquals("陈静 沟通不畅", review(list(screen, pager(2), R.id.lv_forme, 1)));
        // A count of 0 waits until the middle page exists with an empty list, so the no-list image
        // can then be checked.
        list(screen, pager(1), R.id.lv_forme, 0);
        assertEquals(View.VISIBLE, page(screen, pager(1)).findViewById(R.id.img_nolist).getVisibility());
    }

    @Test
    public void aCompanysReviewsShowEachGradeOnItsOwnPage() throws Exception {
        play("tenantReview", "workerId", "501", "score", "5", "content", "很好");
        play("tenantReview", "workerId", "502", "score", "3", "content", "一般");
        play("tenantReview", "workerId", "503", "score", "1", "content", "很差");
        login();
        // what Act_JobInfo hands on: the job detail with its company
        JobDetailBean job = new JobDetailBean();
        // The company is taken from the stored JSON of member 1, so the screen asks the stub about
        // the same tenant it holds.
        job.tenant = new Gson().fromJson(StubServer.byId(server.db.getAsJsonArray("members"), 1).get("tenant"),
                TenantDetailBean.class);
        Act_CompanyEstimate screen = start(Act_CompanyEstimate.class,
                new Intent().putExtra("jobDetailBean", job));
        // Three reviews of 5, 3 and 1 give (5 + 3 + 1) / 3 = 3.0, with one in each grade.
        assertEquals("3.0 1 1 1", text(screen, R.id.pingfenzhi1) + " " + text(screen, R.id.tv_hao_num) + " "
                + text(screen, R.id.tv_zhong_num) + " " + text(screen, R.id.tv_cha_num));
        assertEquals("张晓明 很好", review(list(screen, pager(0), R.id.lv_pingjia, 1)));
        assertEquals("李婷 一般", review(list(screen, pager(1), R.id.lv_pingjia, 1)));
        assertEquals("王磊 很差", review(list(screen, pager(2), R.id.lv_pingjia, 1)));
    }

    /** The tag FragmentPagerAdapter gives page i of the screen's R.id.viewpager. */
    private static String pager(int i) {
        // Example: pager(2) gives "android:switcher:" + the viewpager id + ":2", which matches the
        // tag FragmentPagerAdapter uses for position 2.
        return "android:switcher:" + R.id.viewpager + ":" + i;
    }

    private static View page(FragmentActivity screen, String tag) {
        Fragment f = screen.getSupportFragmentManager().findFragmentByTag(tag);
        // Gives null while the fragment is not added yet, which lets page() serve as a polling
        // condition.
        return f == null ? null : f.getView();
    }

    /** The list of the fragment with the tag, once it shows the given number of rows. */
    private static ListView list(FragmentActivity screen, String tag, int id, int count) {
        // The null check comes first, so the cast and findViewById only run once the fragment
        // exists.
        waitFor(tag + " rows", () -> page(screen, tag) != null
                && rows((ListView) page(screen, tag).findViewById(id)) == count);
        // The view is looked up again after the wait, because the earlier lookups live only inside
        // the polling lambda.
        return page(screen, tag).findViewById(id);
    }

    private static String review(ListView list) {
        // Only the first row is read. Callers first wait for a count of 1, so this row is the
        // page's only review.
        View row = row(list, 0);
        return text(row, R.id.tv_name) + " " + text(row, R.id.tv_content);
    }
}
