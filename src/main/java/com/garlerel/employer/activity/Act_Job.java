/*
 * Shows a job list with four filter tabs (area, sort, date, type), each of which opens or closes
 * its own panel fragment over the list, plus a full-screen search dialog with saved history. A tab
 * tap goes through onClick, which first hides any open panel with initClick; the tab's click
 * method then shows its own panel, or leaves it closed when the same tab was tapped again.
 * lastView and lastFrag record which tab and panel are open. The search text and the calendar
 * range are written into the list fragment's JobSearchBean, and notifySelChange applies them.
 * Search history is stored as one comma-joined string under "history" in the spfconfig
 * preferences; each new search is added to the front, and the list is cut to four rows of tags
 * when shown.
 */
package com.garlerel.employer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.wt.calendarcard.CalendarCard;
import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseFragmentActivity;
import com.garlerel.employer.bean.JobSearchBean;
import com.garlerel.employer.fragment.Frag_JobArea;
import com.garlerel.employer.fragment.Frag_JobDate;
import com.garlerel.employer.fragment.Frag_JobList;
import com.garlerel.employer.fragment.Frag_JobSort;
import com.garlerel.employer.fragment.Frag_JobType;
import com.garlerel.employer.util.DateUtil;
import com.garlerel.employer.util.SystemUtil;

import java.util.ArrayList;

public class Act_Job extends BaseFragmentActivity implements OnClickListener {
    Frag_JobArea frag_JobArea;
    Frag_JobSort frag_JobSort;
    Frag_JobDate frag_JobDate;
    private Frag_JobType frag_JobType;
    Frag_JobList frag_JobList;
    FragmentManager fragmentManager;
    /**
     * City id that was current when the area panel last loaded; clickArea compares it with the
     * stored value to decide whether to reload that panel.
     */
    long cityId;
    /**
     * Tracked separately from cityId so the sort panel refreshes on its own first open after a
     * city change, even if the area panel already caught up.
     */
    long sortCityId;

    View click_area;
    View click_sort;
    View click_date;
    private View click_type;

    private View normalHead;
    private View searchHead;

    /**
     * Panel and tab that are currently open; initClick hides this panel, and each clickX method
     * sets both when it opens a panel.
     */
    Fragment lastFrag;
    View lastView;
    /**
     * Marker shown only while a calendar range is applied by calenderSure.
     */
    private View dateSeleted;

