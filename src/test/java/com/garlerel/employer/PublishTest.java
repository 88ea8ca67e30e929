/*
 * Walks the publish form as a person would, setting each field through its own picker screen or
 * dialog and checking the result in the server's stored jobs. openForm takes the guide intent the
 * form starts first. fill then runs each picker in turn, and pick hands each picker's result back
 * to the form as onActivityResult. The edit case builds its form from the bean Act_Employ passes
 * on and reads the changes back from the stored job object.
 */
package com.garlerel.employer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlerel.employer.activity.Act_Address_Template;
import com.garlerel.employer.activity.Act_Insuranc;
import com.garlerel.employer.activity.Act_JobInfoDetail;
import com.garlerel.employer.activity.Act_JobType;
import com.garlerel.employer.activity.Act_Login;
import com.garlerel.employer.activity.Act_Main;
import com.garlerel.employer.activity.Act_PayWay;
import com.garlerel.employer.activity.Act_PostSelect;
import com.garlerel.employer.activity.Act_Employ;
import com.garlerel.employer.activity.Act_Publish;
import com.garlerel.employer.activity.Act_PublishJobList;
import com.garlerel.employer.activity.Act_employer_nav;
import com.garlerel.employer.activity.Act_salaryUnit;
import com.garlerel.employer.bean.JobDetailBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.function.Consumer;

import stubserver.StubServer;

/** Publishing a job through the form and its pickers, filling it from a template, editing a job, and the form's checks. */
public class PublishTest extends AppTest {
    /**
     * The form's default address, which the second job gets after 继续发布; the template also uses it.
     */
    static final String WEST_LAKE = "杭州市西湖区文三路90号";
    /**
     * Picked from the address list and different from the default, so the first job shows the
     * picker took effect.
     */
    static final String LAKESIDE = "杭州市上城区湖滨路15号";

    @Test
    public void publishesAJobFilledThroughThePickers() {
        login();
        Act_Publish form = openForm(null);
        fill(form, "周末发传单", "短期兼职", LAKESIDE);
        type(form, R.id.tv_phone, "0571-87654321");
        click(form, R.id.btn_preview);
        Act_JobInfoDetail preview = start(Act_JobInfoDetail.class, waitForStart(form, Act_JobInfoDetail.class));
        assertEquals("周末发传单", text(preview, R.id.job_info_title));
        // 180 and 天 come from fill's pay amount and salary unit picker.
        assertEquals("180/天", text(preview, R.id.jobpaycount));
        // Set by fill's e2s choice.
        assertEquals("企业主动联系学生", text(preview, R.id.contactway));
        // Returning from the preview must keep every field as filled.
        comeBack(form);

        // Read from the form, since fill only confirms the time pickers' preset times.
        String timeArea = text(form, R.id.tv_begin_time) + "-" + text(form, R.id.tv_end_time);
        click(form, R.id.btn_publish);
        PopupWindow done = waitForPopup();
        assertEquals("发布成功!", ((TextView) done.getContentView().findViewById(R.id.content)).getText().toString());
        JsonObject job = last(server.arr("jobs"));
        // Gson's parser accepts this lenient text with unquoted keys and single quotes. Only the
        // keys listed here are compared, so other stored fields such as id are not checked.
        JsonObject expected = JsonParser.parseString("{tenantId:1, title:'周末发传单', jobCategory:{id:31, name:'促销'},"
                + "jobType:{id:1, name:'短期兼职'}, numbers:6, salary:180, salaryUnit:'天', paymentMethod:'日结',"
                + "address:'" + LAKESIDE + "', areaId:794, communityId:79401, location:{x:120.1701, y:30.2601},"
                + "insurance:1, contact:'employerActively', gender:'female', telephone:'0571-87654321', continous:true,"
                + "memo:'路口发传单', status:'published'}").getAsJsonObject();
        for (String key : expected.keySet()) {
            assertEquals(key, expected.get(key), job.get(key));
        }
        // The insurance row fill picks is stored as type 2.
        assertEquals(2, job.getAsJsonObject("insuranceType").get("id").getAsInt());
        // The dates follow fill's pickDate offsets of 2 and 4 days.
        assertEquals(LocalDate.now().plusDays(2).toString(), job.get("beginDate").getAsString());
        assertEquals(LocalDate.now().plusDays(4).toString(), job.get("endDate").getAsString());
        assertEquals(timeArea, job.get("timeArea").getAsString());

        // 继续发布: the form is back to the default phone and address, and the job goes there
        done.getContentView().findViewById(R.id.publishAgain).performClick();
        // PHONE is the default phone, put back after the first publish.
        assertEquals(PHONE, text(form, R.id.tv_phone));
        fill(form, "周末发传单", "短期兼职", null);
        click(form, R.id.btn_publish);
        // JsonObject equality compares content, so the wait ends once the last entry differs from
        // the first job.
        waitFor("second job", () -> !last(server.arr("jobs")).equals(job));
        assertEquals(WEST_LAKE, last(server.arr("jobs")).get("address").getAsString());
    }

