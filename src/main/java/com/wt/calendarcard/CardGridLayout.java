/*
 * Builds one month's grid of CardTextView cells from an inflated layout and fills it with dates on
 * demand. Callers set dateDisplay, startDate, endDate and the date lists, then call notifyChanges.
 * That fills the cells in order with previous-month padding, the month's days and next-month
 * padding. In SINGLE mode, cell clicks go to the CardItemClick listener. In MOVE mode, touches map
 * to cell indexes, selectItem toggles the dragged range, and ACTION_UP writes the result into
 * selectList.
 */
package com.wt.calendarcard;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.wt.calendar_card.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**日历卡片布局。
 * 单个选择：每点击一个选择一个日期
 * 选择转移：按下的位置作为起点，拖到的位置作为终点。起点和终点之间所有可选的日期都切换选中状态。从一个方向滑动到另外一个方向的时候，
 * 			移出区域的日期恢复原来的状态，移入的切换状态。
 */
public class CardGridLayout extends LinearLayout {

	/**
	 * <序号，CardTextView>
	 */
	private ArrayList<CardTextView> cells=new ArrayList<CardTextView>();
	/**
	 * 当前触摸所在的格子(x,y)
	 */
	Point curPoint = new Point(-1, -1);
	/**
	 * oldPos is the cell index where the current drag began, or -1 between drags. newPos is the
	 * index under the finger.
	 */
	int oldPos = -1, newPos = -1;
	/**
	 * Eligible cells currently toggled by the drag. selectItem compares against this list, and
	 * ACTION_UP writes it into selectList.
	 */
	ArrayList<CardTextView> lastList = new ArrayList<CardTextView>();

	/**
	 * The setter stores this Calendar without copying it, and updateCells moves its DATE field, so
	 * it ends on the month's last day.
	 */
	private Calendar dateDisplay;
	/**
	 * 开始日期
	 */
	private Calendar startDate;
	/**
	 * 结束日期
	 */
	private Calendar endDate;
	private Context mContext;
	/**
	 * 模式
	 */
	private int mode;
	
	
	/**
	 * 不可选择的日期列表
	 *	yyyy-MM-dd示例：2015-01-08
	 */
	private ArrayList<String> disableList=new ArrayList<String>();
	
	/**
	 * yyyy-MM-dd示例：2015-01-08
	 */
	private ArrayList<String> downList=new ArrayList<String>();
	
	/**
	 * 已选日期列表，每次刷新都会与已选日期列表比较，相同的显示为选中
	 * yyyy-MM-dd示例：2015-01-08
	 */
	private ArrayList<String> selectList=new ArrayList<String>();

	/**
	 * Formats cell tags and list lookups. Matching against disableList and selectList is plain
	 * string equality, so entries must follow this exact pattern.
	 */
	private SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd");
	
	public CardGridLayout(Context context, int mode) {
		super(context);
		mContext = context;
		// mode must be set before init, because init reads it to decide whether to attach click
		// listeners.
		this.mode=mode;
		init(mContext);
	}

