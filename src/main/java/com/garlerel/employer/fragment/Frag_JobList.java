/*
 * Shows a paged list of jobs fetched from the network and filtered by the public fields of a
 * JobSearchBean. getJobList turns those fields into request parameters and queues a task, and the
 * task reports its stages to uiHandler, whose result branch parses the "jobs" array with Gson,
 * adds it to dataList and lets MAdapter draw it. The refresh flag and jobSearchBean.pageNumber are
 * shared by the pull gestures, the handler and onLoadFailed. A pull-to-refresh asks for page 1 and
 * replaces the list only when data comes back, load-more moves to the next page, and a failed
 * request puts the page back. selectJob and notifySelChange start a new query from outside.
 */
package com.garlerel.employer.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garlerel.employer.R;
import com.garlerel.employer.activity.Act_JobInfo;
import com.garlerel.employer.activity.Act_Login;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseFragment;
import com.garlerel.employer.bean.JobListBean;
import com.garlerel.employer.bean.JobSearchBean;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.employer.view.XListView;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Description:职位列表
 */
public class Frag_JobList extends BaseFragment implements AdapterView.OnItemClickListener,XListView.IXListViewListener
{
	private XListView listView;
	private LinearLayout layoutNull;
	private TextView tvText;
	/**
	 * Backing list for MAdapter, also written by uiHandler; pages are appended in order, so its
	 * size divided by pageSize tells how many pages are held.
	 */
	public ArrayList<JobListBean> dataList = new ArrayList<JobListBean>();
	private MAdapter mAdapter;
	/**
	 * Runs the pull callbacks 500 ms after the gesture, on the thread that created the fragment.
	 */
	private Handler mHandler = new Handler();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private JobSearchBean jobSearchBean;
	/**
	 * True from a pull-to-refresh until its response or failure is handled; while true, the next
	 * successful result replaces dataList instead of being appended to it.
	 */
	private boolean refresh = false;
	private LoadDataDialog loadDataDialog;
	/**
	 * Only the very first request of this fragment shows the loading dialog; later refreshes rely
	 * on the list header instead.
	 */
	private boolean firstLoad = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new default bean is made each time the view is created, so a search set earlier
		// through selectJob is replaced when the view is rebuilt.
		jobSearchBean = new JobSearchBean(getActivity());
		loadDataDialog = new LoadDataDialog(getActivity());
		View view = inflater.inflate(R.layout.frag_list_model, null , false);
		listView = (XListView) view.findViewById(R.id.lv_pingjia);
		layoutNull = (LinearLayout) view.findViewById(R.id.layout_null);
		tvText = (TextView) view.findViewById(R.id.tv_text);
		tvText.setText("暂无职位信息");
		mAdapter = new MAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		// Load-more stays off until a response brings a full page of 20 items.
		listView.setPullLoadEnable(false);
		getJobList();
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		JobListBean jobBean = (JobListBean) (parent.getAdapter().getItem(position));
		Intent intent = new Intent(getActivity(),Act_JobInfo.class);
		// The bean is handed over whole as an intent extra, so JobListBean has to be a type that
		// putExtra accepts.
		intent.putExtra("jobBean", jobBean);
		startActivity(intent);
	}
	
	/**
	 * 获取列表
	 */
	public void getJobList()
	{
		try {
			// Turned off while a request is pending, so that no second page is asked for before
			// the response decides whether more exist.
			listView.setPullLoadEnable(false);
			// The task is made with the number 133 and uiHandler, which then receives every stage
			// message of this request.
			HttpTask httpTask = (HttpTask) TaskFactory.getInstance(getActivity()).produceNetTask(
					133, uiHandler);
			// Each public field of the bean becomes one request parameter named after the field; a
			// field that is null or whose text is "0" is left out, so pageNumber 2 is sent as
			// pageNumber=2 while an unset numeric filter of 0 is not sent at all.
			Field[] filds = JobSearchBean.class.getFields();
			for(Field field:filds)
			{
				if(field.get(jobSearchBean) == null||field.get(jobSearchBean).toString().equals("0"))
					continue;
				httpTask.addParam(field.getName(), field.get(jobSearchBean).toString());
			}
			SortNetWork.addNetTask(httpTask);
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	
	
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// Ends both header and footer animations, whichever gesture started them, and stamps the
		// header with the current time.
		listView.stopRefresh();
		listView.stopLoadMore();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		String time = dateFormat.format(date);
		listView.setRefreshTime(time);
	}

	@Override
	public void onRefresh() {
		 mHandler.postDelayed(new Runnable() {  
             public void run() {
            	 // The flag stops a refresh while one is pending. It is reset once the request
            	 // ends, and until then another pull just stops the header
            	 // animation.
            	 if(!refresh){
            		 refresh = true;
            		 // Page 1 is requested, but dataList is only cleared once the response
            		 // arrives, so the old rows stay visible and tappable meanwhile.
            		 jobSearchBean.pageNumber = 1;
            		 getJobList();
                	 mAdapter.notifyDataSetChanged();  
            	 }
                 onLoad();  
             }  
         }, 500);  
	}

	@Override
	public void onLoadMore() {
		 mHandler.postDelayed(new Runnable() {  
             public void run() {
            	 // The page number is raised before the request is sent and lowered again if the
            	 // request fails.
            	 jobSearchBean.pageNumber++;
            	 getJobList();
            	 mAdapter.notifyDataSetChanged();  
                 onLoad();  
             }  
         }, 500);
	}
	
	UiHandler uiHandler = new UiHandler()
	{

		@Override
		public void receiverMessage(Message msg) {
			// Messages can arrive after the fragment has left its activity; without an activity
			// the toasts and dialogs below could not be shown.
			if(Frag_JobList.this==null||Frag_JobList.this.isDetached()||getActivity()==null)
				return;
			// arg1 carries the stage of the task: 100 is handled as its start, 500 as a finished
			// request whose status is in arg2, and 600 and 700 as failures that carry no body.
			switch (msg.arg1) {
			case 100:
				//首次加载时显示加载框
				if(loadDataDialog!=null&&firstLoad)
				{
					firstLoad = false;
					loadDataDialog.show();
				}
				break;
			case 500:
				//请求结束，处理返回结果
				if(loadDataDialog!=null&&loadDataDialog.isShowing())
					loadDataDialog.dismiss();
				// Only an arg2 of 1 is treated as a usable body; every other value goes to a
				// message branch and then to onLoadFailed.
				if(msg.arg2==1)
				{
					String result = msg.obj.toString();
					ArrayList<JobListBean> dateList = null;
					String dateStr = "";
					try {	
						JSONObject jo = new JSONObject(result);
						// If there is no "jobs" key, dateStr stays empty and the list is left as
						// it is.
						dateStr = jo.getString("jobs");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(!"".equals(dateStr)){
						// The clearing happens here, right before the new items are added, so that
						// a failed refresh never empties the list.
						if(refresh){
							dataList.clear();
							refresh = false;
						}
						Gson gson = new Gson();
						// A "jobs" value of JSON null makes Gson return null, which is why
						// dateList is checked before it is added.
						dateList = gson.fromJson(dateStr,new TypeToken<ArrayList<JobListBean>>(){}.getType());
						if(dateList != null)
							dataList.addAll(dateList);
						if(dataList == null || dataList.isEmpty())
						{
							ProjectUtil.showTextToast(getActivity(), "未搜索到职位");
						}
						
						mAdapter.notifyDataSetChanged();
						// A page of fewer than 20 items is taken as the last one: 13 new items
						// turn load-more off, while exactly 20 leave it on for another page.
						if(dateList==null||dateList.size()<20)
							listView.setPullLoadEnable(false);
						else
							listView.setPullLoadEnable(true);
					}
					else{
						Logger.e("----------test--------\n", "dateList is null");
					}
				}
				else if(msg.arg2==3){
					// Statuses 3 and 4 show the server text only when it contains Chinese
					// characters, otherwise a generic failure message.
					if(ProjectUtil.isContainChinese(msg.obj.toString()))
						ProjectUtil.showTextToast(getActivity(), msg.obj.toString());
					else
						ProjectUtil.showTextToast(getActivity(), "数据请求失败");
				}else if(msg.arg2==4){
					if(ProjectUtil.isContainChinese(msg.obj.toString()))
						ProjectUtil.showTextToast(getActivity(), msg.obj.toString());
					else
						ProjectUtil.showTextToast(getActivity(), "数据请求失败");
				}
				else if(msg.arg2 == 5)
				{
					//登录失效
					if(ProjectUtil.isContainChinese(msg.obj.toString()))
						reLoginDialog(msg.obj.toString());
					else
						reLoginDialog("当前用户登录已失效，请重新登录！");
				}
				else{
					ProjectUtil.showTextToast(getActivity(), "数据请求失败");
					Logger.i("debugtest", "职位列表："+msg.obj.toString());
				}
				// onLoadFailed has to run before refresh is cleared below, because it reads
				// refresh to choose between resetting and stepping back the page.
				if(msg.arg2!=1)
					onLoadFailed();
				// Cleared on every path, including a success without a "jobs" key, so the next
				// pull can start a refresh again.
				refresh = false;
				// The empty-state layout is shown only when no rows are held at all, so old rows
				// stay visible after a failed request.
				if(dataList != null&&dataList.size()>0){
					layoutNull.setVisibility(View.GONE);
				}   
				else{   
					layoutNull.setVisibility(View.VISIBLE);
				}
				break;
			case 600:
				// These failures roll back the page in the same way as a status other than 1; 700
				// also shows the shared task error text.
				onLoadFailed();
				if(dataList != null&&dataList.size()>0){
					layoutNull.setVisibility(View.GONE);
				}   
				else{
					layoutNull.setVisibility(View.VISIBLE);
				} 
				if(loadDataDialog!=null&&loadDataDialog.isShowing())
					loadDataDialog.dismiss();
				break;
			case 700:
				onLoadFailed();
				if(dataList != null&&dataList.size()>0){
					layoutNull.setVisibility(View.GONE);
				}   
				else{   
					layoutNull.setVisibility(View.VISIBLE);
				}
				if(loadDataDialog!=null&&loadDataDialog.isShowing())
					loadDataDialog.dismiss();
				ProjectUtil.showTextToast(getActivity(),
						R.string.taskerror);
				break;
			default:
				break;
			}
		}
	};

	//职位缓图
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.ic_qy)
	.showImageOnFail(R.drawable.ic_qy)
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.displayer(new RoundedBitmapDisplayer(90)) 
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	.build(); 
	
	/**
	 * Takes the caller's bean as it is, including its pageNumber, and clears the rows at once
	 * rather than waiting for the response as a refresh does.
	 */
	public void selectJob(JobSearchBean jobSearchBean)
	{
		this.jobSearchBean = jobSearchBean;
		dataList.clear();
		getJobList();
	}
	
	public JobSearchBean getJobSearchBean()
	{
		return jobSearchBean;
	}
	
	/**
	 * Ends a failed refresh, which keeps the pages shown, or steps back the page of a failed
	 * load-more.
	 */
	private void onLoadFailed()
	{
		// With 45 rows and a pageSize of 20 this gives (45 + 19) / 20 = 3, so the next load-more
		// asks for page 4 and no rows are repeated; with no rows it stays at 1.
		if(refresh)
			jobSearchBean.pageNumber = Math.max(1, (dataList.size() + jobSearchBean.pageSize - 1) / jobSearchBean.pageSize);
		else if(jobSearchBean.pageNumber > 1)
			jobSearchBean.pageNumber--;
		refresh = false;
	}
	
	/**
	 * Starts a new query on page 1 with the current bean, after emptying the rows.
	 */
	public void notifySelChange()
	{
		dataList.clear();
		jobSearchBean.pageNumber=1;
		getJobList();
	}
	
	//重新登录提示
	private void reLoginDialog(String alert){
		// Two-button dialog: cancel only closes it, while the confirm button logs the user out and
		// opens the login screen.
		final Dialog alertDialog = new Dialog(getActivity(),R.style.dialog4style);
		LayoutInflater mInflater=LayoutInflater.from(getActivity());
		View rootView = mInflater.inflate(R.layout.dialog_hit, null);
		TextView tvContext = (TextView) rootView.findViewById(R.id.tv_content);
		tvContext.setText(alert);
		Button btnCacel =(Button)rootView.findViewById(R.id.cancel);
		btnCacel.setVisibility(View.VISIBLE);
		btnCacel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				alertDialog.dismiss();
			}
		});
		View view = (View)rootView.findViewById(R.id.line);
		view.setVisibility(View.VISIBLE);
		Button sureBtn = (Button) rootView.findViewById(R.id.sure);
		sureBtn.setText("重新登陆");
		sureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// Clears the "islogin" flag in the "spfconfig" preferences, closes the app's
				// screens through ProjectApplaction, then starts the login activity from the
				// finishing activity.
				SharedPreferences spf = getActivity().getSharedPreferences("spfconfig", 0);
				SharedPreferences.Editor editor = spf.edit();
				editor.putBoolean("islogin", false);
				editor.apply();
				ProjectApplaction.getInstance().exit();
				getActivity().finish();
				Intent intent = new Intent(getActivity(),Act_Login.class);
				startActivity(intent);
			}
		});
		// Touching outside the dialog does not close it; only its buttons do.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(rootView);
		//设置dialog宽度
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The width is 90 percent of the screen, so a 1080-pixel-wide screen gives a dialog 972
		// pixels wide.
		lp.width = (int)(SystemUtil.getScreenWidth(getActivity())*0.9);
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}

	/**
	 * ListView缓存数据类
	 */
	private static class ViewCache
	{
		ImageView com_logo;
		ImageView iv_chengxin;
		ImageView iv_wei	;
		ImageView iv_jian;
		TextView tv_jobTitle;//职位title
		TextView add_long;//职位地址距离
		TextView tv_peoplenum;//报名人数
		TextView tv_mark;//评分
		TextView tv_money;//钱
		TextView salaryUnit;//钱后面的单位
		TextView tv_date;//创建日期
		ImageView isfull;//是否满员
	}

	/**
	 * ListView适配器
	 */
	class MAdapter extends BaseAdapter {

		@Override
		public int getCount() 
		{
			return dataList.size();
		}
		

		@Override
		public Object getItem(int position) 
		{
			return dataList.get(position);
		}

		@Override
		public long getItemId(int id) 
		{
			// The id is just the position, so ids change when rows are inserted or removed.
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewCache viewCache = null;
			// A new row is inflated only when ListView has none to reuse; otherwise the cached
			// views are filled with the data of the new position.
			if (convertView == null) 
			{
				viewCache = new ViewCache();
				convertView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(
						R.layout.item_job_basetitle, null);
				viewCache.iv_chengxin = (ImageView) convertView.findViewById(R.id.iv_chengxin);
				viewCache.iv_wei = (ImageView) convertView.findViewById(R.id.iv_wei);
				viewCache.tv_jobTitle = (TextView) convertView.findViewById(R.id.tv_jobTitle);
				viewCache.add_long = (TextView) convertView.findViewById(R.id.add_long);
				viewCache.tv_peoplenum = (TextView) convertView.findViewById(R.id.tv_peoplenum);
				viewCache.tv_mark = (TextView) convertView.findViewById(R.id.tv_mark);//评分
				viewCache.tv_money = (TextView) convertView.findViewById(R.id.tv_money);//钱
				viewCache.salaryUnit = (TextView) convertView.findViewById(R.id.salaryUnit);//钱的单位
				viewCache.tv_date = (TextView) convertView.findViewById(R.id.tv_date);//创建日期
				viewCache.isfull = (ImageView) convertView.findViewById(R.id.isfull);//是否满员
				viewCache.iv_jian = (ImageView) convertView.findViewById(R.id.iv_jian);//是否可投报名
				convertView.setTag(viewCache);
			}
			else 
			{
				viewCache = (ViewCache) convertView.getTag();
			}
			
			final JobListBean itemBean = dataList.get(position);
			// The logo view is looked up on every bind and tagged with the current bean, so the
			// click handler reads the item of this position even after the row is reused.
			viewCache.com_logo = (ImageView) convertView.findViewById(R.id.com_logo);
			viewCache.com_logo.setTag(itemBean);
			final String logoUrl = itemBean.logo;
			viewCache.com_logo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					company_logo_click(v);
				}
			});
			
			// A logo that is null, empty or the literal text "null" counts as missing and shows
			// the bundled placeholder.
			if(logoUrl == null||logoUrl.length()<=0||logoUrl.equals("null"))
			{
				imageLoader.displayImage("drawable://" + R.drawable.ic_qy, (ImageView) convertView.findViewById(R.id.com_logo),options);
			}
			else
			{
				// Otherwise the stored logo value is passed as the url parameter of the image
				// service, and the options give a rounded image cached in memory and on disc.
				imageLoader.displayImage("http://images.jobboard.example/image_show?url=" + logoUrl, (ImageView) convertView.findViewById(R.id.com_logo), options);
			}
			
			// Each of these three flags shows its badge only when it equals 1; any other value,
			// such as 0, hides the badge.
			if(itemBean.certification==1)
			{
				viewCache.iv_chengxin.setVisibility(View.VISIBLE);
			}
			else
			{
				viewCache.iv_chengxin.setVisibility(View.GONE);
			}
			
			if(itemBean.bidding==1)
			{
				viewCache.iv_jian.setVisibility(View.VISIBLE);
			}
			else
			{
				viewCache.iv_jian.setVisibility(View.GONE);
			}
			
			if(itemBean.insurance==1)
			{
				viewCache.iv_wei.setVisibility(View.VISIBLE);
			}
			else
			{
				viewCache.iv_wei.setVisibility(View.GONE);
			}
			viewCache.tv_jobTitle.setText(itemBean.title);
			viewCache.add_long.setText(itemBean.distanceName);
			// An insufficiency of exactly 0 shows "0" instead of numbers; null or any other value
			// shows numbers, so numbers 5 with insufficiency 0 prints "0".
			viewCache.tv_peoplenum.setText(itemBean.insufficiency!=null&&itemBean.insufficiency==0?"0":itemBean.numbers+"");
			viewCache.tv_mark.setText(itemBean.score+"");
			viewCache.tv_money.setText(itemBean.salary+"");
			viewCache.salaryUnit.setText(itemBean.salaryUnit+"");
			Logger.i("debugtest", "itemBean.salary  = "+itemBean.salary +"    itemBean.earnest = "+itemBean.earnest);
			viewCache.tv_date.setText(itemBean.createDate+"");
			// The full badge appears when insufficiency is zero or negative, and is hidden when it
			// is positive or null.
			if(itemBean.insufficiency!=null)
			{
				if(itemBean.insufficiency<=0)
					viewCache.isfull.setVisibility(View.VISIBLE);
				else
					viewCache.isfull.setVisibility(View.GONE);
			}
			else
				viewCache.isfull.setVisibility(View.GONE);
			return convertView;
		}

		/**
		 * Opens a full-screen popup with the company logo, name and description of the tapped row;
		 * it closes only through its close button.
		 */
		public void company_logo_click(View v) {
			final JobListBean jobBean = (JobListBean) v.getTag();
			final String logoUrl = jobBean.logo;
			View viewcontent = View.inflate(getActivity(), R.layout.companyinfo_dialog, null);
			final PopupWindow popupWindow = new PopupWindow(viewcontent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			if(logoUrl == null||logoUrl.length()<=0||logoUrl.equals("null"))
			{
				imageLoader.displayImage("drawable://" + R.drawable.ic_qy, (ImageView) viewcontent.findViewById(R.id.imgLogo),options);
			}
			else
			{
				imageLoader.displayImage("http://images.jobboard.example/image_show?url=" + logoUrl, (ImageView) viewcontent.findViewById(R.id.imgLogo), options);
			}
			TextView companyName = (TextView) viewcontent.findViewById(R.id.company_name);
			companyName.setText(jobBean.name);
			TextView description = (TextView) viewcontent.findViewById(R.id.description);
			description.setText(jobBean.description);
			viewcontent.findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
		}
	}

}
