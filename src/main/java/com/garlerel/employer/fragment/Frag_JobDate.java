/*
 * Wraps a CalendarCard in a fragment set up through constructor arguments: calendar mode, whether
 * the confirm and close buttons show, a shared click listener, a date list for setDisableList and
 * preset EmployDate entries shown as selected. onCreateView applies these to the inflated view.
 * The public setters then push selected dates into the calendar and getSelectDate reads them back.
 * Any method that touches mCalendarCard before onCreateView finds it null.
 */
package com.garlerel.employer.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wt.calendarcard.CalendarCard;
import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseFragment;
import com.garlerel.employer.bean.EmployDate;
import com.garlerel.employer.bean.FixStationDaysBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint( { "InflateParams", "ValidFragment" })
public class Frag_JobDate extends BaseFragment {
	private CalendarCard mCalendarCard;
	private boolean sureBtnflag = false;
	private boolean closeBtnflag = false;
	// Passed to CalendarCard.setMode in onCreateView; the default is 3.
	private int function = 3;
	// Cleared by setBtn, which must be called before onCreateView to hide the confirm button.
	private boolean isBtn = true;
	private View.OnClickListener clickListener;
	private ArrayList<String> enableList;
	/** 日历状态 */
	private List<EmployDate> employDates;

	// When the framework recreates the fragment it calls this constructor, so the fields the
	// others set are then at their defaults.
	public Frag_JobDate() {
		super();
	}

	public Frag_JobDate(int function) {
		this.function = function;
	}

	public Frag_JobDate(int function, boolean sureBtnflag, boolean closeBtnflag, View.OnClickListener listener) {
		super();
		this.sureBtnflag = sureBtnflag;
		this.closeBtnflag = closeBtnflag;
		this.clickListener = listener;
		this.function = function;
	}

	public Frag_JobDate(int function, boolean sureBtnflag, boolean closeBtnflag, View.OnClickListener listener,ArrayList<String> enableList) {
		super();
		this.sureBtnflag = sureBtnflag;
		this.closeBtnflag = closeBtnflag;
		this.clickListener = listener;
		this.function = function;
		this.enableList = enableList;
	}

	public Frag_JobDate(boolean sureBtnflag, boolean closeBtnflag,List<EmployDate> employDates) {
		super();
		this.sureBtnflag = sureBtnflag;
		this.closeBtnflag = closeBtnflag;
		this.employDates = employDates;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.custom_calendar, null);
		mCalendarCard = (CalendarCard) view.findViewById(R.id.calendarCard);// 日历
		// Applies preset EmployDate entries before the disable list and the mode are set.
		setDates();
		if (enableList !=null) {
			mCalendarCard.setDisableList(enableList);
		}
		View sureBtn = view.findViewById(R.id.btn_sure);
		// sureBtnflag is checked afterwards, so when it is true the confirm button shows even
		// after setBtn.
		if (!isBtn) {
			sureBtn.setVisibility(View.GONE);
		}
		View close_calendar = view.findViewById(R.id.close_calendar);
		if (sureBtnflag) {
			// Both buttons share one listener, which must tell them apart by the view it receives.
			sureBtn.setOnClickListener(clickListener);
			sureBtn.setVisibility(View.VISIBLE);
		}
		if (closeBtnflag) {
			close_calendar.setOnClickListener(clickListener);
			close_calendar.setVisibility(View.VISIBLE);
		}
		mCalendarCard.setMode(function);
		((LinearLayout) view.findViewById(R.id.calendar_linear)).setGravity(Gravity.TOP);
		return view;
	}

	public CalendarCard getmCalendarCard() {
		return mCalendarCard;
	}

	public ArrayList<String> getSelectDate() {
		return mCalendarCard.getSelectList();
	}

	public boolean setBtn() {
		// Always returns false.
		isBtn = false;
		return false;
	}

	public boolean setDates() {
		boolean result = false;
		if (employDates != null && employDates.size() > 0) {
			ArrayList<String> dates = new ArrayList<String>();
			for (EmployDate ed : employDates) {
				String date = ed.employDate;
				// Keeps the text before the first space, so "day time" gives "day". A value with
				// no space makes indexOf return -1, and substring then throws.
				date = date.substring(0, date.indexOf(" "));
				dates.add(date);
			}
			mCalendarCard.setSelectList(dates);
			mCalendarCard.notifyChange();
			result = true;
		}
		return result;
	}
	
	// Replaces the selection directly; mCalendarCard must already exist.
	public boolean setDates(ArrayList<String> dates) {
		mCalendarCard.setSelectList(dates);
		mCalendarCard.notifyChange();
		return true;
	}

	public boolean setEmployDates(FixStationDaysBean[] employDates) {
		boolean result = false;
		if (employDates != null && employDates.length > 0) {
			ArrayList<String> dates = new ArrayList<String>();
			for (int i = 0;i < employDates.length ;i++) {
				// Keeps the first 10 characters; a shorter string makes substring throw.
				dates.add(employDates[i].getEmployDate().substring(0,10));
			}
			mCalendarCard.setSelectList(dates);
			mCalendarCard.notifyChange();
			result = true;
		}
		return result;
	}
}
