/*
 * Shows a month calendar as a ViewPager of 1200 pages, with the current month at page 600, a
 * year-and-month title, and buttons that move one page back or forward. Each created page is a
 * CardGridLayout kept by position in the pages map. updatePage gives a page its month, the start
 * and end dates and the shared selected and disabled lists; notifyChange repeats this for every
 * live page. Changing the mode rebuilds the adapter, because a page takes its mode only when it is
 * made; the date and list setters only refresh the live pages.
 */
package com.wt.calendarcard;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wt.calendar_card.R;

import java.util.ArrayList;
import java.util.Calendar;

/**日历卡片。
 * 标题显示年月，上月/下月按钮和左右滑动翻月，每页是一个CardGridLayout。
 * 所有页共用同一个已选日期列表，在一个月里选的日期在其他月里也能看到。
 * 没有设置时，开始日期为今天，结束日期为三个月后。
 */
public class CalendarCard extends LinearLayout {

	/**
	 * 只显示，不可选择
	 */
	public static final int NOTHING = 0;
	/**
	 * 单个选择
	 */
	public static final int SINGLE = 1;
	/**
	 * 选择转移（拖动选择）
	 */
	public static final int MOVE = 2;

	/**
	 * 可翻的月数，本月在中间
	 */
	private static final int MONTH_COUNT = 1200;
	/**
	 * Page 600 holds baseMonth, and page p shows the month p-600 months away from it, which allows
	 * about fifty years either side.
	 */
	private static final int CENTER = MONTH_COUNT / 2;

	private Context mContext;
	private CalendarCardPager mPager;
	private TextView cardTitle;
	/**
	 * Read by the adapter only when it makes a page, so a new value reaches pages already shown
	 * only through setAdapter.
	 */
	private int mode = NOTHING;
	/**
	 * 第CENTER页的月份
	 */
	private Calendar baseMonth;
	private Calendar startDate;
	private Calendar endDate;
	/**
	 * 已选日期列表，yyyy-MM-dd
	 */
	private ArrayList<String> selectList = new ArrayList<String>();
	/**
	 * 不可选择的日期列表，yyyy-MM-dd
	 */
	private ArrayList<String> disableList = new ArrayList<String>();
	/**
	 * <页序号，CardGridLayout>，已创建的页
	 */
	private SparseArray<CardGridLayout> pages = new SparseArray<CardGridLayout>();

	public CalendarCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		baseMonth = Calendar.getInstance();
		startDate = Calendar.getInstance();
		endDate = Calendar.getInstance();
		endDate.add(Calendar.MONTH, 3);

		LayoutInflater.from(mContext).inflate(R.layout.card_view, this, true);
		cardTitle = (TextView) findViewById(R.id.cardTitle);
		mPager = (CalendarCardPager) findViewById(R.id.viewpager);
		findViewById(R.id.pevmoth).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The pager clamps the index, so at page 0 or at the last page the button does
				// nothing.
				mPager.setCurrentItem(mPager.getCurrentItem() - 1);
			}
		});
		findViewById(R.id.nextmoth).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(mPager.getCurrentItem() + 1);
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 别的月拖动选择过的日期，翻过来时要重新显示
				notifyChange();
				updateTitle(position);
			}
		});
		setAdapter();
	}

	/**
	 * 重新创建所有页（模式只能在创建CardGridLayout时给出），并翻到开始日期所在的月
	 */
	private void setAdapter() {
		pages.clear();
		mPager.setAdapter(new CardPagerAdapter());
		showStartMonth();
	}

	private void showStartMonth() {
		// This is the month distance from baseMonth to startDate. For example, baseMonth June 2024
		// (MONTH 5) and startDate February 2025 (MONTH 1) give 600 + 12 + 1 - 5 = 608.
		int position = CENTER + (startDate.get(Calendar.YEAR) - baseMonth.get(Calendar.YEAR)) * 12
				+ startDate.get(Calendar.MONTH) - baseMonth.get(Calendar.MONTH);
		// false jumps without scrolling. The title is also set here because onPageSelected may not
		// fire when the pager is already on that position.
		mPager.setCurrentItem(position, false);
		updateTitle(position);
	}

	private void updateTitle(int position) {
		Calendar month = getMonth(position);
		// Calendar.MONTH counts from zero, so January shows as 1.
		cardTitle.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
	}

	/**
	 * 第position页的月份。取当前时刻，这样今天与开始日期同一天时也在可选范围内。
	 */
	private Calendar getMonth(int position) {
		Calendar month = Calendar.getInstance();
		// The day is set to 1 before the year and month are copied, so that adding months from a
		// day such as the 31st cannot roll over into the following month.
		month.set(Calendar.DATE, 1);
		month.set(Calendar.YEAR, baseMonth.get(Calendar.YEAR));
		month.set(Calendar.MONTH, baseMonth.get(Calendar.MONTH));
		month.add(Calendar.MONTH, position - CENTER);
		return month;
	}

	private void updatePage(CardGridLayout page, int position) {
		page.setDateDisplay(getMonth(position));
		page.setStartDate(startDate);
		page.setEndDate(endDate);
		page.setSelectList(selectList);
		page.setDisableList(disableList);
		page.notifyChanges();
	}

	/**
	 * 刷新已创建的页
	 */
	public void notifyChange() {
		// Only pages the pager currently holds are in the map. A page removed by destroyItem gets
		// fresh data when instantiateItem makes it again.
		for (int i = 0; i < pages.size(); i++) {
			updatePage(pages.valueAt(i), pages.keyAt(i));
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
		setAdapter();
	}

	public void setStartDate(Calendar startDate) {
		this.startDate = startDate;
		notifyChange();
		// The pager jumps to the new start month after the live pages have taken the new date.
		showStartMonth();
	}

	public void setEndDate(Calendar endDate) {
		this.endDate = endDate;
		notifyChange();
	}

	/**
	 * 列表直接给各页使用，选择时在其中增删
	 */
	public void setSelectList(ArrayList<String> selectList) {
		// The field holds the caller's list itself, and getSelectList returns that same object.
		this.selectList = selectList;
		notifyChange();
	}

	public ArrayList<String> getSelectList() {
		return selectList;
	}

	public void setDisableList(ArrayList<String> disableList) {
		this.disableList = disableList;
		notifyChange();
	}

	/**
	 * 单个选择：点击一个可选的日期，已选列表只留这一个
	 */
	private CardGridLayout.CardItemClick singleClick = new CardGridLayout.CardItemClick() {

		@Override
		public void onItemClick(CardTextView view, String date) {
			// isSelect is the cell's selectable flag, not its chosen state, so taps on cells that
			// cannot be selected are ignored.
			if (!view.isSelect())
				return;
			// Clearing first keeps at most one date in the shared list. notifyChange then redraws
			// every live page, so a date chosen earlier in another month loses its mark.
			selectList.clear();
			selectList.add(date);
			notifyChange();
		}
	};

	private class CardPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return MONTH_COUNT;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each position gets a new page, built with the mode current at that moment.
			CardGridLayout page = new CardGridLayout(mContext, mode);
			page.setCardItemClick(singleClick);
			updatePage(page, position);
			pages.put(position, page);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Dropping the page from the map keeps notifyChange from updating a view that is no
			// longer shown.
			pages.remove(position);
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
