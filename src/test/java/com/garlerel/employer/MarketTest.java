/*
 * Tests the job market screen through Robolectric. Each test writes a city into shared
 * preferences, logs in and starts Act_Job. It then taps a filter header, picks rows in the panel
 * that opens, and waits until the job list's bound titles equal an expected ordered list. The
 * helpers read rows straight from a list's adapter instead of its laid-out children, and tap rows
 * with performItemClick. For the date filter they search the calendar's view tree for a day cell
 * by its tag and send a down/up touch at its centre. The last test follows a job row into
 * Act_JobInfo and checks the intents it starts for reviews and the map.
 */
package com.garlerel.employer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.employer.activity.Act_CompanyEstimate;
import com.garlerel.employer.activity.Act_Job;
import com.garlerel.employer.activity.Act_JobInfo;
import com.garlerel.employer.activity.Act_MapView;
import com.garlerel.employer.bean.JobDetailBean;
import com.garlerel.employer.bean.LocationBean;
import com.wt.calendarcard.CardTextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The job market (Act_Job with its filter panels and search) and a market job in full (Act_JobInfo). */
public class MarketTest extends AppTest {

    /** Logs in with the city chosen on the home tab and the market's guide already seen, then opens the market. */
    private Act_Job openMarket(long cityId) {
        // commit() writes synchronously, so both values are stored before login and the activity
        // start read them. The city id decides whose jobs are listed: 792 gives two titles, 0
        // gives three, 1165 gives one.
        RuntimeEnvironment.getApplication().getSharedPreferences("spfconfig", Context.MODE_PRIVATE).edit()
                .putLong("cityId", cityId).putBoolean("nav_10", false).commit();
        login();
        // The market is started with no intent, so it works only from the preferences written
        // above and the logged-in session.
        return start(Act_Job.class, null);
    }

    @Test
    public void filtersNarrowTheCitysJobsByAreaCategoryDateAndType() {
        // Before any filter, city 792 lists exactly these two titles in this order.
        Act_Job market = openMarket(792);
        ListView jobs = market.findViewById(R.id.lv_pingjia);
        waitForRows(jobs, R.id.tv_jobTitle, "展会礼仪", "商场促销员");

        click(market, R.id.click_area);
        ListView districts = panel(market, R.id.lv_item1);
        assertEquals(List.of("全城", "西湖区", "上城区", "滨江区"), rows(districts, R.id.text));
        // clickRow positions count header views, so position 2 is the third district only if the
        // panel has no header.
        clickRow(districts, 2);
        // The community panel is filled after a district is picked, so its rows are awaited rather
        // than read at once.
        ListView communities = panel(market, R.id.lv_item2);
        waitForRows(communities, R.id.text, "全部", "湖滨社区", "清波社区");
        clickRow(communities, 1);
        // Picking the first community after "全部" leaves one of the city's two jobs, and the area
        // label takes the community's name.
        waitForRows(jobs, R.id.tv_jobTitle, "展会礼仪");
        assertEquals("湖滨社区", text(market, R.id.tv_area));
        // the whole city again: the city's jobs, not every city's
        click(market, R.id.click_area);
        // Row 0 is the whole-city entry; the list must return to the same two titles, not widen to
        // other cities.
        clickRow(districts, 0);
        waitForRows(jobs, R.id.tv_jobTitle, "展会礼仪", "商场促销员");

        click(market, R.id.click_date);
        // The date panel needs a layout pass before pickDay reads cell positions; with zero sizes
        // the touch would land on the wrong cell.
        idle(100);
        // LocalDate.toString gives yyyy-MM-dd, the form dayCell compares with each cell's tag.
        pickDay(market.findViewById(R.id.calendarCard), LocalDate.now().plusDays(2).toString());
        click(market, R.id.btn_sure);
        waitForRows(jobs, R.id.tv_jobTitle, "商场促销员");
        // The selected-date indicator becomes visible once a day is confirmed with btn_sure.
        assertEquals(View.VISIBLE, market.findViewById(R.id.dateSeleted).getVisibility());

        click(market, R.id.click_sort);
        ListView categories = panel(market, R.id.lv_item3);
        waitForRows(categories, R.id.text, "全部", "促销", "礼仪");
        // Position 1 is the first category after "全部", and its name then replaces the sort label.
        clickRow(categories, 1);
        waitForRows(jobs, R.id.tv_jobTitle, "商场促销员");
        assertEquals("促销", text(market, R.id.tv_sort));

        click(market, R.id.click_type);
        ListView types = panel(market, R.id.listview);
        waitForRows(types, R.id.text, "全部", "短期兼职", "长期兼职", "周末兼职", "日常兼职", "全职");
        // This type matches none of the jobs left by the earlier filters, so a toast appears and
        // the empty-state layout is shown.
        clickRow(types, 2);
        waitForToast("未搜索到职位");
        assertEquals(View.VISIBLE, market.findViewById(R.id.layout_null).getVisibility());
    }

