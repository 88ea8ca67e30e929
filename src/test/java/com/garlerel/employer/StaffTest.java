/*
 * Tests dedicated staff (listing, read-only view, searching, adding, removing), private jobs
 * (creation with a calendar and an insurance pick, paging, read-only view), and hiring staff for a
 * private job. It also covers the refusals for an uncertified company and a bad ID number. Each
 * test acts through the screens and checks the result in the stub server's collections through
 * server.arr. pickTwoDays collects the pickable CardTextView cells from the calendar dialog's
 * window and sorts them by their tag strings. It then taps the first two with synthetic down and
 * up events sent to their grid.
 */
package com.garlerel.employer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.employer.activity.Act_AddStaff;
import com.garlerel.employer.activity.Act_EmployeeSearch;
import com.garlerel.employer.activity.Act_Insuranc;
import com.garlerel.employer.activity.Act_Login;
import com.garlerel.employer.activity.Act_Main;
import com.garlerel.employer.activity.Act_PersonInfo;
import com.garlerel.employer.activity.Act_PrivateChannel;
import com.garlerel.employer.activity.Act_PrivateHire;
import com.garlerel.employer.activity.Act_PrivateJobAdd;
import com.garlerel.employer.activity.Act_SpecialStaff;
import com.garlerel.employer.bean.InsuranceType;
import com.garlerel.employer.bean.JobDetailBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wt.calendarcard.CardTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Dedicated staff, private jobs and hiring dedicated staff for them, with the screens' checks. */
public class StaffTest extends AppTest {

    @Test
    public void dedicatedStaffAreListedSearchedAddedAndRemoved() {
        login();
        Act_SpecialStaff staff = start(Act_SpecialStaff.class, null);
        ListView list = staff.findViewById(R.id.list_staff);
        // The staff list fills after the screen asks the server, so it is awaited at its expected
        // 2 rows.
        waitFor("the staff", () -> rows(list) == 2);
        assertEquals("李婷", text(row(list, 0), R.id.staff_name));
        assertEquals("13900000503", text(row(list, 1), R.id.staff_telephone));
        // a row opens the worker read-only, and removes it
        clickRow(list, 0);
        // The row click starts the worker screen, which is then built from the intent it fired.
        Act_AddStaff worker = start(Act_AddStaff.class, waitForStart(staff, Act_AddStaff.class));
        assertEquals("330106200203052342", text(worker, R.id.staff_idcard));
        // A disabled name field marks the opened worker as read-only.
        assertFalse(worker.findViewById(R.id.staff_name).isEnabled());
        // On the worker screen the same right icon id deletes the worker, and the dialog asks for
        // confirmation.
        click(worker, R.id.img_right_delete);
        confirm();
        waitForToast("删除成功");
        // Employment 8001 is gone from the stub, not only from the screen.
        assertNull(StubServer.byId(server.arr("employments"), 8001));
        // the add icon opens the search: a worker found by name is added, then removed
        click(staff, R.id.img_right_delete);
        // On the staff list the right icon opens the search instead.
        Act_EmployeeSearch search = start(Act_EmployeeSearch.class, waitForStart(staff, Act_EmployeeSearch.class));
        type(search, R.id.input_search, "张");
        click(search, R.id.btn_insure);
        ListView found = search.findViewById(R.id.list_search);
        waitFor("the search", () -> rows(found) == 1);
        assertEquals("张晓明", text(row(found, 0), R.id.staff_name));
        row(found, 0).findViewById(R.id.img_add).performClick();
        // The img_j icon becoming visible marks the row as added.
        waitFor("the adding", () -> row(found, 0).findViewById(R.id.img_j).getVisibility() == View.VISIBLE);
        // One employment remained after the deletion, so the new one sits at index 1.
        JsonObject added = server.arr("employments").get(1).getAsJsonObject();
        assertEquals(501, added.get("workerId").getAsLong());
        row(found, 0).findViewById(R.id.img_j).performClick();
        confirm();
        waitForToast("删除成功");
        // After the removal the row shows its add icon again, and the stub is back to one
        // employment.
        waitFor("the removing", () -> row(found, 0).findViewById(R.id.img_add).getVisibility() == View.VISIBLE);
        assertEquals(1, server.arr("employments").size());
    }

