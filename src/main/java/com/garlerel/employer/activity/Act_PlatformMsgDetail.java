/*
 * Shows one platform announcement for the signed-in phone number and lets the user step to the
 * previous or next one with two arrow buttons. onCreate counts the rows, then loads them with the
 * same filter and order as the list screen, so the "position" extra picks the same row that was
 * tapped there. It then fills the views and sets the arrows. Each message shown is marked read in
 * the local database, which moves it later in that ordering the next time the list screen queries.
 */
package com.garlerel.employer.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.table.AnnouncementTable;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;

import java.util.ArrayList;

/*
 * 界面名称：平台消息详情
 */
public class Act_PlatformMsgDetail extends BaseActivity implements
		View.OnClickListener {
	private SQLiteHelper dbHelper;
	private TextView tvTitle;
	private TextView tvDate;
	private TextView tvContent;
	/**
	 * Index of the message now shown; updateTurnBtn compares it with annCount.
	 */
	private int currentId;
	private ImageView imgTurngLeft;
	private ImageView imgTurnRight;
	private int position; // 下标
	private String phoneNum;
	private AnnouncementTable anntable = new AnnouncementTable();
	private ArrayList<AnnouncementTable> annTableList;
	/**
	 * Stays 0 if the count query fails or returns no row, which disables both arrows.
	 */
	private int annCount = 0; // 总条数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_message_detail);

		position = getIntent().getIntExtra("position", 0);

		dbHelper = SQLiteHelper.getInstance(getApplicationContext(),
				"yuepin.db", 1);// 连接数据库
		phoneNum = getSharedPreferences("spfconfig", 0).getString("phonenum",
				"");// 获取当前用户手机号码
		// Both queries must finish before updateUI and updateTurnBtn read annTableList and
		// annCount, and initView must come before updateUI writes into the views.
		queryAnnCount();
		queryAnnTable();
		initView();
		updateUI(position);
		updateTurnBtn();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_turn_left: // 向左
			// updateTurnBtn disables the arrow at each end, which keeps position within the list.
			position--;
			updateUI(position);
			updateTurnBtn();
			break;
		case R.id.img_turn_right: // 向右
			position++;
			updateUI(position);
			updateTurnBtn();
			break;
		}
	}

	/**
	 * 
	 * @description 初始化界面
	 */
	private void initView() {
		initTitle("平台消息详情");
		goneRightView();// 隐藏标题栏右侧按钮
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvDate = (TextView) findViewById(R.id.tv_date);
		tvContent = (TextView) findViewById(R.id.tv_content);
		imgTurngLeft = (ImageView) findViewById(R.id.img_turn_left);
		imgTurnRight = (ImageView) findViewById(R.id.img_turn_right);
		imgTurngLeft.setOnClickListener(this);
		imgTurnRight.setOnClickListener(this);
	}

	/**
	 * 
	 * @description 更新左右按钮的状态
	 */
	private void updateTurnBtn() {
		// With 5 messages, index 0 enables only the right arrow, index 4 only the left, and
		// indexes 1 to 3 enable both.
		if (annCount <= 1) {
			imgTurngLeft.setEnabled(false);
			imgTurnRight.setEnabled(false);
		} else if (currentId == 0){ // 当前选中的是第一个进来的
			imgTurngLeft.setEnabled(false);
			imgTurnRight.setEnabled(true);
		} else if (currentId + 1 == annCount) { // 是最后一个
			imgTurngLeft.setEnabled(true);
			imgTurnRight.setEnabled(false);
		} else {
			imgTurngLeft.setEnabled(true);
			imgTurnRight.setEnabled(true);
		}
	}

	/**
	 * 以SQL字符串字面量形式转义文本
	 */
	private static String quoteSql(String value) {
		// Wraps the text in single quotes and doubles each inner quote, so a'b becomes 'a''b' and
		// null becomes ''.
		return "'" + (value == null ? "" : value.replace("'", "''")) + "'";
	}

	/**
	 * 查询当前用户的平台消息AnnouncementTable表
	 */
	private void queryAnnTable() {
		String sqlStr = "select * from " + "AnnouncementTable where phoneNum = "
				+ quoteSql(phoneNum) + " order by receiverRead , createDate DESC";
		annTableList = BaseTable
				.queryLocalDataBase(Act_PlatformMsgDetail.this, dbHelper,
						AnnouncementTable.class, sqlStr);
	}

	private void queryAnnCount() {
		String sqlCountStr = "select count(*) from "
				+ "AnnouncementTable  where phoneNum = " + quoteSql(phoneNum);
		Cursor cursor = null;
		try {
			cursor = dbHelper.queryTheCursor(sqlCountStr);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				annCount = cursor.getInt(0);
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
	}

	/**
	 * 更新数据表状态
	 */
	private void updateAnnTable() {
		// Writes only while the message is still unread; the row is matched by both annId and
		// phoneNum.
		if (anntable.receiverRead == 0) {
			ContentValues cv = new ContentValues();
			cv.put("receiverRead", 1);
			String whereClause = "annId=? and phoneNum=?";
			String[] whereArgs = { String.valueOf(anntable.annId), phoneNum };
			dbHelper.update("AnnouncementTable", cv, whereClause, whereArgs);
		}
	}

	private void updateUI(int position) {
		currentId = position;
		anntable = annTableList.get(position);
		if (anntable != null) {
			tvTitle.setText(anntable.title);
			tvContent.setText(anntable.content);
			// Keeps the first ten characters of createDate, the yyyy-MM-dd day, so createDate must
			// be at least that long.
			tvDate.setText(anntable.createDate.substring(0, 10));
			updateAnnTable();
		}
	}
}