	public CardGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(mContext);
	}

	/**
	 * Takes the inflated layout's children at indexes 1, 3, 5 and so on as date rows, and appends
	 * every child of each row as a cell. selectItem's j*7+i indexing relies on each row holding
	 * seven cells.
	 */
	private void init(Context context) {
		LinearLayout mLayout = (LinearLayout) (LayoutInflater.from(mContext).inflate(R.layout.cardgrid_layout, null, false));		
		// 每隔一行取一个日期行
		int i = 1;
		while (i < mLayout.getChildCount()) {
			LinearLayout row = (LinearLayout) mLayout.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				// 每天的文字
				final CardTextView cell =(CardTextView) (row.getChildAt(j));
				// In SINGLE mode each click passes the cell and its tag. The tag is the yyyy-MM-dd
				// string that updateCells sets on current-month cells.
				if (this.mode == CalendarCard.SINGLE) {
					cell.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(getCardItemClick()!=null)
							getCardItemClick().onItemClick((CardTextView) v, (String) v.getTag());
						}
					});
				}
				cells.add(cell);
			}
			i += 2;
		}
		addView(mLayout);
	}

	/**
	 * 填充数据。此方法不可用外部调用
	 */
	private void updateCells() {
		// d walks the cells in order through all three fill phases.
		Integer d=0;
		dateDisplay.set(Calendar.DATE, 1);
		int weeks = dateDisplay.get(Calendar.DAY_OF_WEEK);
		// For example, a month starting on Wednesday has DAY_OF_WEEK 4, which gives 2 leading
		// cells.
		int beforeDaySpacing = getDaySpacing(weeks);
		
			
		if(beforeDaySpacing>0){
			Calendar beforeMoth=(Calendar) dateDisplay.clone();
			beforeMoth.add(Calendar.MONTH, -1);
			// With 2 leading cells and a 31-day previous month, the start day is 31-2+1=30, so the
			// cells show 30 and 31.
			beforeMoth.set(Calendar.DATE, beforeMoth.getActualMaximum(Calendar.DAY_OF_MONTH)-beforeDaySpacing+1);
			for(int i=0;i<beforeDaySpacing;i++){
				final CardTextView dateCell=cells.get(d);
				dateCell.setText("" + beforeMoth.get(Calendar.DATE));
				dateCell.setClickable(false);
				dateCell.setEnable(false);
				dateCell.setVisibility(View.VISIBLE);
				//显示选择
				String strDate=dateFormat.format(beforeMoth.getTime());
				dateCell.setSelected(false);
				if(selectList!=null&&!selectList.isEmpty()){
					//已选数据日期列表
					if(selectList.contains(strDate)){
						dateCell.setSelected(true);
					}
				}
				d++;
				beforeMoth.add(Calendar.DATE, 1);
			}
		}
		

		// DATE was set to 1 above, so start_day is 1.
		int start_day = dateDisplay.get(Calendar.DATE);

		dateDisplay.set(Calendar.DATE,
				dateDisplay.getActualMaximum(Calendar.DAY_OF_MONTH));//获得当月最大天数
		int maxDay = dateDisplay.get(Calendar.DATE);

		for (int shang = start_day; shang < maxDay + 1; shang++) {
			dateDisplay.set(Calendar.DATE, shang);//逐天遍历
			final String strDate = dateFormat.format(dateDisplay.getTime());
			final CardTextView dateCell = cells.get(d);

			dateCell.setTag(strDate);
			dateCell.setEnable(true);
			dateCell.setText("" + dateDisplay.get(Calendar.DATE));//显示每个月的天数
			dateCell.setVisibility(View.VISIBLE);
			
			if(this.mode==CalendarCard.MOVE)dateCell.setClickable(false);
			else dateCell.setClickable(true);
			
			// startDate is inclusive and endDate exclusive. Full timestamps are compared, so the
			// time of day held by each Calendar decides the edge days.
			if (dateDisplay.getTimeInMillis() >= startDate.getTimeInMillis() && dateDisplay.getTimeInMillis() < endDate.getTimeInMillis()) {
				dateCell.setSelect(true);
			} else {
				dateCell.setSelect(false);
			}
			
			// Disabled dates and NOTHING mode run after the range check, so they override range
			// eligibility.
			if(disableList!=null&&!disableList.isEmpty()){
				//不允许被选择列表
				if(disableList.contains(strDate)){
					dateCell.setSelect(false);
				}
			}
			
			if(this.mode==CalendarCard.NOTHING)dateCell.setSelect(false);
			
			//显示选择
			dateCell.setSelected(false);
			if(selectList!=null&&!selectList.isEmpty()){
				//已选数据日期列表
				if(selectList.contains(strDate)){
					dateCell.setSelected(true);
				}
			}
			
			d++;
		}
		
		//下月的日期补齐剩余的格子
		Calendar afterMoth=(Calendar) dateDisplay.clone();
		afterMoth.add(Calendar.MONTH, 1);
		afterMoth.set(Calendar.DATE, 1);
		int s=0;
		// Fills the remaining cells with next-month days 1, 2 and so on. With 42 cells, 2 leading
		// cells and a 31-day month, that gives days 1 to 9.
		while(d<cells.size()){
			afterMoth.set(Calendar.DATE, s+1);
			final CardTextView dateCell=cells.get(d);
			dateCell.setClickable(false);
			dateCell.setEnable(false);
			dateCell.setText("" + afterMoth.get(Calendar.DATE));//显示每个月的天数
			dateCell.setVisibility(View.VISIBLE);
			//显示选择
			String strDate=dateFormat.format(afterMoth.getTime());
			dateCell.setSelected(false);
			if(selectList!=null&&!selectList.isEmpty()){
				//已选数据日期列表
				if(selectList.contains(strDate)){
					dateCell.setSelected(true);
				}
			}
			d++;
			s++;
		}
	}

	/**
	 * 添加或改变数据
	 */
	public void notifyChanges(){
		// Must follow the date setters, because updateCells dereferences dateDisplay, startDate
		// and endDate.
		this.updateCells();
	}

	///////////////////////////////////////触摸事件的监听、、、、、、、、、、、、、、、、、、、、、、、、、、、
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Other modes fall back to LinearLayout handling, so cell click listeners still receive
		// taps.
		if (this.mode!=CalendarCard.MOVE)
			return super.onTouchEvent(event);

		// Stops the parent, such as the pager, from taking the gesture, so a horizontal drag
		// selects dates instead of paging.
		this.getParent().requestDisallowInterceptTouchEvent(true);
		// On release, cells in lastList that are now chosen are added to selectList and the others
		// removed. Resetting oldPos makes the next touch start a new anchor.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			oldPos = -1;
			curPoint.x = -1;
			curPoint.y = -1;
			if (lastList != null && !lastList.isEmpty()) {
				for (CardTextView one : lastList) {
					final String strDate = (String) one.getTag();
					Log.i("lintest",strDate);
					if(one.isSelected()){
						if(!selectList.contains(strDate)){
							selectList.add(new String(strDate));
						}
					}else{
						if(selectList.contains(strDate)){
							selectList.remove(strDate);
						}
					}
				}
				lastList.clear();
			}
		}

		// Touches outside the view are consumed without changing anything.
		int w = this.getMeasuredWidth();
		int h = this.getMeasuredHeight();
		if (event.getY() < 0 || event.getY() >= h || event.getX() < 0
				|| event.getX() > w)
			return true;
		// 横方向上哪个位置
		int i = (int) (event.getX() / (w / 7));
		if (i > 6)
			i = 6;
		// 纵坐标上哪个位置
		int j = (int) (event.getY() / cells.get(0).getMeasuredHeight());
		if (j >= 6)
			return true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			curPoint.x = i;
			curPoint.y = j;

			selectItem(i, j);
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves within the same cell return early, so selectItem runs once per cell entered.
			if (curPoint.x == i && curPoint.y == j) {
				return true;
			}

			curPoint.x = i;
			curPoint.y = j;
			selectItem(i, j);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * getFirst marks a drag that began on an ineligible cell, which delays setting isSelected
	 * until an eligible cell is in range. isSelected is the reference state, and cells entering
	 * the range take its opposite.
	 */
	boolean getFirst = false, isSelected = false,isGrow;

	/**
	 * 根据触摸的移动，计算出选择区域。
	 */
	private void selectItem(int i, int j) {
		// For example, row 2, column 3 gives index 17.
		newPos = j * 7 + i;

		// The first call of a drag fixes the anchor and starts with an empty lastList.
		if (oldPos == -1) {
			oldPos = newPos;
			lastList.clear();
			final CardTextView cell = cells.get(oldPos);
			if (cell.isSelect())
				isSelected = cell.isSelected();
			else
				getFirst = true;
		}

		ArrayList<CardTextView> newList = new ArrayList<CardTextView>();
		// The range includes both ends and runs in index order whichever way the drag goes. Only
		// eligible cells are kept.
		if (newPos > oldPos) {
			for (int k = oldPos; k < newPos + 1; k++) {
				final CardTextView cell = cells.get(k);
				if(cell.isSelect())newList.add(cells.get(k));
			}
		} else {
			for (int k = newPos; k < oldPos + 1; k++) {
				final CardTextView cell = cells.get(k);
				if(cell.isSelect())newList.add(cells.get(k));
			}
		}

		if (getFirst && !newList.isEmpty()) {
			// The value is taken from the lowest-index eligible cell in the range.
			isSelected = newList.get(0).isSelected();
			getFirst = false;
		}

		// Cells that left the range are restored from selectList, and cells that entered are
		// flipped. For example, dragging from 10 to 14 and back to 12 restores 13 and 14 and
		// leaves 10 to 12 toggled.
		ArrayList<CardTextView> oldTemp = new ArrayList<CardTextView>(lastList);
		ArrayList<CardTextView> newTemp = new ArrayList<CardTextView>(newList);
		// 移出区域的点恢复原来的状态
		oldTemp.removeAll(newList);
		newTemp.removeAll(lastList);

		for (CardTextView one : oldTemp) {
			//恢复选择
			final String strDate = (String) one.getTag();

			one.setSelected(false);
			if(selectList!=null&&!selectList.isEmpty()){
				//已选数据日期列表
				if(selectList.contains(strDate)){
					one.setSelected(true);
				}
			}
			
			one.invalidate();
		}

		// 移入区域的点切换选中状态
		for (CardTextView one : newTemp) {
			one.setSelected(!isSelected);
			one.invalidate();
		}

		// The new range becomes the baseline for the next move.
		lastList = newList;
	}

	///////////////////////////////////////实用工具、、、、、、、、、、、、、、、、、、、、、、、、、、、
	public static boolean isSameDay(Calendar day1, Calendar day2) {
		// Compares the year, month and day fields only, so the time of day is ignored.
		if (day1.get(Calendar.YEAR) == day2.get(Calendar.YEAR)
				&& day1.get(Calendar.MONTH) == day2.get(Calendar.MONTH)
				&& day1.get(Calendar.DATE) == day2.get(Calendar.DATE))
			return true;
		else
			return false;
	}

	///////////////////////////////////////调用实用方法、、、、、、、、、、、、、、、、、、、、、、、、、、、
	
	public void setDateDisplay(Calendar dateDisplay) {
		this.dateDisplay = dateDisplay;
	}

	public void setStartDate(Calendar startDate) {
		this.startDate = startDate;
	}
	public void setEndDate(Calendar endDate) {
		this.endDate = endDate;
	}
	
	/**
	 * 回调获取点击的日期
	 */
	private CardItemClick mCardItemClick;
	
	/**
	 * Receives the clicked cell and its yyyy-MM-dd tag.
	 */
	public interface CardItemClick{
		void onItemClick(CardTextView view ,String date);
	}
	
	public CardItemClick getCardItemClick() {
		return mCardItemClick;
	}

	public void setCardItemClick(CardItemClick mCardItemClick) {
		this.mCardItemClick = mCardItemClick;
	}

	/**
	 * 日历前空格数（以周一为每周第一天）
	 * @param weeks dateDisplay.get(Calendar.DAY_OF_WEEK)
	 */
	private int getDaySpacing(int weeks){
		// Counts leading cells for a Monday-first week: Sunday (1) gives 6, Monday (2) gives 0,
		// and Saturday (7) gives 5.
		return weeks==1?6:weeks-2;
	}
	
	
	/**后空格数。
	 */
	private int getDaySpacingEnd(int weeks){
		return 8-weeks;
	}

	public ArrayList<String> getDisableList() {
		return disableList;
	}

	public void setDisableList(ArrayList<String> disableList) {
		this.disableList = disableList;
	}

	public ArrayList<String> getDownList() {
		return downList;
	}

	public void setDownList(ArrayList<String> downList) {
		this.downList = downList;
	}

	public ArrayList<String> getSelectList() {
		return selectList;
	}

	/**
	 * The list is stored as given, so drag commits on ACTION_UP add to and remove from the
	 * caller's own list.
	 */
	public void setSelectList(ArrayList<String> selectList) {
		this.selectList = selectList;
	}
}