    @Test
    public void privateJobIsCreatedListedByPagesAndViewed() {
        login();
        Act_PrivateChannel channel = start(Act_PrivateChannel.class, null);
        // The channel starts empty, so the new job will be the only private one before the paging
        // part.
        waitFor("the empty list", () -> channel.findViewById(R.id.img_nolist).getVisibility() == View.VISIBLE);
        click(channel, R.id.img_right_delete);
        Act_PrivateJobAdd add = start(Act_PrivateJobAdd.class, waitForStart(channel, Act_PrivateJobAdd.class));
        type(add, R.id.ed_theme, "仓库盘点");
        type(add, R.id.people_num, "3");
        click(add, R.id.date_click);
        // The dates returned are in the order they were picked, and the label joins them with a
        // tilde.
        List<String> days = pickTwoDays();
        assertEquals(days.get(0) + "~" + days.get(1), text(add, R.id.begin_date));
        click(add, R.id.insuranceLayout);
        Intent pick = waitForStart(add, Act_Insuranc.class);
        InsuranceType type = new Gson().fromJson(server.arr("insuranceTypes").get(0), InsuranceType.class);
        // The insurance screen is never built. Its result is delivered straight to the job screen
        // with the first stored insurance type.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("insuranceType", type));
        click(add, R.id.btn_new);
        // The addStaff entry appears only once the job is saved, which marks the creation as done.
        waitFor("the new job", () -> add.findViewById(R.id.addStaff).getVisibility() == View.VISIBLE);
        // The newest job is the last element of the stub's jobs.
        JsonObject job = server.arr("jobs").get(server.arr("jobs").size() - 1).getAsJsonObject();
        assertEquals("仓库盘点", job.get("title").getAsString());
        assertTrue(job.get("private").getAsBoolean());
        assertEquals(3, job.get("numbers").getAsInt());
        // The stored dates are turned into strings so they compare as a list with the picked tags.
        assertEquals(days.toString(), strings(job.getAsJsonArray("jobDates")).toString());
        assertEquals(1, job.getAsJsonObject("insuranceType").get("id").getAsInt());
        // the new job's staff entry carries its id and dates
        click(add, R.id.addStaff);
        // The staff entry passes the new job on as a serializable extra named jobBean.
        JobDetailBean made = (JobDetailBean) waitForStart(add, Act_PrivateHire.class).getSerializableExtra("jobBean");
        assertEquals(job.get("id").getAsLong(), made.id);
        // The end date is the second picked day.
        assertEquals(days.get(1), made.endDate);
        // with 20 newer jobs, the list's second page brings it; it opens read-only
        for (int i = 0; i < 20; i++) {
            // deepCopy keeps each added job apart from the original and from one another.
            JsonObject copy = job.deepCopy();
            // The ids run from 300000 to 300019.
            copy.addProperty("id", 300000 + i);
            server.arr("jobs").add(copy);
        }
        Act_PrivateChannel again = start(Act_PrivateChannel.class, null);
        ListView list = again.findViewById(R.id.list_staff);
        // The first page holds 20 rows, so the original job is not shown yet.
        waitFor("the first page", () -> rows(list) == 20);
        // Calls the load-more hook directly, then runs the main looper 500 ms ahead so the delayed
        // work can run.
        again.onLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The second page adds only the original job, for 21 rows in total.
        waitFor("the second page", () -> rows(list) == 21);
        // The list row joins the dates with 至, not the tilde used on the creation screen.
        assertEquals(days.get(0) + "至" + days.get(1), text(row(list, 20), R.id.date));
        clickRow(list, 20);
        Act_PrivateJobAdd view = start(Act_PrivateJobAdd.class, waitForStart(again, Act_PrivateJobAdd.class));
        // Opened from the list, the screen switches to its view title and hides the save button.
        assertEquals("职位信息", text(view, R.id.title_name));
        assertEquals("3", text(view, R.id.people_num));
        assertEquals(View.GONE, view.findViewById(R.id.btn_new).getVisibility());
    }

