/*
 * A ViewPager that pages between calendar cards, plus a static helper that counts days between two
 * dates from their millisecond difference.
 */
package com.wt.calendarcard;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.Date;

/**日历卡片的滑动容器。
 * 
 *GetDateMargin，计算两个日期之间的天数。
 */
public class CalendarCardPager extends ViewPager {
	public CalendarCardPager(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
	
    public CalendarCardPager(Context context)   
    {  
        super(context);  
    }    

    public static int GetDateMargin(Date greFormateDt1,Date greFormateDt2){
    	// Integer division truncates toward zero, so dates 36 hours apart give 1, and a second
    	// date earlier than the first gives a negative count.
    	long Days=(greFormateDt2.getTime()-greFormateDt1.getTime())/(1000 * 60 * 60 * 24);
    	return Integer.parseInt(String.valueOf(Days));
    }
}
