/*
 * Lists the platform announcements stored locally for the signed-in phone number, unread first and
 * newest first within each group. Every onResume reruns the query and refreshes the adapter, so
 * messages opened on the detail screen show greyed out on return. Tapping a row opens the detail
 * screen with the row's index, which that screen applies to the same query.
 */
package com.garlerel.employer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.table.AnnouncementTable;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;

import java.util.ArrayList;

/*
 * 界面名称：平台消息
 */
public class Act_PlatformMsgList extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView lvMsg;
	private ArrayList<AnnouncementTable> annList = new ArrayList<AnnouncementTable>();
	/**
	 * One Intent is reused for every tap; each click overwrites its "position" extra.
	 */
	private Intent intent; // 跳转到 平台消息详情界面
	private Adapter adapter;
	private SQLiteHelper dbHelper;
	private String phoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_platform_msg_list);
		dbHelper = SQLiteHelper.getInstance(getApplicationContext(),
				"yuepin.db", 1);// 连接数据库
		phoneNum = getSharedPreferences("spfconfig", 0).getString("phonenum",
				"");// 获取当前用户手机号码

		intent = new Intent(this, Act_PlatformMsgDetail.class);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// queryAnnTable replaces annList with a new list; the adapter reads the field on each
		// call, so it sees the new rows after notifyDataSetChanged.
		queryAnnTable();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * @description 初始化界面
	 */
	private void initView() {
		initTitle("平台消息");
		goneRightView();// 隐藏标题栏右侧按钮
		lvMsg = (ListView) findViewById(R.id.lv_message);
		lvMsg.setOnItemClickListener(this);
		adapter = new Adapter();
		lvMsg.setAdapter(adapter);
	}

	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return annList.size();
		}

		@Override
		public Object getItem(int position) {
			return annList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row index itself serves as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holder = null;
			// A row view is inflated only when none is recycled; later calls reuse the HolderView
			// stored in its tag instead of looking the children up again.
			if (convertView == null) {
				holder = new HolderView();
				convertView = LayoutInflater.from(Act_PlatformMsgList.this)
						.inflate(R.layout.item_message, null);
				holder.imgNew = (ImageView) convertView
						.findViewById(R.id.img_new);
				holder.imgRemove = (ImageView) convertView
						.findViewById(R.id.img_delete);
				holder.llRemove = (LinearLayout) convertView
						.findViewById(R.id.ll_delete);
				holder.tvDate = (TextView) convertView
						.findViewById(R.id.tv_date);
				holder.tvMessage = (TextView) convertView
						.findViewById(R.id.tv_message);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_msg_title);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			// 隐藏右侧删除标记
			holder.imgRemove.setVisibility(View.GONE);
			holder.llRemove.setVisibility(View.GONE);
			// receiverRead 1 means read: the new marker is hidden but keeps its space and the text
			// turns grey; otherwise the marker shows and the text uses darker colours.
			if (annList.get(position).receiverRead == 1) { // 如果该条消息已被阅读
				holder.imgNew.setVisibility(View.INVISIBLE);
				holder.tvTitle.setTextColor(Color.parseColor("#9e9e9e"));
				holder.tvMessage.setTextColor(Color.parseColor("#9e9e9e"));
			} else {
				holder.imgNew.setVisibility(View.VISIBLE);
				holder.tvTitle.setTextColor(Color.parseColor("#3f3f3f"));
				holder.tvMessage.setTextColor(Color.parseColor("#848484"));
			}
			holder.tvDate.setText(annList.get(position).createDate.substring(0,
					10)); // 精确到 天 yyyy-MM-dd
			holder.tvMessage.setText(annList.get(position).content);
			holder.tvTitle.setText(annList.get(position).title);
			return convertView;
		}
	}

	private static class HolderView {
		ImageView imgNew;
		ImageView imgRemove;
		LinearLayout llRemove;
		TextView tvTitle;
		TextView tvMessage;
		TextView tvDate;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes annList, whose order the detail screen reproduces with the same query.
		intent.putExtra("position", position);
		startActivity(intent);
	}

	/**
	 * 查询通知消息AnnouncementTable表
	 */
	private void queryAnnTable() {
		// Doubles each single quote and wraps the number in quotes, as the detail screen's
		// quoteSql does; null becomes an empty literal.
		String quotedPhoneNum = "'" + (phoneNum == null ? "" : phoneNum.replace("'", "''")) + "'";
		// Sorting receiverRead ascending puts unread rows (0) first, then the newest createDate
		// first within each group.
		String sqlStr = "select * from " + "AnnouncementTable where phoneNum = "
				+ quotedPhoneNum + " order by receiverRead , createDate DESC";
		annList = BaseTable.queryLocalDataBase(
				Act_PlatformMsgList.this, dbHelper, AnnouncementTable.class,
				sqlStr);
	}
}
