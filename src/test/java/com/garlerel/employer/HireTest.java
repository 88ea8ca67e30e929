/*
 * Drives the employer app's hiring screens under Robolectric against the StubServer in-memory
 * database. Each test logs in, starts activities, taps rows and dialog buttons, and then checks
 * both what the screens show and what the server stored. The rows, tab, clickRow and inDialog
 * helpers wait for views to fill or target the newest dialog before a test touches them.
 * personList opens a job's people for the window two to six days ahead, and the assertions on
 * stored employDates are built from the same day() offsets. Tests that need worker 503 play the
 * "signup" scenario before logging in.
 */
package com.garlerel.employer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.employer.activity.Act_Employ;
import com.garlerel.employer.activity.Act_JobInfoDetail;
import com.garlerel.employer.activity.Act_PersonInfo;
import com.garlerel.employer.activity.Act_PersonList;
import com.garlerel.employer.activity.Act_Publish;
import com.garlerel.employer.bean.EnrolledPersonBean;
import com.garlerel.employer.bean.JobDetailBean;
import com.garlerel.employer.fragment.Frag_Enrolled;
import com.google.gson.JsonObject;
import com.wt.calendarcard.CalendarCard;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Hiring: the company's jobs (Act_Employ), a job's people (Act_PersonList) and a worker (Act_PersonInfo). */
public class HireTest extends AppTest {

    /** The list of a screen or fragment view, once it shows n rows. */
    static ListView rows(View root, int id, int n) {
        // The lookup happens once, but the count is re-read on every poll, so the list can fill
        // after this method is entered.
        ListView list = (ListView) root.findViewById(id);
        // Only data rows count: header and footer views are subtracted from the adapter count. For
        // example, one header and three adapter entries match n = 2.
        waitFor(n + " rows", () -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n);
        return list;
    }


    /**
     * position counts data rows only.
     */
    static void clickRow(ListView list, int position) {
        // ListView item positions include header views, so the position is shifted by the header
        // count. With one header, data row 1 is clicked as position 2, and that value is passed as
        // both position and id.
        int p = position + list.getHeaderViewsCount();
        list.performItemClick(row(list, position), p, p);
    }


    /** Taps a button of the dialog shown last. */
    static void inDialog(int id) {
        // This is the most recently created dialog, so it must be called right after the tap that
        // opens the dialog wanted.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    JsonObject station(long id) {
        // This reads the server's stored station record directly, so assertions see what the app
        // actually sent.
        return StubServer.byId(server.db.getAsJsonArray("stations"), id);
    }

    static String day(int plus) {
        // The value is an ISO yyyy-MM-dd date string relative to today, which is the form the
        // tests compare stored employDates against.
        return LocalDate.now().plusDays(plus).toString();
    }

