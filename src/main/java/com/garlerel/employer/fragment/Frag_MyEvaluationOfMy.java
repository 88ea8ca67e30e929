/*
 * Shows the reviews other users gave the current account in a pull-to-refresh list, filled from
 * the server but always read back through a local SQLite table. loadData sends the page and the
 * newest stored reviewTimestamp, loadDataHandler stores the returned reviews with insertTable, and
 * queryTable reads one page back into tableList, which the Adapter renders. A confirmed delete
 * removes the row from the list and the local table, then sends a server request whose outcome
 * deleteHandler reports. The refresh flag links onRefresh to queryTable so that the next query
 * replaces the list instead of appending to it. A session-expired reply to either request opens
 * reLoginDialog.
 */
package com.garlerel.employer.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garlerel.employer.R;
import com.garlerel.employer.activity.Act_Login;
import com.garlerel.employer.activity.Act_MyEvaluation;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseFragment;
import com.garlerel.employer.bean.ServantReviewBean;
import com.garlerel.employer.table.ServantReviewTable;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.employer.view.XListView;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 我的评价 -- 给我的
 */
@SuppressLint("SimpleDateFormat")
public class Frag_MyEvaluationOfMy extends BaseFragment implements XListView.IXListViewListener{
	
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Decides whether each row's delete icon is shown. updateLv sets it and getView reads it on
	 * every bind.
	 */
	boolean isVisable;
	private XListView listView;
	private Adapter adapter;
	private ImageView imgNolist;
	private Handler mHandler;
	/**
	 * Highest page fetched so far, starting at 1. onLoadMore raises it before fetching and
	 * onRefresh resets it. loadDataHandler queries with this field, not with the argument that was
	 * passed to loadData.
	 */
	private int pageNum = 1;                  // 第一页
	private int pageSize = 20;                // 一页20条数据
	private LoadDataDialog loadDataDialog;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The rows on screen, in the order queryTable appended them. The adapter reads this list
	 * directly, so every change needs notifyDataSetChanged afterwards.
	 */
	private ArrayList<ServantReviewTable> tableList = new ArrayList<ServantReviewTable>();
	private SQLiteHelper dbHelper;
	/**
	 * Holds a row's child views so that a recycled row skips the findViewById lookups.
	 */
	private static class ViewCache {
		ImageView imgDelete;
		ImageView imgPhoto;
		TextView  tvDate;
		TextView  tvName;
		RatingBar gradeBar;
	}
	/**
	 * Read from the "phonenum" argument. It limits every local insert, query and delete to one
	 * account's rows, and it stays null when no arguments were passed.
	 */
	private String phoneNum;
	/**
	 * onRefresh sets this when it starts a reload. queryTable clears it after replacing the list,
	 * and the 600 and 700 branches of loadDataHandler also clear it. While it is set, another pull
	 * does not send a second request.
	 */
	private boolean refresh = false;
	/**
	 * Lets the loading dialog appear only on the first request's start message, so later refreshes
	 * and page loads run without it.
	 */
	private boolean firstLoad = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		loadDataDialog = new LoadDataDialog(getActivity());
		View view = inflater.inflate(R.layout.frag_myevaluation_ofmy, container, false);
		dbHelper = SQLiteHelper.getInstance(getActivity(), "yuepin.db", 1);
		Bundle bundle = getArguments();
		if (bundle != null) {
			phoneNum  = bundle.getString("phonenum");
		}
		listView = (XListView) view.findViewById(R.id.lv_ofmy);
		imgNolist = (ImageView) view.findViewById(R.id.img_nolist);
		// Load-more stays off until queryTable sees a full page.
		listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
		adapter = new Adapter();
		listView.setAdapter(adapter);
		mHandler = new Handler();
		// The first page is requested at once, but the table is only read when the server's
		// completion message arrives, so the list starts out empty.
		loadData(pageNum,pageSize);
		return view;
	}
	//停止刷新和加载，并更新刷新时间
			@SuppressLint("SimpleDateFormat")
			private void onLoad() {
				listView.stopRefresh();
				listView.stopLoadMore();
				SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date=new Date(System.currentTimeMillis());
				String time=format.format(date);
				listView.setRefreshTime(time);
			}

			@Override
			public void onRefresh() {
				// 刷新
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!refresh) {
						
							// Requests page 1. The handler later queries with the pageNum field,
							// which this runnable sets to 1 a few lines below.
							loadData(1, pageSize);
							refresh = true;
						}
						adapter.notifyDataSetChanged();
						onLoad();
						pageNum = 1;
					}
				}, 500);
			}

			@Override
			public void onLoadMore() {
				// 加载更多
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Pre-increment: with pageNum at 1, page 2 is requested and pageNum
						// becomes 2, so queryTable then appends table rows 21–40.
						loadData(++pageNum,pageSize);
						adapter.notifyDataSetChanged();
						onLoad();
					}
				}, 500);
			}
	
	/**
	 * Toggles the delete icon on every bound row. If called before onCreateView, it only stores
	 * the flag.
	 */
	public void updateLv(boolean visable) {
		isVisable =visable;
	    if (adapter != null) {
	    	adapter.notifyDataSetChanged();
		} 
	}
	class Adapter extends BaseAdapter{

		@Override
		public int getCount() {
			return tableList.size();
		}

		@Override
		public Object getItem(int position) {
			return tableList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewCache holder;
			if(convertView==null){
				holder = new ViewCache();
				convertView = View.inflate(getActivity(),R.layout.item_myevaluation_ofmy, null);
				holder.imgDelete = (ImageView) convertView.findViewById(R.id.img_delete);
				holder.imgPhoto = (ImageView) convertView.findViewById(R.id.img_photo);
				holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.gradeBar = (RatingBar) convertView.findViewById(R.id.bar_score);
				convertView.setTag(holder);
			}else {
				holder = (ViewCache) convertView.getTag();
			}
			// Shows the first ten characters of createDate, which must be at least that long. A
			// value starting with yyyy-MM-dd shows only that date part.
			holder.tvDate.setText(tableList.get(position).createDate.substring(0, 10));
			holder.gradeBar.setRating(tableList.get(position).score);
			// A missing or empty fullName falls back to the anonymous label.
			if (tableList.get(position).fullName != null && tableList.get(position).fullName.length()>0) {
				holder.tvName.setText(tableList.get(position).fullName); 
			}else {
				holder.tvName.setText("匿名");
			}
			// headPhoto is appended to the image service address. Empty or failed loads show the
			// default icon set in options.
			imageLoader.displayImage("http://www.photo-host.example/image_show?url="+tableList.get(position).headPhoto, holder.imgPhoto, options);
			if (!isVisable) {
				holder.imgDelete.setVisibility(View.GONE);
			}else {
				holder.imgDelete.setVisibility(View.VISIBLE);
			}
			// The position is stored on the icon because the click listener reads it back from the
			// clicked view. That gives the row the recycled view was most recently bound to.
			final HolderTag holderTag = new HolderTag(position);
			holder.imgDelete.setTag(holderTag);
			holder.imgDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Dialog dialog = new Dialog(getActivity(), R.style.dialog4style);
					final View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_alert, null);
					TextView tvContent = (TextView) rootView.findViewById(R.id.tv_content);
					tvContent.setText("确认删除？");
					HolderTag holderTag = (HolderTag) v.getTag();
					// The item is captured when the dialog opens, so confirming removes that same
					// object even if positions shift in the meantime.
					final ServantReviewTable item = tableList.get(holderTag.position);
					rootView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					rootView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The row leaves the list at once, then the local table, and only then
							// is the server request queued. The local delete does not wait for the
							// server's answer.
							tableList.remove(item);
							adapter.notifyDataSetChanged();
							deleteData(item.srtId, phoneNum);
							delete(item.srtId);
							
							// When the last row is gone, the host activity is told. The cast
							// assumes the fragment sits in Act_MyEvaluation.
							if ((tableList.size()==0) || (tableList==null)) {
								Act_MyEvaluation parentActivity = (Act_MyEvaluation) getActivity();
								parentActivity.updateRemoveCheckBox();

							}
							dialog.dismiss();
						}
					});
					dialog.setCanceledOnTouchOutside(false);
					dialog.setContentView(rootView);
					Window dialogWindow = dialog.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					// The dialog width is 90% of the screen, so a 1080 px screen gives 972 px.
					lp.width = (int) (SystemUtil.getScreenWidth(getActivity()) * 0.9);
					dialogWindow.setAttributes(lp);
					dialog.show();	
				}
			});
			return convertView;
		}
		
	}
	
	class HolderTag{
		int position;
		public HolderTag(int position) {
			this.position = position;
		}
	}

	/** 加载数据 */
	private void loadData(int pageNum, int pageSize) {
		try {
			// If building or queuing the request throws, the exception is printed, no request is
			// sent and the list keeps its rows.
			HttpTask loadDataTask = (HttpTask) TaskFactory.getInstance(getActivity()).produceNetTask(124, loadDataHandler);
			loadDataTask.addParam("pageNumber", String.valueOf(pageNum));
			loadDataTask.addParam("pageSize", String.valueOf(pageSize));
			// Each getMaxTime call runs its own query. The value sent comes from the second call.
			if (getMaxTime() != 0) {
				loadDataTask.addParam("reviewTimestamp", String.valueOf(getMaxTime()));
			}
			loadDataTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(loadDataTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**加载数据返回数据的处理类 */
	UiHandler loadDataHandler = new UiHandler(){
		@Override
		public void receiverMessage(Message msg) {
			// Messages that arrive after the activity is gone or finishing are dropped, because
			// every branch touches views or getActivity.
			if(getActivity() == null || getActivity().isFinishing()){
				return;
			}
			// This calls msg.obj.toString() for every message, so obj must be non-null.
			Logger.e("devtest", "我的评价信息： " + msg.what + "---" + msg.arg1 + "---" + msg.arg2+ "---\n" + msg.obj.toString());
			switch (msg.arg1) {
			case 100 :
				// 显示loading
				if (loadDataDialog != null && firstLoad) {
					firstLoad = false;
					loadDataDialog.show();
				}
				break;
			case 500 :
				// 取消loading
				if (loadDataDialog != null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				
				if (msg.arg2 == 1) {
					// 数据请求成功
					String servantReviews = "";
					String myReviews = msg.obj.toString();
					//将json转换为集合
					try {
						servantReviews =new JSONObject(myReviews).getString("servantReviews");
					} catch (JSONException e) {
						e.printStackTrace();
					};
					Gson gson = new Gson();
					// If parsing failed, servantReviews is still "". Gson returns null for an
					// empty string, so nothing is inserted, but the table is still queried below.
					ArrayList<ServantReviewBean> srList = gson.fromJson(servantReviews,new TypeToken<ArrayList<ServantReviewBean>>() {}.getType());
					if (srList != null) {
						insertTable(srList);
					}
					// The page is read back from the table rather than taken from srList. This way
					// it includes rows stored by earlier fetches, newest createDate first.
					queryTable(pageNum, pageSize, phoneNum);
					adapter.notifyDataSetChanged();
				}else if(msg.arg2 == 5){
					//再次登录
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						reLoginDialog(msg.obj.toString());
					}else {
						reLoginDialog("当前用户登录已失效，请重新登录！");
					}
				}
				 else {
					// For any other arg2, whatever the table already holds for this page is still
					// shown.
					queryTable(pageNum, pageSize, phoneNum);
					Logger.i("devtest", "我的评价： " + msg.obj.toString());
				}
				break;
			case 600 :
				// 取消loading
				if (loadDataDialog != null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				// Clearing refresh lets the next pull send a new request.
				refresh = false;
				break;
			case 700 :
				// 取消loading
				if (loadDataDialog != null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				// 数据请求失败
				refresh = false;
				ProjectUtil.showTextToast(getActivity(), getString(R.string.taskerror));
				break;
			}
		}
	};
	
    /**
     * 删除本人评论
     */
    private void delete(long servantReviewId) {
        try {
        	// Changes the text of the shared loading dialog, which deleteHandler shows on its
        	// start message.
        	if (loadDataDialog != null) {
        		loadDataDialog.setContent("数据提交中......");
			}
        	
        	HttpTask deleteTask  = (HttpTask) TaskFactory.getInstance(getActivity()).produceNetTask(31, deleteHandler);
			deleteTask.addParam("servantReviewId", String.valueOf(servantReviewId));
            deleteTask.setSingleTaskFlag(false);
			SortNetWork.addNetTask(deleteTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	UiHandler deleteHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			Logger.e("devtest", "删除我的评价： " + msg.what + "---" + msg.arg1 + "---" + msg.arg2+ "---\n" + msg.obj.toString());
			switch (msg.arg1) {
			// The dialog is shown on every start message, unlike loadDataHandler, which gates on
			// firstLoad.
			case 100://任务请求中
				if (loadDataDialog != null) {
					loadDataDialog.show();
				}
				break;
			case 500://任务完成
				loadDataDialog.dismiss();
				if (msg.arg2 == 1) {
					//已删除，更新提示内容
					if (loadDataDialog != null) {
						loadDataDialog.setContent("删除成功");
					}
				}else if (msg.arg2 == 3) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(getActivity(), msg.obj.toString());
					}else {
						ProjectUtil.showTextToast(getActivity(), "数据请求失败");
					}
				}else if (msg.arg2 == 4) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(getActivity(), msg.obj.toString());
					}else {
						ProjectUtil.showTextToast(getActivity(), "数据请求失败");
					}
				}else if(msg.arg2 == 5){
					//再次登录
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						reLoginDialog(msg.obj.toString());
					}else {
						reLoginDialog("当前用户登录已失效，请重新登录！");
					}
				}
				 else {
					ProjectUtil.showTextToast(getActivity(), "数据请求失败");
					Logger.i("devtest", "删除评价：" + msg.obj.toString());
				}
				break;
			case 600:
				if (loadDataDialog != null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				break;
			case 700://任务失败
				if (loadDataDialog != null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}

				ProjectUtil.showTextToast(getActivity(),
						getString(R.string.taskerror));
				break;
			}
		}
	};

    private DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.new_share1_icon)
		.showImageOnFail(R.drawable.new_share1_icon)
    	.cacheInMemory(true).cacheOnDisc(true)
    	.displayer(new RoundedBitmapDisplayer(90))
    	.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    
    /**向表中添加数据*/
    private void insertTable(ArrayList<ServantReviewBean> srList) {
    	// Each bean becomes a row tagged with the current phoneNum. When bean.servant is null, the
    	// name and photo fields keep their defaults, so getView shows the anonymous label.
    	for(ServantReviewBean bean:srList){
    		ServantReviewTable table = new ServantReviewTable();
			table.srtId = bean.id;
			table.createDate = bean.createDate;
			table.score = bean.score;
			table.reviewTimestamp = bean.reviewTimestamp;
			table.phoneNum = phoneNum;
			if (bean.servant != null) {
				table.fullName = bean.servant.fullName;
				table.nickname = bean.servant.nickname;
				table.headPhoto = bean.servant.headPhoto;
				table.sid = bean.servant.id;
			}
			table.insertOrUpdateLocalDataBase(getActivity(), dbHelper);
		}
	}
    
    /** 查询数据库的信息
     * @param pageNum
     * @param pageSize
     * @param phoneNum
     */
	private void queryTable(int pageNum, int pageSize, String phoneNum) {
		// 手机号作为转义后的字符串字面量拼入SQL
		String phoneValue = phoneNum == null ? "null" : "'" + phoneNum.replace("'", "''") + "'";
		// 按照加入时间降序排序
		String sqlStr = "select * from ServantReviewTable where "	+ "phoneNum = " + phoneValue
				+ " order by createDate desc " + "Limit "+ String.valueOf(pageSize) +" " + "Offset " + String.valueOf((pageNum - 1) * pageSize);
		// Page 3 with size 20 gives Limit 20 Offset 40. A null result leaves the list, the refresh
		// flag and the views unchanged.
		ArrayList<ServantReviewTable> list = BaseTable.queryLocalDataBase(getActivity(), dbHelper, ServantReviewTable.class, sqlStr);
		if (list != null) {
			// While a refresh is pending, the list is replaced instead of appended to, and the
			// flag is cleared so later pages append.
			if (refresh) {
				tableList.clear();
				refresh = false;
			}
			tableList.addAll(list);
			// With pageSize 20, a page of 20 rows turns load-more on and a shorter page turns it
			// off. The check uses this page's size, not the total.
			if (list != null && list.size() > 19) {
            	listView.setPullLoadEnable(true);
            }else {
            	listView.setPullLoadEnable(false);
			}
			// tableList is never null here. The empty image shows only when no rows have been
			// loaded at all.
			if (tableList == null || tableList.isEmpty()) {
				imgNolist.setVisibility(View.VISIBLE);			
			}else {
				imgNolist.setVisibility(View.GONE);			
			}
		}
	}
	
	/**
	 * 删除数据
	 * @param trId  
	 * @param phoneNum
	 */
	 private void deleteData(long trId, String phoneNum) {	 
		 // Deletes only the row that matches both the review id and this account's phone number.
		 String whereClause = "srtId=? and phoneNum=?";
		 String[] whereArgs = { String.valueOf(trId), phoneNum };
		 dbHelper.delete("ServantReviewTable", whereClause, whereArgs);
	 }
	 
	 /**获取最大的tamp值 */
	private long getMaxTime() {
		long maxTime = 0;
		// The max is taken over the current phone number's rows only. When there are none
		// max() gives NULL, which reads back as 0, so loadData then sends no reviewTimestamp.
		String sqlStr = "select max(reviewTimestamp) from ServantReviewTable where phoneNum = ?";
        Cursor cur = null;
		try {
            cur = dbHelper.queryTheCursor(sqlStr, phoneNum);
            if (cur != null && cur.getCount() >0) {
            	cur.moveToFirst();
            	maxTime = cur.getLong(0);
                cur.close();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
            if (cur != null) cur.close();
        }
		return maxTime;
	}
	
	/**
	 * 登录失效时弹出的重新登录dlg
	 */
	private void reLoginDialog(String alert){
		// Offers two choices: cancel just closes the dialog, and the other button logs the user
		// out.
		final Dialog alertDialog = new Dialog(getActivity(), R.style.dialog4style);
		View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hit, null);
		TextView tvContext = (TextView) rootView.findViewById(R.id.tv_content);
		tvContext.setText(alert);
		Button btnCacel = (Button) rootView.findViewById(R.id.cancel);
		btnCacel.setVisibility(View.VISIBLE);
		btnCacel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);
		Button btnSure = (Button) rootView.findViewById(R.id.sure);
		btnSure.setText("重新登陆");
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// Stores islogin as false in "spfconfig" and calls ProjectApplaction's exit, then
				// finishes the host and opens the login screen.
				SharedPreferences sp=getActivity().getSharedPreferences("spfconfig",getActivity().MODE_PRIVATE);
				Editor edit = sp.edit();
				edit.putBoolean("islogin",false);
				edit.apply();
				ProjectApplaction.getInstance().exit();
				getActivity().finish();
				Intent intent = new Intent(getActivity(), Act_Login.class);
				startActivity(intent);
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(rootView);
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (SystemUtil.getScreenWidth(getActivity()) * 0.9);
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}	 
}
