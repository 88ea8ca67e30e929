/*
 * Builds a looping vertical picker: a ScrollView holding one TextView per item, where the list
 * given to setItems is padded at both ends with wrapped copies. When scrolling reaches either end,
 * onScrollChanged jumps to a position further in that looks identical. refreshItemView recolours
 * the centre row on every scroll. A touch release starts a 50 ms polling task that waits for the
 * scroll to stop, snaps to the nearest row and reports the choice through OnWheelViewListener.
 * setOffset must come before setItems, because offset decides the padding, the visible row count
 * and the selection band drawn as the background.
 */
package com.garlerel.employer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlerel.employer.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class WheelViewSmall extends ScrollView {
    /**
     * Callback with an empty default body, so callers override only onSelected; it receives
     * getSeletedIndex and the padded-list entry at the internal index.
     */
    public static class OnWheelViewListener
    {
        public void onSelected(int selectedIndex, String item){}
    }
    private Context context;
    private LinearLayout views;

    public WheelViewSmall(Context context) {
        super(context);
        init(context);
    }
    public WheelViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelViewSmall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public static final String TAG=WheelViewSmall.class.getSimpleName();

    // Scrolling handler
    Runnable scrollerTask;
    /**
     * Scroll position from the previous poll; the snap task compares it with the current scroll to
     * tell that movement has stopped.
     */
    int initialY;
    /**
     * Polling interval in milliseconds between scroll-stop checks.
     */
    int newCheck = 50;

    // 设置偏移的索引
    public static final int OFF_SET_DEFAULT = 1;
    /**
     * Rows shown above and below the selected row; the window shows offset*2+1 rows, and setItems
     * pads that many items at each end.
     */
    private int offset = OFF_SET_DEFAULT;


    private int displayItemCount, // 每页显示的数量
    itemHeight = 0; // 每个item的高度

    private int scrollDirection = -1;
    private static final int SCROLL_DIRECTION_UP = 0;
    private static final int SCROLL_DIRECTION_DOWN = 1;

    /**
     * Index into the padded items list, not the caller's list; getSeletedIndex converts it.
     */
    private int selectedIndex=0;

    /**
     * Scroll position at which the last padded window is fully showing; reaching it while
     * scrolling down the content wraps back.
     */
    private int lastVisableItemPos = 0;
    private int firstVisableItemPos = 0;

    private List<String> items = new ArrayList<String>(); // 项目名称集合

    /**
     * Cached top and bottom y of the middle row, filled on first use.
     */
    int[] selectedAreaBorder;

    private OnWheelViewListener onWheelViewListener;

    private void init(Context context) {
        this.context = context;
        setVerticalScrollBarEnabled(false);

        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        this.addView(views);

        // Reposts itself every newCheck ms until two samples of getScrollY match, then rounds the
        // stop position to the nearest row boundary; it divides by itemHeight, so setItems must
        // have run first.
        scrollerTask = new Runnable() {

            public void run() {

                int newY = getScrollY();
                if (initialY - newY == 0) { // stopped
                    final int remainder = initialY % itemHeight;
                    final int divided = initialY / itemHeight;
                    if (remainder == 0) {
                        selectedIndex = divided + offset;
                        onSeletedCallBack();
                    } else {
                        // Example with itemHeight 100, offset 1 and a stop at 260: remainder 60
                        // exceeds 50, so it scrolls to 300 and selects 2+1+1=4.
                        if (remainder > itemHeight / 2) {
                            WheelViewSmall.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    WheelViewSmall.this.smoothScrollTo(0, initialY - remainder + itemHeight);
                                    selectedIndex = divided + offset + 1;
                                    onSeletedCallBack();
                                }
                            });
                        } else {
                            WheelViewSmall.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    WheelViewSmall.this.smoothScrollTo(0, initialY - remainder);
                                    selectedIndex = divided + offset;
                                    onSeletedCallBack();
                                }
                            });
                        }

                    }


                } else {
                    // Still moving: take a new sample and check again after newCheck ms.
                    initialY = getScrollY();
                    WheelViewSmall.this.postDelayed(scrollerTask, newCheck);
                }
            }
        };
    }


    public boolean onTouchEvent(MotionEvent ev)
    {
        // Only finger release starts polling; a fling keeps moving after it, so the task keeps
        // re-sampling until motion ends.
        if ( ev.getAction() == MotionEvent.ACTION_UP )
        {
            initialY = getScrollY();
            postDelayed(scrollerTask, newCheck);
        }
        return super.onTouchEvent(ev);
    }


    private void initData() {
        displayItemCount = offset * 2 + 1;

        // Clears the old rows and resets itemHeight so the first new row gets measured again.
        views.removeAllViews();
        itemHeight = 0;
        for (String item : items) {
            views.addView(createView(item));
        }
        if(items!=null && !items.isEmpty()){
            // Highlights the centre row for scroll position 0 before any scrolling happens.
            refreshItemView(0);
        }
    }

    private TextView createView(String item) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        // Only the first row is measured and all rows share its height; it fixes the wrap position
        // and sets this view and its content to exactly displayItemCount rows high.
        if (0 == itemHeight) {
            itemHeight = SystemUtil.getViewMeasuredHeight(tv);
            firstVisableItemPos = 0;
            // Example: four caller items with offset 1 give 10 padded items, so the last window
            // starts 7 rows down.
            lastVisableItemPos = itemHeight * (items.size() - (offset * 2 + 1));
            views.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * displayItemCount));
            // Casts the parent's layout params, so this view has to sit inside a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
            this.setLayoutParams(new LinearLayout.LayoutParams(lp.width, itemHeight * displayItemCount));
        }
        return tv;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Moving down the content: at the last window (rows 7-9 in the 10-item example) it jumps
        // to row 3, whose window shows the same three items, so the loop looks seamless.
        if(t>oldt){
            scrollDirection = SCROLL_DIRECTION_UP;
            if(oldt==lastVisableItemPos || t==lastVisableItemPos){
                this.scrollTo(0, (offset*2+1)*itemHeight);
                return;
            }
        }else{
            // Moving toward the top: at 0 it jumps to size minus twice the window, row 4 in the
            // example, which shows the same items as row 0.
            scrollDirection = SCROLL_DIRECTION_DOWN;
            if(oldt==0 || t==0){
                scrollTo(0,itemHeight*(items.size()-((offset*2+1)*2)));
                // Skips the refresh here; scrollTo calls onScrollChanged again for the new
                // position.
                return;
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    private void refreshItemView(int y) {
        int position = 0;
        // Picks the centre row with the same rounding as the snap task, so the highlighted row is
        // the one the scroll settles on.
        int remainder = y % itemHeight;
        int divided = y / itemHeight;

        if (remainder == 0) {
            position = divided + offset;
        } else {
            if (remainder > itemHeight / 2) {
                position = divided + offset + 1;
            } else {
                position = divided + offset;
            }
        }

        int childSize = views.getChildCount();
        for (int i = 0; i < childSize; i++) {
            TextView itemView = (TextView) views.getChildAt(i);
            if (null == itemView) {
                return;
            }
            if (position == i) {
                itemView.setTextColor(Color.parseColor("#08cdff"));
            } else {
                itemView.setTextColor(Color.parseColor("#828282"));
            }
        }
    }

    /**
     * 获取选中区域的边界
     */
    private int[] obtainSelectedAreaBorder() {
        if (null == selectedAreaBorder) {
            selectedAreaBorder = new int[2];
            // The middle row spans offset to offset+1 rows from the window top; the values are
            // cached and not recomputed if itemHeight or offset change later.
            selectedAreaBorder[0] = itemHeight * offset;
            selectedAreaBorder[1] = itemHeight * (offset + 1);
        }
        return selectedAreaBorder;
    }

    int viewWidth;

    @Override
    public void setBackgroundDrawable(Drawable background) {

        // Falls back to the display width before the first size change; this cast requires the
        // context to be an Activity.
        if (viewWidth == 0) {
            viewWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        }

        if (paint == null) {
            paint = new Paint();
            paint.setColor(Color.parseColor("#08cdff"));
            paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        }


        // The passed drawable is ignored and replaced by one that draws two lines across the
        // middle two thirds of the width, at the selected row's top and bottom.
        background = new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                canvas.drawLine(viewWidth * 1 / 6, obtainSelectedAreaBorder()[0], viewWidth * 5 / 6, obtainSelectedAreaBorder()[0], paint);
                canvas.drawLine(viewWidth * 1 / 6, obtainSelectedAreaBorder()[1], viewWidth * 5 / 6, obtainSelectedAreaBorder()[1], paint);

            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(ColorFilter cf) {

            }

            @Override
            public int getOpacity() {
                return 0;
            }
        };

        super.setBackgroundDrawable(background);

    }

    Paint paint;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Rebuilds the band drawable with the measured width.
        viewWidth = w;
        setBackgroundDrawable(null);
    }

    /**
     * 选中回调
     */
    private void onSeletedCallBack() {
        if (null != onWheelViewListener) {
            onWheelViewListener.onSelected(getSeletedIndex(), items.get(selectedIndex));
        }
    }

    public int getSeletedIndex() {
        // Subtracts the offset*2+1 items padded in front; example: offset 1 and selectedIndex 4
        // give 1.
        return selectedIndex - (offset * 2 + 1);
    }

    @Override
    public void fling(int velocityY) {
        // Cuts fling speed to a third.
        super.fling(velocityY/3);// 降低滑动速率
    }

    /**
     * 设置滚动的索引
     * startSeletion：索引
     */
    public void setSeletion(  final int startSeletion) {
        // Scrolling row p to the top puts row p+offset in the middle; example: offset 1 and
        // startSeletion 0 give p 2 and selectedIndex 3, the first caller item after three padding
        // items.
        final  int p=startSeletion+offset+1;
        selectedIndex=offset+p;
        this.post(new Runnable() {
            @Override
            public void run() {
                WheelViewSmall.this.scrollTo(0, p * itemHeight);
            }
        });
	}

    public String getSeletedItem() {
        // Reads the padded list at the internal index.
        return items.get(selectedIndex);
    }

    @SuppressWarnings("unused")
    private List<String> getItems() {
        return items;
    }

    public void setItems(List<String> list) {

        try {
            // Null or empty input is only logged, and the current items and rows stay as they
            // were.
            if(null == list || list.isEmpty()){
                throw new Exception("设置显示的数据list不能为空");
            }
        }catch (Exception e){
            e.printStackTrace();
            return;
        }


        items.clear();
        items.addAll(list);

        // 前面和后面补全
        ArrayList<String> performList = new ArrayList<String>();
        ArrayList<String> afterList = new ArrayList<String>();
        // Example with A,B,C,D and offset 1: the front gets B,C,D and the back gets A,B,C, giving
        // B,C,D,A,B,C,D,A,B,C.
        int count =offset*2+1;
        int lastPosition = items.size() - 1;
        for (int i = 0; i < count; i++) {
            int perPos =(lastPosition - i) % items.size();
            performList.add(0, items.get(perPos));

            // i % size repeats the list from its start when the list is shorter than the padding
            // count.
            int lastPos=i % items.size();
            afterList.add(items.get(lastPos));
        }
        items.addAll(0, performList);
        items.addAll(afterList);
        initData();
    }


    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        // Takes effect only at the next setItems, which reads offset to pad and size the rows.
        this.offset = offset;
    }

    public OnWheelViewListener getOnWheelViewListener() {
        return onWheelViewListener;
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }
}