    @Test
    public void dedicatedStaffAreHiredForAPrivateJob() {
        login();
        // The job is a copy of the first job, made private with id 300000. Its only job date is
        // its begin date, which is later checked against the station's dates.
        JsonObject job = server.arr("jobs").get(0).getAsJsonObject().deepCopy();
        job.addProperty("id", 300000);
        job.addProperty("private", true);
        JsonArray dates = new JsonArray();
        dates.add(job.get("beginDate"));
        job.add("jobDates", dates);
        server.arr("jobs").add(job);
        // Gson turns the JSON into the bean the screen expects, as a real open would pass it.
        Intent open = new Intent().putExtra("jobBean", new Gson().fromJson(job, JobDetailBean.class));
        Act_PrivateJobAdd add = start(Act_PrivateJobAdd.class, open);
        click(add, R.id.addStaff);
        Act_PrivateHire hire = start(Act_PrivateHire.class, waitForStart(add, Act_PrivateHire.class));
        ListView list = hire.findViewById(R.id.hireList);
        waitFor("the staff", () -> rows(list) == 2);
        // Before any hiring, the hired count reads 0.
        assertEquals("0", text(hire, R.id.nmubers));
        click(hire, R.id.hire);
        // Pressing hire with no box ticked is refused.
        waitForToast("请选择录用人员");
        ((CheckBox) row(list, 0).findViewById(R.id.checkBox)).performClick();
        click(hire, R.id.hire);
        confirm();
        // Once the server replies, the hired count becomes 1.
        waitFor("the hiring", () -> "1".equals(text(hire, R.id.nmubers)));
        // the reply is merged into the shown row (employmentId 8001)
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.register).getVisibility());
        // The newest station is the one this hiring created.
        JsonObject station = server.arr("stations").get(server.arr("stations").size() - 1).getAsJsonObject();
        assertEquals(300000, station.get("jobId").getAsLong());
        assertEquals(502, station.get("workerId").getAsLong());
        // The employment dates equal the job's single date.
        assertEquals(dates, station.get("employDates"));
        // a hired row opens the worker with the job's dates, for adjusting the days
        clickRow(list, 0);
        Intent info = waitForStart(hire, Act_PersonInfo.class);
        // The default of 0 makes a missing stationId extra fail unless the station id were 0.
        assertEquals(station.get("id").getAsLong(), info.getLongExtra("stationId", 0));
        assertEquals(job.get("beginDate").getAsString(), info.getStringExtra("beginDate"));
        assertEquals(job.get("endDate").getAsString(), info.getStringExtra("endDate"));
    }

    @Test
    public void uncertifiedCompanyCannotAddStaffNorCreateJobs() {
        // Logs in by hand with the second account, which the assertions below treat as a company
        // that has not passed its check.
        Act_Login screen = start(Act_Login.class, null);
        type(screen, R.id.tv_phoneNumber, "13800000002");
        type(screen, R.id.tv_password, PASSWORD);
        click(screen, R.id.btn_login);
        waitForStart(screen, Act_Main.class);
        Act_AddStaff add = start(Act_AddStaff.class, null);
        // The screen learns the company's state from the server, so the button text is awaited.
        waitFor("the company check", () -> "审核还未通过".equals(text(add, R.id.btn_ok)));
        assertFalse(add.findViewById(R.id.btn_ok).isEnabled());
        Act_PrivateJobAdd job = start(Act_PrivateJobAdd.class, null);
        waitFor("the company check", () -> "审核还未通过".equals(text(job, R.id.btn_new)));
        assertFalse(job.findViewById(R.id.btn_new).isEnabled());
        // the search checks nothing itself: the platform refuses
        Act_EmployeeSearch search = start(Act_EmployeeSearch.class, null);
        type(search, R.id.input_search, "张");
        click(search, R.id.btn_insure);
        ListView found = search.findViewById(R.id.list_search);
        waitFor("the search", () -> rows(found) == 1);
        row(found, 0).findViewById(R.id.img_add).performClick();
        waitForToast("企业认证通过后才能操作");
        // The refusal left the stub's two employments unchanged.
        assertEquals(2, server.arr("employments").size());
    }

    @Test
    public void addingStaffChecksTheIdNumber() {
        login();
        Act_AddStaff add = start(Act_AddStaff.class, null);
        type(add, R.id.staff_name, "张晓明");
        type(add, R.id.staff_telephone, "13900000501");
        // This number must fail the screen's own format check before any server call.
        type(add, R.id.staff_idcard, "330106200201011234");
        click(add, R.id.btn_ok);
        waitForToast("身份证号不合法");
        // a well-formed number that is not the worker's
        type(add, R.id.staff_idcard, "330106200203052342");
        click(add, R.id.btn_ok);
        // The number passes the format check, but the server finds no matching worker, so nothing
        // is added.
        waitForToast("未找到该员工，请核对姓名、手机号和身份证号");
        assertEquals(2, server.arr("employments").size());
    }



    private static void clickRow(ListView list, int i) {
        // The list position counts header views while the id does not. This keeps index i on the
        // same data row when headers exist.
        list.performItemClick(row(list, i), i + list.getHeaderViewsCount(), i);
    }



    private static List<String> strings(JsonArray array) {
        // Each element must be a JSON primitive for getAsString to work.
        List<String> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsString());
        }
        return list;
    }

    /** Confirms the open dialog_alert. */
    private static void confirm() {
        // Throws if no dialog is open or it has no sure button.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
    }

    /** Taps the calendar dialog's first two pickable days (the month pages of both are built), and confirms. */
    private static List<String> pickTwoDays() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Running the looper first lets the dialog build its month pages, so both cells can be
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        List<CardTextView> cells = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), cells);
        // Tags are compared as plain strings. The first two after sorting are the day strings the
        // test later compares with the job's dates.
        cells.sort((a, b) -> ((String) a.getTag()).compareTo((String) b.getTag()));
        // subList(0, 2) throws if fewer than two pickable cells were found.
        for (CardTextView cell : cells.subList(0, 2)) {
            // The cell's third ancestor is taken as the grid that handles touches, so the tap is
            // dispatched there.
            View grid = (View) cell.getParent().getParent().getParent();
            // A down followed by an up on the same point makes one tap.
            touch(grid, cell, MotionEvent.ACTION_DOWN);
            touch(grid, cell, MotionEvent.ACTION_UP);
        }
        dialog.findViewById(R.id.btn_sure).performClick();
        // Returns the tags of the two tapped cells, earliest first.
        return List.of((String) cells.get(0).getTag(), (String) cells.get(1).getTag());
    }

    private static void collect(View v, List<CardTextView> cells) {
        // The search stops at a pickable cell and does not descend into it. Cells that cannot be
        // picked are skipped.
        if (v instanceof CardTextView && ((CardTextView) v).isSelect()) {
            cells.add((CardTextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), cells);
            }
        }
    }

    private static void touch(View grid, View cell, int action) {
        int[] g = new int[2];
        int[] c = new int[2];
        grid.getLocationOnScreen(g);
        cell.getLocationOnScreen(c);
        long now = SystemClock.uptimeMillis();
        // Coordinates are relative to the grid, aimed at the cell's centre. Example: a grid at (0,
        // 100) and a 20 by 20 cell at (40, 160) give (50, 70).
        MotionEvent e = MotionEvent.obtain(now, now, action, c[0] - g[0] + cell.getWidth() / 2f,
                c[1] - g[1] + cell.getHeight() / 2f, 0);
        grid.dispatchTouchEvent(e);
        // The obtained event goes back to the pool once it has been dispatched.
        e.recycle();
    }
}
