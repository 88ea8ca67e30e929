/*
 * Searches employees by text and shows the matches in a pull-to-refresh list, where each row can
 * be added as an employment or have its employment removed. The search button stores the trimmed
 * query in titleSearch and queues network task 141, and refresh and load-more queue it again after
 * a short delay. uiHandler then replaces employments with the parsed reply and redraws the list. A
 * tap on a row icon records the row position in index and queues task 27 (add) or task 28
 * (delete). replyFor wraps each reply so that addHandler or deleteHandler sees the row the request
 * was sent for, and those handlers set or clear that row's employmentId, which switches the icon
 * shown. All three handlers share loadDataDialog and firstLoad.
 */
package com.garlerel.employer.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.SearchEmployeeBean;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.employer.view.XListView;
import com.garlerel.employer.view.XListView.IXListViewListener;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_EmployeeSearch extends BaseActivity implements OnClickListener,
		TextWatcher, IXListViewListener{
	private LoadDataDialog loadDataDialog;
	/**
	 * Backing list for the adapter; every successful search reply reassigns it rather than adding
	 * to it.
	 */
	private ArrayList<SearchEmployeeBean> employments = new ArrayList<SearchEmployeeBean>();
	private EditText inputSearch;
	private ImageView inputClear,sureBtn,backBtn;
	private XListView listView;
	private Adapter adapter;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Handler mHandler;
	private DisplayImageOptions options;
	/**
	 * Flips to false on the first task-start message from any of the three handlers and is never
	 * set back, so the loading dialog shows at most once for the life of the screen.
	 */
	private boolean firstLoad = true;
	/**
	 * Row position from the last add or remove tap; it stays null until a row icon is tapped and
	 * is unboxed wherever employments.get(index) reads it.
	 */
	private Integer index;
	private SearchEmployeeBean replyTarget;	// the row that an add or delete reply is for
	/**
	 * Last query submitted with the search button; refresh and load-more reuse it instead of
	 * reading the text box again.
	 */
	private String titleSearch = "";
	/**
	 * Page last asked for by load-more; onRefresh resets it to 1.
	 */
	private int pageNum = 1;
	private int pageSize = 20;

	private static class ViewHolder {
		ImageView staff_photo;
		TextView staff_name;
		TextView staff_telephone;
		TextView staff_star;
		ImageView add;
		ImageView remove;

	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_employee_search);
		loadDataDialog = new LoadDataDialog(this);
		// Head photos are drawn with rounded corners and cached in memory and on disc, and the
		// default drawable is used when a URI is empty or fails to load.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_tx)
				.showImageOnFail(R.drawable.ic_tx)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(
						new RoundedBitmapDisplayer(90))
						.imageScaleType(
						ImageScaleType.IN_SAMPLE_INT).build();
		initView();
	}

	private void initView() {
		inputClear = (ImageView) findViewById(R.id.clear_input);
		inputClear.setOnClickListener(this);
		
		inputSearch = (EditText) findViewById(R.id.input_search);
		sureBtn = (ImageView) findViewById(R.id.btn_insure);
		sureBtn.setOnClickListener(this);
		backBtn = (ImageView) findViewById(R.id.img_back);
		backBtn.setOnClickListener(this);
		// titleSearch is still "" when onCreate runs, so the clear icon starts hidden unless a
		// query was set before this call.
		if (titleSearch.length() > 0) {
			inputClear.setVisibility(View.VISIBLE);
			inputSearch.setText(titleSearch);//显示名字
			inputSearch.setSelection(titleSearch.length());
		} else {
			inputClear.setVisibility(View.GONE);
		}
		inputSearch.addTextChangedListener(this);
		
		listView = (XListView) findViewById(R.id.list_search);
		// Pull-up loading is turned off here, so pull-down refresh is the list's main gesture.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		adapter = new Adapter();
		listView.setAdapter(adapter);
		mHandler = new Handler();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Stops both list indicators and stamps the refresh header with the current time in
	 * "yyyy-MM-dd HH:mm:ss" form.
	 */
	@SuppressLint("SimpleDateFormat") private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		SimpleDateFormat   format   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date   =   new   Date(System.currentTimeMillis());
		String time= format.format(date);
		listView.setRefreshTime(time);
	}

	@Override
	public void onRefresh() {
		// The 500 ms delay lets the refresh animation show first. The request is only queued here,
		// so the notifyDataSetChanged that follows redraws the old list, and the new rows arrive
		// later through uiHandler.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
						searchEmployee(titleSearch,1,pageSize);
						adapter.notifyDataSetChanged();
						onLoad();
						// The reset runs after the page-1 request, so the next load-more asks for
						// page 2.
						pageNum = 1;
			}
		}, 500);

	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() 
		{
			@Override
			public void run() {
				// The pre-increment means the first load-more after a refresh or a fresh start
				// requests page 2.
				searchEmployee(titleSearch,++pageNum,pageSize);
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 500);
	}

	class Adapter extends BaseAdapter {
		@Override
		public int getCount() {
			return employments.size();
		}

		@Override
		public Object getItem(int position) {
			return employments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through the ViewHolder stored as the view tag, so views are looked
			// up only when a new row is inflated.
			ViewHolder holder=null;
			if(convertView==null)
			{
				convertView=LayoutInflater.from(Act_EmployeeSearch.this).inflate(R.layout.item_special_staff, null);
				holder=new ViewHolder();
				holder.staff_photo = (ImageView) convertView.findViewById(R.id.staff_photo);
				holder.staff_name = (TextView) convertView.findViewById(R.id.staff_name);
				holder.staff_telephone = (TextView) convertView.findViewById(R.id.staff_telephone);
				holder.staff_star = (TextView) convertView.findViewById(R.id.staff_star);
				holder.add = (ImageView) convertView.findViewById(R.id.img_add);
				holder.remove = (ImageView) convertView.findViewById(R.id.img_j);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			SearchEmployeeBean seBean = employments.get(position);
			// A headPhoto that is null or the literal text "null" gets the default drawable; any
			// other value is appended as the url query parameter of the image service address.
			if(seBean.headPhoto == null || seBean.headPhoto.equals("null")) {
				imageLoader.displayImage("drawable://" + R.drawable.ic_tx,holder.staff_photo, options);
			} else {
				imageLoader.displayImage("http://images.example/image_show?url=" + seBean.headPhoto,holder.staff_photo, options);
				
			}
			holder.staff_name.setText(seBean.fullName);
			holder.staff_telephone.setText(seBean.mobile);
			// The score is shown with a fixed suffix; for example, a score of 4 displays as "4"
			// followed by that character.
			holder.staff_star.setText(seBean.score+"星");
			// Both icons carry the row position as their tag, so the one shared onClick listener
			// can tell which row was tapped.
			holder.add.setTag(position);
			holder.remove.setTag(position);
			// A null employmentId means the row has no employment yet, so only the add icon shows;
			// otherwise only the remove icon shows.
			if(seBean.employmentId == null) {
				holder.add.setVisibility(View.VISIBLE);
				holder.remove.setVisibility(View.GONE);
			} else {
				holder.add.setVisibility(View.GONE);
				holder.remove.setVisibility(View.VISIBLE);
			}
			holder.add.setOnClickListener(onClick);
			holder.remove.setOnClickListener(onClick);
			return convertView;
		}

	}
	
	/**
	 * Shown when a reply reports an expired login. Cancel only closes the dialog; confirm clears
	 * the "islogin" flag in the "spfconfig" preferences, calls exit on the application object,
	 * finishes this screen and opens Act_Login.
	 */
	private void reLoginDialog(String alert) {
		final Dialog alertDialog = new Dialog(this, R.style.dialog4style);
		View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_hit,
				null);
		TextView tvContext = (TextView) rootView.findViewById(R.id.tv_content);
		tvContext.setText(alert);
		Button btnCacel = (Button) rootView.findViewById(R.id.cancel);
		btnCacel.setVisibility(View.VISIBLE);
		btnCacel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);
		Button btnSure = (Button) rootView.findViewById(R.id.sure);
		btnSure.setText("重新登陆");
		btnSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				//删除数据
				getSharedPreferences("spfconfig", 0).edit().putBoolean("islogin", false).apply();
				ProjectApplaction.getInstance().exit();
				finish();
				Intent intent = new Intent(Act_EmployeeSearch.this,Act_Login.class);
				startActivity(intent);
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);// 设置点击外面不消失
		alertDialog.setContentView(rootView);
		// 设置大小
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog takes 90% of the screen width; for example, a 1080 px wide screen gives
		// (int)(1080 * 0.9) = 972 px.
		lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9);
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}
	
	/**
	 * Asks the user to confirm a removal. Confirm deletes the employment of the row at index,
	 * which the remove tap has set before opening this dialog.
	 */
	private void alertDialog(){
        final Dialog alertDialog = new Dialog(this,R.style.dialog4style);
        View rootView=LayoutInflater.from(this).inflate(R.layout.dialog_alert, null);
		((TextView)rootView.findViewById(R.id.tv_content)).setText("确认删除？");
		rootView.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		rootView.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteEmployee(employments.get(index).employmentId);
				alertDialog.dismiss();
			}
		});
		
        alertDialog.setCanceledOnTouchOutside(false);//设置点击外面不消失
        alertDialog.setContentView(rootView);
        //设置大小
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int)(SystemUtil.getScreenWidth(this) * 0.9);
        dialogWindow.setAttributes(lp);
        alertDialog.show();		
	}
	
	OnClickListener onClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag is the row position set in getView; the cast assumes only the two row icons
			// use this listener.
			int posion = (Integer) v.getTag();
			switch (v.getId()) {
			case R.id.img_add:
				// index must hold the row position before the add task is queued, because
				// addEmployee takes the row that receives the returned employmentId from employments.get(index).
				index = posion;
				Logger.i("Act_EmployeeSearch", "添加姓名======="+employments.get(posion).fullName);
				addEmployee(employments.get(posion).servantId);
				break;
			case R.id.img_j:
				// index is set before the dialog opens because the dialog's confirm button reads
				// employments.get(index) only when it is pressed.
				index = posion;
				alertDialog();
				break;

			default:
				break;
			}
			
		}
	};

	UiHandler uiHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_EmployeeSearch.this == null || Act_EmployeeSearch.this.isFinishing()) {
				return;
			} 

			// arg1 tells which stage of the task this message reports; arg2 is checked only when
			// the task has completed.
			switch (msg.arg1) {
			case 100: // task started
				if (loadDataDialog!=null && firstLoad) {
					loadDataDialog.show();
					firstLoad = !firstLoad;
				}
				
				break;
			case 500: // task completed
				
				if (loadDataDialog!=null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				// On arg2 1 the reply's "searchEmployments" array replaces the whole list. If that
				// key is missing, the JSONException is printed and deposits stays "" before
				// parsing.
				if (msg.arg2 == 1) {
					String result = msg.obj.toString();
					String deposits = "";
					try {
						JSONObject object = new JSONObject(result);
						deposits = object.getString("searchEmployments");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					employments = JSONHelper.parseArrayList(deposits,SearchEmployeeBean.class);
					if (employments != null) {
						adapter.notifyDataSetChanged();
					}
				} else if (msg.arg2 == 3) {
					// Replies coded 3 or 4 show the server's text only when it contains Chinese
					// characters; otherwise a generic failure toast is shown.
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(Act_EmployeeSearch.this, msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(Act_EmployeeSearch.this,"数据请求失败");
					}
				} else if (msg.arg2 == 4) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(Act_EmployeeSearch.this, msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(Act_EmployeeSearch.this,"数据请求失败");
					}
				} else if (msg.arg2 == 5) {
					// arg2 5 opens the re-login dialog, using the server's text when it contains
					// Chinese characters and a fixed message otherwise.
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						reLoginDialog(msg.obj.toString());
					} else {
						reLoginDialog("当前用户登录已失效，请重新登录！");
					}
				} else {
					ProjectUtil.showTextToast(Act_EmployeeSearch.this,"数据请求失败");
					Logger.i("employeetest", "专用员工：" + msg.obj.toString());
				}
				break;
			case 600: // socket error
				if (loadDataDialog!=null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				
				break;
			case 700: // task error
				if (loadDataDialog!=null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				ProjectUtil.showTextToast(Act_EmployeeSearch.this, getString(R.string.taskerror));
			}
		}
	};

	/**
	 * Builds task 141 with the query, page number and page size as string parameters; pageNum here
	 * is the argument, not the field. Any exception while building or queuing the task is printed
	 * and swallowed, so the list stays as it was.
	 */
	private void searchEmployee(String searchText, int pageNum, int pageSize) {
		HttpTask uploadDataTask;
		try {
			uploadDataTask = (HttpTask) TaskFactory
					.getInstance(getApplicationContext())
					.produceNetTask(141, uiHandler);
			uploadDataTask.addParam("searchValue", searchText);
			uploadDataTask.addParam("pageNumber", String.valueOf(pageNum));
			uploadDataTask.addParam("pageSize", String.valueOf(pageSize));
			uploadDataTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(uploadDataTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	UiHandler addHandler = new UiHandler() {
		
		@Override
		public void receiverMessage(Message msg) {
			if (Act_EmployeeSearch.this == null || Act_EmployeeSearch.this.isFinishing()) {
				return;
			} 

			switch (msg.arg1) {
			case 100: // task started
				if (loadDataDialog!=null && firstLoad) {
					loadDataDialog.show();
					firstLoad = !firstLoad;
				}
				
				break;
			case 500: // task completed
				
				if (loadDataDialog!=null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				if (msg.arg2 == 1) {
					
					// Drops any text before the first "{" so that only the JSON object is parsed;
					// for example, "ok{...}" becomes "{...}".
					String result = msg.obj.toString().substring(msg.obj.toString().indexOf("{"));
					try {
						JSONObject object = new JSONObject(result);
						String wprkId = object.getString("employmentId");
						// Long.valueOf throws NumberFormatException on a non-numeric id, and the
						// catch below only takes JSONException. A stored id switches the row from
						// the add button to the remove icon.
						replyTarget.employmentId = Long.valueOf(wprkId);
						Logger.i("employee", "wprkId========" + wprkId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The list is redrawn even when parsing failed, so the row's icon changes only
					// if employmentId was actually stored.
					adapter.notifyDataSetChanged();
				} else if (msg.arg2 == 3) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(Act_EmployeeSearch.this, msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(Act_EmployeeSearch.this,"数据请求失败");
					}
				} else if (msg.arg2 == 4) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(Act_EmployeeSearch.this, msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(Act_EmployeeSearch.this,"数据请求失败");
					}
				} else if (msg.arg2 == 5) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						reLoginDialog(msg.obj.toString());
					} else {
						reLoginDialog("当前用户登录已失效，请重新登录！");
					}
				} else {
					ProjectUtil.showTextToast(Act_EmployeeSearch.this,"数据请求失败");
					Logger.i("employeetest", "专用员工：" + msg.obj.toString());
				}
				break;
			case 600: // socket error
				if (loadDataDialog!=null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				
				break;
			case 700: // task error
				if (loadDataDialog!=null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				ProjectUtil.showTextToast(Act_EmployeeSearch.this, getString(R.string.taskerror));
			}
		}
	};
	
	/**
	 * Hands a reply to handler with replyTarget set to the row that the request was sent for.
	 */
	private UiHandler replyFor(final SearchEmployeeBean target, final UiHandler handler) {
		// The target row is captured when the request is queued, and replyTarget is set before
		// every delegated message. This way, a tap on another row, which changes index, before the
		// reply comes back cannot redirect the update to the wrong row.
		return new UiHandler() {
			@Override
			public void receiverMessage(Message msg) {
				replyTarget = target;
				handler.receiverMessage(msg);
			}
		};
	}

	private void addEmployee(Long servantId) {
		HttpTask takeTask;
		try {
			// The row is captured from index at queue time, so onClick must set index before
			// calling this method; the servantId is sent as its string form.
			takeTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(27, replyFor(employments.get(index), addHandler));
			takeTask.addParam("servantId", "" + servantId); 
			takeTask.setSingleTaskFlag(true);  
			SortNetWork.addNetTask(takeTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	UiHandler deleteHandler = new UiHandler() {
		
		@Override
		public void receiverMessage(Message msg) {
			if (Act_EmployeeSearch.this == null || Act_EmployeeSearch.this.isFinishing()) {
				return;
			} 

			switch (msg.arg1) {
			case 100: // task started
				if (loadDataDialog!=null && firstLoad) {
					loadDataDialog.show();
					firstLoad = !firstLoad;
				}
				
				break;
			case 500: // task completed
				
				if (loadDataDialog!=null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				if (msg.arg2 == 1) {
					ProjectUtil.showTextToast(Act_EmployeeSearch.this, msg.obj.toString());
					// Clearing employmentId makes getView show the add icon again for this row;
					// the server's success text is shown as a toast first.
					replyTarget.employmentId = null;
					adapter.notifyDataSetChanged();
				} else if (msg.arg2 == 3) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(Act_EmployeeSearch.this, msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(Act_EmployeeSearch.this,"数据请求失败");
					}
				} else if (msg.arg2 == 4) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(Act_EmployeeSearch.this, msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(Act_EmployeeSearch.this,"数据请求失败");
					}
				} else if (msg.arg2 == 5) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						reLoginDialog(msg.obj.toString());
					} else {
						reLoginDialog("当前用户登录已失效，请重新登录！");
					}
				} else {
					ProjectUtil.showTextToast(Act_EmployeeSearch.this,"数据请求失败");
					Logger.i("employeetest", "专用员工：" + msg.obj.toString());
				}
				break;
			case 600: // socket error
				if (loadDataDialog!=null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				
				break;
			case 700: // task error
				if (loadDataDialog!=null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				ProjectUtil.showTextToast(Act_EmployeeSearch.this, getString(R.string.taskerror));
			}
		}
	};
	
	private void deleteEmployee(Long employmentId) {
		HttpTask deleteTask;
		try {
			// Sends the single id as the "employmentIds" parameter, and the reply is bound to the
			// row at index when the task is queued.
			deleteTask = (HttpTask) TaskFactory.getInstance(getApplicationContext()).produceNetTask(28, replyFor(employments.get(index), deleteHandler));
			deleteTask.addParam("employmentIds", "" + employmentId);  
			deleteTask.setSingleTaskFlag(true);
			SortNetWork.addNetTask(deleteTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back :
		    this.finish();
			break;
		case R.id.btn_insure :
			// The trimmed text is stored so refresh and load-more repeat the same query. The
			// search always asks for page 1 but leaves pageNum as it is.
			titleSearch = inputSearch.getText().toString().trim();
			searchEmployee(titleSearch,1,pageSize);
			break;
		case R.id.clear_input :
			// Emptying the text triggers afterTextChanged, which hides the clear icon.
			inputSearch.setText("");
			break;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Whitespace-only input counts as empty; for example, "  " trims to length 0 and hides the
		// clear icon.
		if (inputSearch.getText().toString().trim().length() <= 0) {
			inputClear.setVisibility(View.GONE);
		} else {
			inputClear.setVisibility(View.VISIBLE);
		}
	}

}