    @Test
    public void titleSearchIsKeptInHistoryAndALogoShowsItsCompany() {
        // City 0 lists three titles, more than either single city used in the other tests.
        Act_Job market = openMarket(0);
        ListView jobs = market.findViewById(R.id.lv_pingjia);
        waitForRows(jobs, R.id.tv_jobTitle, "超市理货员", "展会礼仪", "商场促销员");

        click(market, R.id.img_right_delete);
        // The search dialog's field is filled directly, and btn_insure submits it.
        type(ShadowDialog.getLatestDialog(), "理货");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_insure).performClick();
        waitForRows(jobs, R.id.tv_jobTitle, "超市理货员");
        assertEquals("理货", text(market, R.id.input_search));
        // While a search is active, the list's normal header is hidden and the search box keeps
        // the query.
        assertEquals(View.GONE, market.findViewById(R.id.normalHead).getVisibility());

        // the search box again: its history offers the kept search
        click(market, R.id.input_search);
        ViewGroup history = ShadowDialog.getLatestDialog().findViewById(R.id.history);
        // The history view holds one group per kept search, and the text is that group's first
        // child.
        TextView kept = (TextView) ((ViewGroup) history.getChildAt(0)).getChildAt(0);
        assertEquals("理货", kept.getText().toString());
        // The dialog is dismissed so that later clicks and getLatestDialog no longer refer to the
        // history dialog.
        ShadowDialog.getLatestDialog().dismiss();