    @Test
    public void uncertifiedCompanyIsWarnedAndItsJobIsPublished() {
        // Employer 2's company is uncertified, so the success popup shows its warning while the
        // job is still stored.
        loginAs("13800000002");
        Act_Publish form = openForm(null);
        fill(form, "超市理货", "短期兼职", "宁波市海曙区中山西路1号");
        click(form, R.id.btn_publish);
        TextView warn = waitForPopup().getContentView().findViewById(R.id.tv_warn);
        assertEquals(View.VISIBLE, warn.getVisibility());
        assertEquals("职位已发布，企业尚未认证，认证后职位将优先展示", warn.getText().toString());
        JsonObject job = last(server.arr("jobs"));
        assertEquals("超市理货", job.get("title").getAsString());
        assertEquals(2, job.get("tenantId").getAsInt());
    }

    @Test
    public void fillsTheFormFromATemplate() {
        login();
        Act_Publish form = openForm(null);
        click(form, R.id.btn_sel_jobmodel);
        // Picking the 促销 template fills every field checked below, including pay unit and amount.
        pick(form, Act_PostSelect.class, p -> tapRow(p, R.id.gridview_post_select, "促销"));
        assertEquals("周末商场促销员", text(form, R.id.ed_theme));
        assertEquals("促销", text(form, R.id.tv_job));
        assertEquals("周末兼职", text(form, R.id.tv_jobType));
        assertEquals(WEST_LAKE, text(form, R.id.job_address));
        // Unit and amount are joined with a space so one assertion checks both.
        assertEquals("小时 160", text(form, R.id.tv_salaryUnit) + " " + text(form, R.id.ed_pay));
        assertEquals("日结", text(form, R.id.tv_settlement_way));
        assertEquals("0571-88886666", text(form, R.id.tv_phone));
    }

    /** Act_Employ's edit button opens Act_Publish with the job of its list (function 115) as "bean"; here it is built the same way from the stored job. */
    @Test
    public void editsAPublishedJob() {
        login();
        JsonObject stored = StubServer.byId(server.arr("jobs"), 9001);
        // Set before Act_Employ loads its list, so the bean it hands on carries false; the last
        // assertion shows the edit keeps it.
        stored.addProperty("continous", false);
        // the job as Act_Employ's edit button hands it on
        Act_Employ employ = start(Act_Employ.class, null);
        row(HireTest.rows(employ.getWindow().getDecorView(), R.id.lv_employ, 2), 1)
                .findViewById(R.id.btn_edit).performClick();
        // Robolectric's getNextStartedActivity pops the intent the edit button started, and its
        // bean becomes the form's.
        Act_Publish form = openForm((JobDetailBean) shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getSerializableExtra("bean"));
        assertEquals("编辑", text(form, R.id.tv_title));
        assertEquals(stored.get("beginDate").getAsString(), text(form, R.id.begin_date));
        // An edited job's begin date is shown but cannot be changed.
        assertFalse(form.findViewById(R.id.begin_date).isEnabled());
        type(form, R.id.ed_theme, "商场促销员（周末）");
        type(form, R.id.people_num, "8");
        comeBack(form);
        // After the resume the form still shows the job's own phone, not the default PHONE.
        assertEquals("0571-88886666", text(form, R.id.tv_phone));
        click(form, R.id.btn_publish);
        // Editing asks for confirmation in a dialog before the popup appears.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        PopupWindow done = waitForPopup();
        assertEquals("编辑成功!", ((TextView) done.getContentView().findViewById(R.id.content)).getText().toString());
        // These read the stored object fetched above, so they pass only when the server updates
        // that job in place.
        assertEquals("商场促销员（周末）", stored.get("title").getAsString());
        assertEquals(8, stored.get("numbers").getAsInt());
        assertEquals(WEST_LAKE, stored.get("address").getAsString());
        // The times were not touched in the form, so the stored range stays as it was.
        assertEquals("09:00-17:00", stored.get("timeArea").getAsString());
        assertFalse(stored.get("continous").getAsBoolean());
    }