    /**
     * Bound to the input of the most recently built search dialog; saveHistory, the confirm button
     * and the history tags all read or write through it.
     */
    EditText searchInput;
    private TextView inputHead;
    /**
     * Current search query, "" when none; the dialog's dismiss uses it to choose which header to
     * show.
     */
    String titleSearch = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_jobtypelist);

        // Builds the preference key "nav_10". While that flag is missing or true, each launch
        // opens Act_employer_nav with extra nav=10; the flag is only read here.
        int n = 10;
        String nav = "nav_" + n;
        SharedPreferences sp = getSharedPreferences("spfconfig", MODE_PRIVATE);
        boolean bo = sp.getBoolean(nav, true);
        if (bo) {
            Intent intent = new Intent(this, Act_employer_nav.class);
            intent.putExtra("nav", n);
            startActivity(intent);
        }
        ProjectApplaction.getInstance().addActivity(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Session tracking must be paired: each onResume call is matched by the
        // MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        normalHead = findViewById(R.id.normalHead);
        searchHead = findViewById(R.id.searchHead);
        inputHead = (TextView) findViewById(R.id.input_search);
        inputHead.setOnClickListener(this);

        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.title_clear_input).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);

        findViewById(R.id.img_again).setOnClickListener(this);
        dateSeleted = findViewById(R.id.dateSeleted);
        dateSeleted.setVisibility(View.GONE);
        TextView title_name = (TextView) findViewById(R.id.title_name);
        ImageView img_right = (ImageView) findViewById(R.id.img_right_delete);
        title_name.setText("市场动态");
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageResource(R.drawable.new_search_icon_up);
        img_right.setOnClickListener(this);

        SharedPreferences ss = getSharedPreferences("spfconfig", MODE_PRIVATE);
        // A missing key yields 0, and both change trackers start from the same value.
        cityId = ss.getLong("cityId", 0);
        sortCityId = cityId;

        click_area = findViewById(R.id.click_area);
        click_sort = findViewById(R.id.click_sort);
        click_date = findViewById(R.id.click_date);
        click_type = findViewById(R.id.click_type);
        click_area.setOnClickListener(this);
        click_date.setOnClickListener(this);
        click_sort.setOnClickListener(this);
        click_type.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();
        // Needs fragmentManager, so it must stay after the assignment above.
        showJob();
    }

    /**
     * Reuses a list fragment already registered under its class-name tag, for example after the
     * activity is recreated, so a second copy is not stacked in job_container.
     */
    private void showJob() {
        frag_JobList = (Frag_JobList) fragmentManager.findFragmentByTag(Frag_JobList.class.getSimpleName());
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (frag_JobList != null) {
            fragmentTransaction.show(frag_JobList);
        } else {
            System.out.println("=================showJob===============");
            frag_JobList = new Frag_JobList();
            fragmentTransaction.add(R.id.job_container, frag_JobList, Frag_JobList.class.getSimpleName());
        }
        fragmentTransaction.commit();
    }

    /**
     * Called after initClick has already hidden any open panel. If v is the tab that was open,
     * only lastView is cleared, so the panel stays hidden and the tap closes it. Otherwise the
     * area panel is shown, or created in R.id.container, and recorded as open.
     */
    public void clickArea(View v) {
        if (v.equals(lastView)) {
            lastView = null;
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            click_area.setSelected(true);
            frag_JobArea = (Frag_JobArea) fragmentManager.findFragmentByTag(Frag_JobArea.class.getSimpleName());

            if (frag_JobArea != null) {
                //切换城市，就要改变内容
                long currentCityId = getSharedPreferences("spfconfig", MODE_PRIVATE).getLong("cityId", 0);
                if (cityId != currentCityId) {
                    // The stored city changed since the panel last loaded, so its content is
                    // reloaded before it is shown again.
                    frag_JobArea.initData();
                    cityId = currentCityId;
                }
                fragmentTransaction.show(frag_JobArea);
            } else {
                frag_JobArea = new Frag_JobArea();
                fragmentTransaction.add(R.id.container, frag_JobArea, Frag_JobArea.class.getSimpleName());
            }
            lastFrag = frag_JobArea;
            lastView = v;
            fragmentTransaction.commit();
        }
    }

    /**
     * Same toggle scheme as clickArea. Here the sort list is refetched through getSortList when
     * the city changed since sortCityId was recorded.
     */
    public void clickSort(View v) {
        if (v.equals(lastView)) {
            lastView = null;
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            click_sort.setSelected(true);
            frag_JobSort = (Frag_JobSort) fragmentManager.findFragmentByTag(Frag_JobSort.class.getSimpleName());
            if (frag_JobSort != null) {
                //切换城市，就要改变内容
                long currentCityId = getSharedPreferences("spfconfig", MODE_PRIVATE).getLong("cityId", 0);
                if (sortCityId != currentCityId) {
                    frag_JobSort.getSortList();
                    sortCityId = currentCityId;
                }
                fragmentTransaction.show(frag_JobSort);
            } else {
                frag_JobSort = new Frag_JobSort();
                fragmentTransaction.add(R.id.container, frag_JobSort, Frag_JobSort.class.getSimpleName());
            }
            lastFrag = frag_JobSort;
            lastView = v;
            fragmentTransaction.commit();
        }
    }

    /**
     * Same toggle scheme as clickArea without a city check. The calendar panel is created once
     * with fixed arguments and this activity, and is only shown or hidden after that.
     */
    public void clickDate(View v) {
        if (v.equals(lastView)) {
            lastView = null;

        } else {
            click_date.setSelected(true);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            frag_JobDate = (Frag_JobDate) fragmentManager.findFragmentByTag(Frag_JobDate.class.getSimpleName());
            if (frag_JobDate != null) {
                fragmentTransaction.show(frag_JobDate);
            } else {
                System.out.println("=================frag_JobDate===============");
                frag_JobDate = new Frag_JobDate(2, true, false, this);
                fragmentTransaction.add(R.id.container, frag_JobDate, Frag_JobDate.class.getSimpleName());
            }
            lastFrag = frag_JobDate;
            lastView = v;
            fragmentTransaction.commit();
        }
    }

    /**
     * Same toggle scheme as clickArea for the type panel, with no reload step.
     */
    public void clickType(View v) {
        if (v.equals(lastView)) {
            lastView = null;
        } else {
            click_type.setSelected(true);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            frag_JobType = (Frag_JobType) fragmentManager.findFragmentByTag(Frag_JobType.class.getSimpleName());
            if (frag_JobType != null) {
                fragmentTransaction.show(frag_JobType);
            } else {
                frag_JobType = new Frag_JobType();
                fragmentTransaction.add(R.id.container, frag_JobType, Frag_JobType.class.getSimpleName());
            }
            lastFrag = frag_JobType;
            lastView = v;
            fragmentTransaction.commit();
        }
    }

    /**
     * Closes the open panel before a tab's click method runs. Example: with the area panel open,
     * tapping sort hides area and deselects its tab, and clickSort then opens sort. Tapping area
     * again hides area, and clickArea sees the same view and only clears lastView.
     */
    public void initClick(View v) {
        if (lastView != null&&lastView.isSelected()) {
            if (lastFrag != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(lastFrag);
                fragmentTransaction.commit();
            }
            lastView.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
            case R.id.img_again:
                finish();
                break;
            case R.id.input_search:
            case R.id.btn_search:
            // The header text, the search button and the right-hand icon all open the same search
            // dialog.
            case R.id.img_right_delete:
                jobSearch(v);
                break;
            case R.id.click_area:
                initClick(v);
                clickArea(v);
                break;
            case R.id.click_sort:
                initClick(v);
                clickSort(v);
                break;
            case R.id.click_date:
                initClick(v);
                clickDate(v);
                break;
            case R.id.click_type:
                initClick(v);
                clickType(v);
                break;
            // Confirm action of the calendar; it closes the date panel and applies the chosen
            // range.
            case R.id.btn_sure:
                calenderSure();
                break;
            // Drops the current query: the plain header comes back and the list reloads with an
            // empty title filter.
            case R.id.title_clear_input:
                titleSearch = "";
                searchHead.setVisibility(View.GONE);
                normalHead.setVisibility(View.VISIBLE);
                searchJob("");
                break;
        }
    }

    /**
     * Sizes the dialog window to the full screen width and height and pins it to the top, so it
     * covers the activity; a touch outside cancels it.
     */
    private void jobSearch(View v) {
        Dialog dialog = new JobSearchDialog(this);
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = SystemUtil.getScreenWidth(this);
        lp.height = SystemUtil.getScreenHeight(this);
        window.setGravity(Gravity.TOP);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialog_left_right);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * Search dialog. It prefills the input with the current query, lists history tags above it,
     * and shows the clear button only while the trimmed input is non-empty.
     */
    class JobSearchDialog extends Dialog implements OnClickListener, TextWatcher {
        Context context;
        View clear_input;

        public JobSearchDialog(Context context) {
            super(context, R.style.MyDialog);
            this.context = context;
            View view = LayoutInflater.from(context).inflate(R.layout.job_search, null);
            view.findViewById(R.id.img_back).setOnClickListener(this);
            clear_input = view.findViewById(R.id.clear_input);
            clear_input.setOnClickListener(this);
            view.findViewById(R.id.btn_insure).setOnClickListener(this);
            ViewGroup vg = (ViewGroup) view.findViewById(R.id.history);
            // Runs before searchInput is assigned; the tag listeners read searchInput only when
            // tapped, so they fill this dialog's input.
            showHistory(vg);
            searchInput = (EditText) view.findViewById(R.id.input_search);
            if (titleSearch.length() > 0) {
                clear_input.setVisibility(View.VISIBLE);
                searchInput.setText(titleSearch);
                searchInput.setSelection(titleSearch.length());
            } else {
                clear_input.setVisibility(View.GONE);
            }
            searchInput.addTextChangedListener(this);
            super.setContentView(view);
        }

        @Override
        public void dismiss() {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            if("".equals(titleSearch)){
                normalHead.setVisibility(View.VISIBLE);
                searchHead.setVisibility(View.GONE);
            }else{
                searchHead.setVisibility(View.VISIBLE);
                normalHead.setVisibility(View.GONE);
                inputHead.setText(titleSearch);
            }
            super.dismiss();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back:
                    dismiss();
                    break;
                case R.id.btn_insure:
                    // Saves before titleSearch changes; both steps read the same trimmed input
                    // text.
                    saveHistory();
                    titleSearch = searchInput.getText().toString().trim();
                    // Sets the title filter on the list and reloads it before the dialog closes
                    // and updates the header.
                    searchJob(titleSearch);
                    dismiss();
                    break;
                case R.id.clear_input:
                    searchInput.setText("");
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Whitespace-only input counts as empty, matching the trim used when a search is
            // saved.
            if (searchInput.getText().toString().trim().length() <= 0) {
                clear_input.setVisibility(View.GONE);
            } else {
                clear_input.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Looks up the list fragment by its tag, puts the query into its shared JobSearchBean and asks
     * it to reload with the new filters.
     */
    public void searchJob(String searchStr) {
        Frag_JobList frag_JobList=(Frag_JobList) getSupportFragmentManager().findFragmentByTag(Frag_JobList.class.getSimpleName());
        JobSearchBean jobSearchBean = frag_JobList.getJobSearchBean();
        jobSearchBean.title = searchStr;
        frag_JobList.notifySelChange();
    }


    public void getSearchBefore() {
    }

    /**
     * Adds the trimmed text to the front as "text,", skipping empty text and text already followed
     * by a comma in the string. Example: history "shoes," plus "bag" becomes "bag,shoes,".
     */
    private void saveHistory() {
        String text = searchInput.getText().toString().trim();

        SharedPreferences sp = getSharedPreferences("spfconfig", MODE_PRIVATE);
        String longhistory = sp.getString("history", "");

        if (!longhistory.contains(text + ",") && !"".equals(text)) {
            StringBuilder sb = new StringBuilder(longhistory);
            sb.insert(0, text + ",");
            sp.edit().putString("history", sb.toString()).commit();
        }
    }

    /**
     * Lays out history entries as tag rows in vg and ends with a clear button. A row ends when the
     * running width, with 30 added per tag, reaches screen width minus 30. Example: screen width
     * 1080 and tags 200 wide give totals 230, 460, 690, 920 and then 1150 ≥ 1050, so four tags fit
     * on each row.
     */
    public void showHistory(final ViewGroup vg) {
        SharedPreferences sp = getSharedPreferences("spfconfig", MODE_PRIVATE);
        String longhistory = sp.getString("history", "");
        if ("".equals(longhistory))
            return;

        // split drops the trailing empty entry left by the final comma.
        String[] hisArrays = longhistory.split(",");
        LinearLayout layout = new LinearLayout(this);
        int witdthTotal = 0;
        int lines = 0;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < hisArrays.length; i++) {
            // One params object is shared by every tag and by the clear button, so all of them get
            // the same margins.
            params.setMargins(30, 10, 0, 20);
            final TextView tv;
            tv = (TextView) View.inflate(this, R.layout.search_item, null);
            tv.setText(hisArrays[i]);
            tv.setLayoutParams(params);
            tv.setMaxWidth(SystemUtil.getScreenWidth(this) / 3);// 最多显示多个屏幕宽度的1/3
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String str = tv.getText().toString();
                    searchInput.setText(str);
                    searchInput.setSelection(str.length());
                }
            });
            int tvWidth = measureBefore(tv);

            witdthTotal += tvWidth + 30;// 每个textview都有间距30
            if (witdthTotal >= SystemUtil.getScreenWidth(this) - 30) {// 换行，lines加一
                vg.addView(layout);
                lines++;
                layout = new LinearLayout(this);
                // The new row starts with the width of the tag that caused the wrap.
                witdthTotal = tvWidth;// 下一行都是从一行的开头
                // A fourth wrap means this tag would begin a fifth row. The tag is not shown, and
                // the stored history is cut back to the entries already shown.
                if (lines >= 4) {

                    // The cut position is the total length of the entries before this tag,
                    // each followed by its comma.
                    int cutIndex = 0;
                    for (int j = 0; j < i; j++) {
                        cutIndex += hisArrays[j].length() + 1;
                    }
                    // Example: with "ab", "c" and "def" before this tag, cutIndex is 3+2+4=9,
                    // which keeps "ab,c,def," and its trailing comma.
                    longhistory = longhistory.substring(0, cutIndex);
                    sp.edit().putString("history", longhistory).commit();
                    break;
                }
            }
            layout.addView(tv);
        }
        // After a cut, the current row is a fresh empty layout and is skipped; otherwise the last
        // partial row still needs adding.
        if (lines < 4) {
            vg.addView(layout);
        }

        TextView clearHistory = new TextView(this);
        clearHistory.setText("清空记录");
        clearHistory.setTextColor(Color.WHITE);
        clearHistory.setGravity(Gravity.CENTER);// 居中显示
        clearHistory.setPadding(20, 10, 20, 10);
        clearHistory.setLayoutParams(params);
        clearHistory.setBackgroundResource(R.drawable.btn_blue);
        // Asks for confirmation first; confirming erases the stored history and removes every view
        // in vg, the clear button included.
        clearHistory.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final Dialog alertDialog = new Dialog(Act_Job.this, R.style.dialog4style);
                View rootView = LayoutInflater.from(Act_Job.this).inflate(R.layout.dialog_alert, null);
                TextView tv_content = (TextView) rootView.findViewById(R.id.tv_content);
                tv_content.setText("确认清空搜索记录？");
                rootView.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();

                    }
                });
                rootView.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        getSharedPreferences("spfconfig", MODE_PRIVATE).edit().putString("history", "").apply();
                        vg.removeAllViews();
                    }
                });

                alertDialog.setContentView(rootView);
                Window dialogWindow = alertDialog.getWindow();
                android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // The confirmation dialog is 90% of the screen width, and only its buttons close
                // it.
                lp.width = (int) (SystemUtil.getScreenWidth(Act_Job.this) * 0.9);
                dialogWindow.setAttributes(lp);

                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        });

        vg.addView(clearHistory);
    }

    /**
     * An UNSPECIFIED spec in both directions lets the view report its natural width before it has
     * a parent, which the row-wrapping arithmetic needs.
     */
    public int measureBefore(View view) {
        int width = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heigth = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(width, heigth);
        width = view.getMeasuredWidth();
        return width;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A simulated tap on the open tab runs initClick and its click method, which hides the
        // panel and clears lastView before the state is saved.
        if (lastView != null&&lastView.isSelected()) {
            lastView.performClick();  //虚拟点击， 用于点击上一个条件button 关闭fragment
        }
        super.onSaveInstanceState(outState);
    }


    /**
     * Runs only when both the list and calendar fragments exist. The date tab click closes the
     * calendar panel. A non-empty selection goes through DateUtil.dateArea, and the first two
     * elements of the result become the begin and end dates. An empty selection clears both dates
     * and hides the marker. If the calendar card is null, the panel still closes but the list is
     * not reloaded.
     */
    public void calenderSure() {
        if (frag_JobList != null && frag_JobDate != null) {
            JobSearchBean jobSearchBean = frag_JobList.getJobSearchBean();
            click_date.performClick();

            CalendarCard mCalendarCard = frag_JobDate.getmCalendarCard();
            if (mCalendarCard != null) {
                ArrayList<String> list = mCalendarCard.getSelectList();
                if (list != null && list.size() > 0) {
                    String[] ss = DateUtil.dateArea(list);
                    dateSeleted.setVisibility(View.VISIBLE);
                    jobSearchBean.beginDate = ss[0];
                    jobSearchBean.endDate = ss[1];
                } else {
                    dateSeleted.setVisibility(View.GONE);
                    jobSearchBean.beginDate = null;
                    jobSearchBean.endDate = null;
                }
                System.out.println("----------beginDate------" + jobSearchBean.beginDate);
                System.out.println("----------endDate------" + jobSearchBean.endDate);
                frag_JobList.notifySelChange();
            }
        }
    }
}