        click(market, R.id.title_clear_input);
        // Clearing the input restores the unfiltered list of three titles.
        waitForRows(jobs, R.id.tv_jobTitle, "超市理货员", "展会礼仪", "商场促销员");
        // getChildAt reads laid-out children, unlike rows(), so the list is given time to lay out
        // before child 1 is touched.
        idle(100);
        jobs.getChildAt(1).findViewById(R.id.com_logo).performClick();
        // The company card opens as a popup window, read as the application's latest popup rather
        // than a dialog.
        View company = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("宁波新起点商贸有限公司", ((TextView) company.findViewById(R.id.company_name)).getText().toString());
        assertEquals("专业的灵活用工服务企业", ((TextView) company.findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void aMarketJobOpensInFullWithItsReviewsAndMap() {
        Act_Job market = openMarket(1165);
        ListView jobs = market.findViewById(R.id.lv_pingjia);
        waitForRows(jobs, R.id.tv_jobTitle, "超市理货员");
        // The list shows a single job, yet it is tapped at position 1: clickRow counts the header,
        // which rows() skips.
        clickRow(jobs, 1);
        // The intent that Act_Job started is reused to build Act_JobInfo, so the detail page gets
        // the same extras.
        Act_JobInfo info = start(Act_JobInfo.class, waitForStart(market, Act_JobInfo.class));
        waitFor("the job", () -> text(info, R.id.job_info_title).equals("超市理货员"));
        assertEquals("宁波新起点商贸有限公司", text(info, R.id.job_company));
        assertEquals("20/小时", text(info, R.id.jobpaycount));
        assertEquals("宁波市海曙区中山西路1号", text(info, R.id.jobaddress));
        // A job with no reviews shows a count of 0, and chengxin stays gone.
        assertEquals("0人评价过>", text(info, R.id.pingjianum));
        assertEquals(View.GONE, info.findViewById(R.id.chengxin).getVisibility());

        click(info, R.id.pingjianum);
        Intent reviews = waitForStart(info, Act_CompanyEstimate.class);
        // The reviews page gets the whole job bean as a serializable extra, and its id identifies
        // the job.
        assertEquals(9003, ((JobDetailBean) reviews.getSerializableExtra("jobDetailBean")).id);
        click(info, R.id.requestLocation);
        Intent map = waitForStart(info, Act_MapView.class);
        // The default of true makes this fail if the "selectable" extra is missing, not only when
        // it is true.
        assertFalse(map.getBooleanExtra("selectable", true));
        // A float tolerance of 0.0001 absorbs rounding in the serialized coordinate.
        assertEquals(121.5436f, ((LocationBean) map.getSerializableExtra("location")).x, 0.0001f);
    }

    // ------------------------------------------------------------------ helpers

    static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task that comes due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }


    /**
     * Sets the text directly with no key events, so listeners that need key input do not run.
     */
    private static void type(android.app.Dialog dialog, String text) {
        ((TextView) dialog.findViewById(R.id.input_search)).setText(text);
    }

    /** A filter panel's list, once the panel is shown. */
    private static ListView panel(Act_Job market, int id) {
        // isShown requires the view and all its ancestors to be visible, so a list that is
        // inflated but in a hidden panel does not count. The view is looked up again each time
        // because it may not exist yet.
        waitFor("panel", () -> market.findViewById(id) != null && market.findViewById(id).isShown());
        return market.findViewById(id);
    }

    /** The texts (view id) of the list's rows as its adapter binds them, without header and footer. */
    static List<String> rows(ListView list, int id) {
        // Each row is built with a null convertView, so rows off screen count too and no recycled
        // view is reused.
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A ListView with headers or footers wraps its adapter, and that wrapper reports those
            // rows as ITEM_VIEW_TYPE_HEADER_OR_FOOTER; skipping them leaves only data rows.
            if (adapter.getItemViewType(i) != AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
                texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
            }
        }
        return texts;
    }

    static void waitForRows(ListView list, int id, String... texts) {
        // Compares the whole ordered list, so an extra, missing or reordered row keeps the wait
        // going.
        waitFor("rows " + List.of(texts), () -> rows(list, id).equals(List.of(texts)));
    }

    /** A tap on the row at position (a header counts). */
    static void clickRow(ListView list, int position) {
        // The position is also passed as the row id. The view is a fresh, detached one from
        // getView, so only the list's item-click listener sees the tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Touches the calendar's day (yyyy-MM-dd) as a finger would: down and up on its cell. */
    private static void pickDay(View calendar, String day) {
        CardTextView cell = dayCell(calendar, day);
        // The cell sits in a row, the row in a week container, and that container in the grid that
        // takes the touch.
        View row = (View) cell.getParent();
        View grid = (View) row.getParent().getParent();
        // x adds the row's left edge, the cell's left edge and half the cell's width; y adds the
        // container's top, the row's top and half the cell's height, giving grid coordinates of
        // the cell centre.
        float x = row.getLeft() + cell.getLeft() + cell.getWidth() / 2f;
        float y = ((View) row.getParent()).getTop() + row.getTop() + cell.getHeight() / 2f;
        // Down at time 0 and up at 10 ms on the same point reads as a tap, not a drag.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Depth-first search in child order that returns the first CardTextView whose tag equals the
     * day string, or null if none matches.
     */
    private static CardTextView dayCell(View view, String day) {
        if (view instanceof CardTextView && day.equals(view.getTag())) {
            return (CardTextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CardTextView found = dayCell(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