    Act_PersonList personList(long jobId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_PersonList.class);
        // The window from day(2) to day(6) is five days inclusive, which is why a plain hire
        // stores five employDates.
        intent.putExtra("jobId", jobId).putExtra("beginDate", day(2)).putExtra("endDate", day(6));
        return start(Act_PersonList.class, intent);
    }

    static View tab(Act_PersonList screen, int index) {
        // Each tab is a fragment whose view exists only after it is created, so callers poll for
        // it instead of reading it at once.
        Fragment fragment = screen.getFragmentList().get(index);
        waitFor("tab " + index, () -> fragment.getView() != null);
        return fragment.getView();
    }

    @Test
    public void employListsJobsWithCountsAndMarksOneFull() {
        login();
        Act_Employ screen = start(Act_Employ.class, null);
        ListView list = rows(screen.getWindow().getDecorView(), R.id.lv_employ, 2);
        View job = row(list, 1);
        assertEquals("商场促销员", text(job, R.id.tv_content));
        // The second job row shows two enrolled people and one place still open.
        assertEquals("2", text(job, R.id.tv_enroll_people_num));
        assertEquals("1", text(job, R.id.tv_lack_people_num));

        clickRow(list, 1);
        // A row click opens the job detail, passing the whole bean as the "job" extra.
        assertEquals(9001, ((JobDetailBean) waitForStart(screen, Act_JobInfoDetail.class).getSerializableExtra("job")).id);
        job.findViewById(R.id.btn_employ).performClick();
        assertEquals(9001, waitForStart(screen, Act_PersonList.class).getLongExtra("jobId", 0));
        job.findViewById(R.id.btn_edit).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Act_Publish.class.getName(), edit.getComponent().getClassName());

        // Marking the job full goes through a confirm dialog, then the server status changes and
        // the button relabels and disables.
        job.findViewById(R.id.btn_full).performClick();
        inDialog(R.id.sure);
        waitFor("job full", () -> "full".equals(StubServer.byId(server.db.getAsJsonArray("jobs"), 9001).get("status").getAsString()));
        waitFor("full shown", () -> "已招满".equals(text(row(list, 1), R.id.btn_full)));
        assertFalse(row(list, 1).findViewById(R.id.btn_full).isEnabled());
    }

    @Test
    public void personListHiresRejectsAndMarksNoShows() throws Exception {
        play("signup", "jobId", "9001", "workerId", "503");
        login();
        Act_PersonList screen = personList(9001);
        // There are two rows here: the seeded enrolment plus the one the signup scenario just
        // added.
        ListView enrolled = rows(tab(screen, 0), R.id.list, 2);
        assertEquals(View.VISIBLE, row(enrolled, 1).findViewById(R.id.img_old_employee).getVisibility());
        // getItem indexes the ListView's adapter, which counts header rows, so this is not the
        // data-row numbering that row() uses.
        long newId = ((EnrolledPersonBean) enrolled.getAdapter().getItem(2)).id;

        row(enrolled, 1).findViewById(R.id.cb_select).performClick();
        tab(screen, 0).findViewById(R.id.btn_employ).performClick();
        inDialog(R.id.sure);
        waitForToast("录用成功");
        assertEquals("accept", station(newId).get("status").getAsString());
        // Hiring with no dates chosen stores every day of the list's window: day(2) to day(6),
        // which makes five dates.
        assertEquals(5, station(newId).getAsJsonArray("employDates").size());
        // The hired person now appears in the accepted tab alongside the existing one.
        rows(tab(screen, 1), R.id.list, 2);

        row(enrolled, 0).findViewById(R.id.cb_select).performClick();
        tab(screen, 0).findViewById(R.id.btn_delete).performClick();
        inDialog(R.id.sure);
        waitForToast("剔除成功");
        // Rejecting deletes the station record outright, and the enrolled tab empties because its
        // other row was hired.
        assertNull(station(7001));
        rows(tab(screen, 0), R.id.list, 0);

        ListView missing = rows(tab(screen, 2), R.id.list, 2);
        row(missing, 0).findViewById(R.id.cb_select).performClick();
        tab(screen, 2).findViewById(R.id.btn_employ).performClick();
        inDialog(R.id.sure);
        waitForToast("提交成功");
        // On tab 2 the employ button marks the ticked person with dove = true instead of hiring.
        assertEquals("true", station(7002).get("dove").getAsString());
        // The flagged person leaves the accepted tab, whose selection counter then reads 1.
        rows(tab(screen, 1), R.id.list, 1);
        assertEquals("1", text(tab(screen, 1), R.id.tv_sel_num));
        // A flagged row stays listed but hides its checkbox, so it cannot be flagged twice.
        waitFor("no-show flagged", () -> row(missing, 0).findViewById(R.id.cb_select).getVisibility() == View.GONE);
    }

    @Test
    public void personInfoHiresForChosenDaysAdjustsDaysAndCalls() throws Exception {
        play("signup", "jobId", "9001", "workerId", "503");
        // the review settling station 7003 (展会礼仪) stores
        server.arr("servantReviews").add(StubServer.o("id", 8003, "tenantId", 1, "servantId", 503, "stationId", 7003, "score", 4));
        login();
        Act_PersonList list = personList(9001);
        clickRow(rows(tab(list, 0), R.id.list, 2), 1);
        // The screen is started by hand from the intent the list fired, because Robolectric
        // records starts without launching them.
        Act_PersonInfo enroll = start(Act_PersonInfo.class, waitForStart(list, Act_PersonInfo.class));
        waitFor("profile", () -> "王磊".equals(text(enroll.findViewById(android.R.id.content), R.id.tv_name)));
        View past = row((ListView) enroll.findViewById(R.id.experienceList), 0);
        assertEquals("展会礼仪 4.0星", text(past, R.id.workPlace) + " " + text(past, R.id.score));

        // This opens the calendar dialog. The selection is set directly on the CalendarCard, and
        // then its own button and the confirm dialog are tapped, in that order.
        click(enroll, R.id.img_right_delete);
        ((CalendarCard) ShadowDialog.getLatestDialog().findViewById(R.id.calendarCard))
                .setSelectList(new ArrayList<>(List.of(day(3), day(4))));
        inDialog(R.id.btn_sure);
        inDialog(R.id.sure);
        waitForToast("录用成功");
        assertEquals(Activity.RESULT_OK, shadowOf(enroll).getResultCode());
        long hired = enroll.getIntent().getLongExtra("stationId", 0);
        // Only the two chosen days are stored, not the list's five-day window.
        assertEquals("[\"" + day(3) + "\",\"" + day(4) + "\"]", station(hired).get("employDates").toString());

        clickRow(rows(tab(list, 2), R.id.list, 1), 0);
        Intent employIntent = waitForStart(list, Act_PersonInfo.class);
        // Opening an accepted person passes status "accept", which gives the screen its
        // adjust-days button instead of hire.
        assertEquals("accept", employIntent.getStringExtra("status"));
        Act_PersonInfo employ = start(Act_PersonInfo.class, employIntent);
        waitFor("profile", () -> "13900000502".equals(text(employ.findViewById(android.R.id.content), R.id.tv_phone)));
        click(employ, R.id.btn_click);
        ((CalendarCard) ShadowDialog.getLatestDialog().findViewById(R.id.calendarCard))
                .setSelectList(new ArrayList<>(List.of(day(2), day(5))));
        inDialog(R.id.btn_sure);
        inDialog(R.id.sure);
        waitForToast("用工时间调整成功");
        // Adjusting replaces station 7002's dates with exactly the new selection.
        assertEquals("[\"" + day(2) + "\",\"" + day(5) + "\"]", station(7002).get("employDates").toString());

        click(employ, R.id.tv_phone);
        inDialog(R.id.btn_call);
        Intent dial = shadowOf(employ).getNextStartedActivity();
        // The call dialog's button starts a dial intent for the tel: URI of the profile's phone
        // number.
        assertEquals("tel:13900000502", dial.getData().toString());
    }

    @Test
    public void listsRefuseToActWithNothingTicked() throws Exception {
        login();
        Act_PersonList screen = personList(9001);
        ListView enrolled = rows(tab(screen, 0), R.id.list, 1);
        tab(screen, 0).findViewById(R.id.btn_employ).performClick();
        // With nothing ticked, the employ button only shows a toast and sends nothing.
        waitForToast("请选择录用人员");
        // a tick does not outlive a refresh, which shows every row unticked
        row(enrolled, 0).findViewById(R.id.cb_select).performClick();
        // The item object is kept so that reloading can be detected by reference: a fresh load
        // gives a different object at the same index.
        Object before = enrolled.getAdapter().getItem(1);
        ((Frag_Enrolled) screen.getFragmentList().get(0)).onRefresh();
        MarketTest.idle(600);
        waitFor("reloaded", () -> enrolled.getAdapter().getItem(1) != before);
        // Toasts are cleared so that the next wait cannot be satisfied by the toast shown before
        // the refresh.
        ShadowToast.reset();
        tab(screen, 0).findViewById(R.id.btn_employ).performClick();
        waitForToast("请选择录用人员");
        tab(screen, 0).findViewById(R.id.btn_delete).performClick();
        waitForToast("剔除表示您觉得该学生不符合您的要求");
        rows(tab(screen, 2), R.id.list, 1);
        tab(screen, 2).findViewById(R.id.btn_employ).performClick();
        waitForToast("请选择放鸽子人员");
        // Nothing reached the server: station 7001 is still a signup and 7002 is not flagged.
        assertEquals("signup", station(7001).get("status").getAsString());
        assertEquals("false", station(7002).get("dove").getAsString());
    }
}