    @Test
    public void formChecksShowTheirMessages() {
        login();
        Act_Publish form = openForm(null);
        // Counted first, so the last line can show that no failing attempt stored a job.
        int jobs = server.arr("jobs").size();
        click(form, R.id.btn_publish);
        // An empty form fails first on its title.
        waitForToast("请输入主题");
        fill(form, "发传单", "短期兼职", WEST_LAKE);
        type(form, R.id.tv_phone, "12345");
        click(form, R.id.btn_publish);
        waitForToast("电话号码不合法");
        type(form, R.id.tv_phone, PHONE);
        // a pay begun with its decimal point is no pay yet
        type(form, R.id.ed_pay, ".");
        click(form, R.id.btn_publish);
        waitForToast("请输入薪资");
        type(form, R.id.ed_pay, "180");
        // today+1 is before the begin date of today+2, so the picker refuses it and end_date keeps
        // today+4 from fill.
        pickDate(form, R.id.end_date, 1);
        waitForToast("结束日期不能小于开始日期");
        assertEquals(LocalDate.now().plusDays(4).toString(), text(form, R.id.end_date));
        // today+2 to today+12 spans 11 days counting both ends, which is more than the 7 days that
        // 周末兼职, chosen next, allows.
        pickDate(form, R.id.end_date, 12);
        click(form, R.id.ll_jobType);
        pick(form, Act_JobType.class, p -> tapRow(p, R.id.listview, "周末兼职"));
        click(form, R.id.btn_publish);
        waitForToast("工作时间不能超过7天");
        assertEquals(jobs, server.arr("jobs").size());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the form as the home's publish entry (no bean) or Act_Employ's edit (bean) does; its first start is the guide. */
    static Act_Publish openForm(JobDetailBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_Publish.class);
        if (bean != null) {
            intent.putExtra("bean", bean);
        }
        Act_Publish form = start(Act_Publish.class, intent);
        // The first start opens Act_employer_nav. getNextStartedActivity removes that intent, so
        // later waits see the pickers the form starts.
        assertEquals(Act_employer_nav.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        return form;
    }

    /** Fills every field of the form through its pickers: the given type and address (null: the form's), days today+2 to today+4. */
    static void fill(Act_Publish form, String title, String jobType, String address) {
        type(form, R.id.ed_theme, title);
        // Each click opens a picker that pick runs and returns to the form.
        click(form, R.id.ll_job);
        pick(form, Act_PublishJobList.class, p -> tapRow(p, R.id.lv_jobList, "促销"));
        click(form, R.id.ll_jobType);
        pick(form, Act_JobType.class, p -> tapRow(p, R.id.listview, jobType));
        pickDate(form, R.id.begin_date, 2);
        pickDate(form, R.id.end_date, 4);
        // pickDate confirmed the end-date dialog, which is still the latest one; its title shows
        // the end-date picker was the one used.
        assertEquals("选择结束日期", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        click(form, R.id.tv_begin_time);
        // Confirms the time picker with the time it first shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        click(form, R.id.tv_end_time);
        Dialog endTime = ShadowDialog.getLatestDialog();
        assertEquals("选择结束时间", ((TextView) endTime.findViewById(R.id.tv_title)).getText().toString());
        endTime.findViewById(R.id.btn_sure).performClick();
        type(form, R.id.people_num, "6");
        click(form, R.id.xinzhi);
        pick(form, Act_salaryUnit.class, p -> withText(p.getWindow().getDecorView(), "天").performClick());
        type(form, R.id.ed_pay, "180");
        click(form, R.id.payWay);
        pick(form, Act_PayWay.class, p -> withText(p.getWindow().getDecorView(), "日结").performClick());
        // With null no address picker opens, so the form keeps its own address.
        if (address != null) {
            click(form, R.id.work_addr);
            pick(form, Act_Address_Template.class, p -> tapRow(p, R.id.list, address));
        }
        click(form, R.id.insuranceLayout);
        pick(form, Act_Insuranc.class, p -> {
            // The insurance types arrive after the screen opens, so the row is awaited before it
            // is tapped.
            waitFor("insurance types", () -> withText(p.getWindow().getDecorView(), "5.0元，保障额度为30.0万元") != null);
            withText(p.getWindow().getDecorView(), "5.0元，保障额度为30.0万元").performClick();
            withText(p.getWindow().getDecorView(), "确定").performClick();
        });
        click(form, R.id.e2s);
        click(form, R.id.female);
        type(form, R.id.job_content, "路口发传单");
    }

    /** Pauses and resumes the form, as coming back from another screen does. */
    static void comeBack(Activity form) {
        // Calls the lifecycle callbacks directly instead of starting another activity. The idle
        // then runs whatever onResume posted to the main looper.
        new Instrumentation().callActivityOnPause(form);
        new Instrumentation().callActivityOnResume(form);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for host to open the picker, runs it with use, and hands its result back to host. */
    static <T extends Activity> void pick(Activity host, Class<T> screen, Consumer<T> use) {
        // The intent host started serves both as the picker's start intent and as the key
        // receiveResult uses to find the request code.
        Intent request = waitForStart(host, screen);
        T picker = start(screen, request);
        use.accept(picker);
        // Delivers the picker's result code and data to host's onActivityResult.
        shadowOf(host).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Opens the form's calendar from a date field and taps the day today+days, then confirms. */
    static void pickDate(Activity form, int field, int days) {
        click(form, field);
        // Day cells are tagged with LocalDate's yyyy-MM-dd text, the same form built on the next
        // line.
        View card = ShadowDialog.getLatestDialog().findViewById(R.id.calendarCard);
        String day = LocalDate.now().plusDays(days).toString();
        // The card may build its cells later, so the cell is awaited before the click.
        waitFor("day " + day, () -> card.findViewWithTag(day) != null);
        card.findViewWithTag(day).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
    }

    /** Taps the row of an adapter view that shows the text, once the row is there. */
    static void tapRow(Activity a, int listId, String text) {
        AdapterView<?> list = a.findViewById(listId);
        waitFor("row " + text, () -> row(list, text) >= 0);
        int i = row(list, text);
        // The row view is freshly built by the adapter, and position i is passed as both position
        // and id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /**
     * Index of the first row whose freshly built view contains text, or -1. A null adapter also
     * gives -1, since the loop never runs.
     */
    private static int row(AdapterView<?> list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (withText(adapter.getView(i, null, list), text) != null) {
                return i;
            }
        }
        return -1;
    }

    /** The view under root whose text is text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }


    static PopupWindow waitForPopup() {
        // getLatestPopupWindow is the last popup shown anywhere in the application, not only the
        // form's.
        waitFor("popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static JsonObject last(JsonArray array) {
        // The newest element; an empty array throws.
        return array.get(array.size() - 1).getAsJsonObject();
    }

    /**
     * The app's "spfconfig" preferences, in private mode.
     */
    static SharedPreferences spf() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("spfconfig", Context.MODE_PRIVATE);
    }

    /** Logs in through the login screen with the given employer phone. */
    static void loginAs(String phone) {
        Act_Login screen = start(Act_Login.class, null);
        type(screen, R.id.tv_phoneNumber, phone);
        type(screen, R.id.tv_password, PASSWORD);
        click(screen, R.id.btn_login);
        // Done once the login screen starts Act_Main.
        waitForStart(screen, Act_Main.class);
    }
}
