/*
 * Builds the home tab: the saved city, a grid of seven entry buttons, an advert pager and a list
 * of recommendations and activities. Once the activity is created it requests function 101; a
 * successful answer is parsed with Gson into MainBean, and showHomeData fills the job count, the
 * adverts and bottomList, which the adapters read. Tapping the city opens the city picker for a
 * result and saves the choice under the BaseConfig keys in "spfconfig". Network states are handled
 * as on the other screens: a loading dialog while the task runs, toasts on failure, and a re-login
 * dialog when arg2 is 5.
 */
package com.garlerel.employer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garlerel.employer.R;
import com.garlerel.employer.activity.Act_AdvDetail;
import com.garlerel.employer.activity.Act_Authentication;
import com.garlerel.employer.activity.Act_ChangeCity;
import com.garlerel.employer.activity.Act_Detail;
import com.garlerel.employer.activity.Act_Employ;
import com.garlerel.employer.activity.Act_Job;
import com.garlerel.employer.activity.Act_Login;
import com.garlerel.employer.activity.Act_Main;
import com.garlerel.employer.activity.Act_MyPublished;
import com.garlerel.employer.activity.Act_Publish;
import com.garlerel.employer.activity.Act_RecommendDetail;
import com.garlerel.employer.activity.Act_SettlementManage;
import com.garlerel.employer.activity.Act_Tweet;
import com.garlerel.employer.app.BaseConfig;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseFragment;
import com.garlerel.employer.bean.ActivityBean;
import com.garlerel.employer.bean.AdvertBean;
import com.garlerel.employer.bean.MainBean;
import com.garlerel.employer.bean.RecommendBean;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页：城市切换、广告、各功能入口、推荐与活动（首页数据 101）
 */
public class Frag_Home extends BaseFragment implements View.OnClickListener {

	/** 首页数据的功能号 */
	private static final int HOME_DATA = 101;
	/** 切换城市的请求码 */
	private static final int REQUEST_CITY = 1;
	/** 未保存城市时的默认城市，首次显示时保存 */
	private static final long DEFAULT_CITY_ID = 792;
	/**
	 * Saved together with DEFAULT_CITY_ID the first time no city id is stored.
	 */
	private static final String DEFAULT_CITY_NAME = "杭州市";

	/** 功能入口：名称、图标、打开的页面，按位置一一对应 */
	private static final int[] ENTRY_NAMES = { R.string.publish_job, R.string.employ, R.string.settle_accounts,
			R.string.market_dynamic, R.string.optimal_rank, R.string.authentication, R.string.set_feedback };
	/**
	 * ENTRY_NAMES, ENTRY_ICONS and ENTRY_SCREENS each hold seven items and the grid position
	 * indexes all three, so an entry added to one must be added to the others at the same place.
	 */
	private static final int[] ENTRY_ICONS = { R.drawable.publish_job_selector, R.drawable.employ_selector,
			R.drawable.settle_accounts_selector, R.drawable.market_dynamic_selector,
			R.drawable.optimal_rank_selector, R.drawable.authentication_selector, R.drawable.btn_tucao };
	/**
	 * Each screen is opened with a bare intent, without extras.
	 */
	private static final Class<?>[] ENTRY_SCREENS = { Act_Publish.class, Act_Employ.class,
			Act_SettlementManage.class, Act_Job.class, Act_MyPublished.class, Act_Authentication.class,
			Act_Tweet.class };

	private SharedPreferences spf;
	private LoadDataDialog loadDialog;
	private TextView tvCityName;
	private TextView tvStations;
	private ViewPager advPager;
	private GridView gridView;
	private GridView bottomGridView;
	/**
	 * Null until the home data arrives; AdvAdapter counts zero pages until then.
	 */
	private AdvertBean[] adverts;
	/** 推荐（RecommendBean）在前，活动（ActivityBean）在后 */
	private ArrayList<Object> bottomList = new ArrayList<Object>();
	private BottomAdapter bottomAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.frag_home, container, false);
		// spf must be set before initView, which reads and may write the saved city.
		spf = getActivity().getSharedPreferences("spfconfig", Context.MODE_PRIVATE);
		loadDialog = new LoadDataDialog(getActivity());
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The request goes out after onCreateView, so the views the handler fills already exist.
		getHomeData();
	}

	private void initView(View view) {
		tvCityName = (TextView) view.findViewById(R.id.tv_cityname);
		// Only when no city id is stored yet; after that the stored name is shown, such as one
		// picked in Act_ChangeCity.
		if (!spf.contains(BaseConfig.CityId)) {
			spf.edit().putLong(BaseConfig.CityId, DEFAULT_CITY_ID).putString(BaseConfig.CityName, DEFAULT_CITY_NAME).apply();
		}
		tvCityName.setText(spf.getString(BaseConfig.CityName, DEFAULT_CITY_NAME));
		tvCityName.setOnClickListener(this);
		tvStations = (TextView) view.findViewById(R.id.tv_job);
		advPager = (ViewPager) view.findViewById(R.id.adv_pager);

		gridView = (GridView) view.findViewById(R.id.gridView);
		gridView.setAdapter(new CenterAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 发布职位不带 bean，即发布新职位
				startActivity(new Intent(getActivity(), ENTRY_SCREENS[position]));
			}
		});

		bottomGridView = (GridView) view.findViewById(R.id.bottomGridView);
		bottomAdapter = new BottomAdapter();
		bottomGridView.setAdapter(bottomAdapter);
		bottomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = bottomList.get(position);
				// Anything that is not a RecommendBean is cast to ActivityBean, since showHomeData
				// fills bottomList with only these two kinds.
				if (item instanceof RecommendBean) {
					Intent intent = new Intent(getActivity(), Act_RecommendDetail.class);
					intent.putExtra("url", ((RecommendBean) item).content);
					startActivity(intent);
				} else {
					ActivityBean activity = (ActivityBean) item;
					Intent intent = new Intent(getActivity(), Act_Detail.class);
					intent.putExtra("content", activity.content);
					intent.putExtra("Title", activity.title);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cityname:
			startActivityForResult(new Intent(getActivity(), Act_ChangeCity.class), REQUEST_CITY);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a result without data leaves the saved city unchanged.
		if (requestCode == REQUEST_CITY && resultCode == Activity.RESULT_OK && data != null) {
			// 选中的城市：id（AreaTable 的 long）、name
			HashMap<String, Object> cityChosed = (HashMap<String, Object>) data.getSerializableExtra("cityChosed");
			// The id is read through Number, so longValue gives the same result whether it arrives
			// as an Integer or a Long.
			long cityId = ((Number) cityChosed.get("id")).longValue();
			String cityName = cityChosed.get("name").toString();
			spf.edit().putLong(BaseConfig.CityId, cityId).putString(BaseConfig.CityName, cityName).apply();
			tvCityName.setText(cityName);
		}
	}

	/**
	 * 获取首页数据
	 */
	private void getHomeData() {
		try {
			HttpTask httpTask = (HttpTask) TaskFactory.getInstance(getActivity()).produceNetTask(HOME_DATA,
					homeHandler);
			SortNetWork.addNetTask(httpTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	UiHandler homeHandler = new UiHandler() {
		@Override
		public void receiverMessage(Message msg) {
			// A reply arriving after the fragment has left its activity is dropped.
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			Logger.i("hometest", "首页： " + msg.what + "---" + msg.arg1 + "---" + msg.arg2 + "---\n" + msg.obj.toString());
			// 100 shows loading, 500 carries the answer with arg2 as its result code, 600 and 700
			// show the nettimeout and taskerror texts; any other state is ignored.
			switch (msg.arg1) {
			case 100:
				if (loadDialog != null && !loadDialog.isShowing()) {
					loadDialog.show();
				}
				break;
			case 500:
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				if (msg.arg2 == 1) {
					// arg2 1 means obj holds the home data as JSON.
					MainBean mainBean = new Gson().fromJson(msg.obj.toString(), MainBean.class);
					showHomeData(mainBean);
				} else if (msg.arg2 == 3 || msg.arg2 == 4) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						ProjectUtil.showTextToast(getActivity(), msg.obj.toString());
					} else {
						ProjectUtil.showTextToast(getActivity(), "数据请求失败");
					}
				} else if (msg.arg2 == 5) {
					if (ProjectUtil.isContainChinese(msg.obj.toString())) {
						reLoginDialog(msg.obj.toString());
					} else {
						reLoginDialog("当前用户登录已失效，请重新登录！");
					}
				} else {
					ProjectUtil.showTextToast(getActivity(), "数据请求失败");
				}
				break;
			case 600:
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ProjectUtil.showTextToast(getActivity(), getString(R.string.nettimeout));
				break;
			case 700:
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ProjectUtil.showTextToast(getActivity(), getString(R.string.taskerror));
				break;
			}
		}
	};

	private void showHomeData(MainBean mainBean) {
		// Any unread count above zero calls updateMsgTab(false) on the hosting Act_Main; a count
		// of zero leaves the tab as it is.
		if (mainBean.unreads > 0) {
			((Act_Main) getActivity()).updateMsgTab(false);
		}
		tvStations.setText("在招职位：" + mainBean.stations + " 个");
		adverts = mainBean.adverts;
		// A new adapter makes the pager build all pages again for the new adverts.
		advPager.setAdapter(new AdvAdapter());
		// Rebuilt on every answer: recommendations first, then activities, which the labels in
		// BottomAdapter tell apart.
		bottomList.clear();
		if (mainBean.recommends != null) {
			for (RecommendBean recommend : mainBean.recommends) {
				bottomList.add(recommend);
			}
		}
		if (mainBean.activitys != null) {
			for (ActivityBean activity : mainBean.activitys) {
				bottomList.add(activity);
			}
		}
		bottomAdapter.notifyDataSetChanged();
	}

	/**
	 * 广告：每页一条，点击打开广告详情
	 */
	class AdvAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Zero pages until the home data has set adverts.
			return adverts == null ? 0 : adverts.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// final so the click listener below can open this advert.
			final AdvertBean advert = adverts[position];
			TextView page = new TextView(getActivity());
			page.setText(advert.title);
			page.setGravity(Gravity.CENTER);
			page.setTextSize(18);
			page.setTextColor(Color.WHITE);
			// Pages alternate colours by position: even positions orange, odd positions green.
			page.setBackgroundColor(getResources().getColor(position % 2 == 0 ? R.color.orange : R.color.green));
			page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), Act_AdvDetail.class);
					intent.putExtra("url", advert.url);
					intent.putExtra("title", advert.title);
					startActivity(intent);
				}
			});
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * 功能入口
	 */
	class CenterAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Seven entries, the length of ENTRY_NAMES.
			return ENTRY_NAMES.length;
		}

		@Override
		public Object getItem(int position) {
			return getString(ENTRY_NAMES[position]);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflated once per cell and then reused; icon and text are set on every call, so a
			// reused view shows the right entry.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.home_center_item, null);
			}
			((ImageView) convertView.findViewById(R.id.icon)).setImageResource(ENTRY_ICONS[position]);
			((TextView) convertView.findViewById(R.id.text)).setText(ENTRY_NAMES[position]);
			return convertView;
		}
	}

	/**
	 * 推荐与活动
	 */
	class BottomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bottomList.size();
		}

		@Override
		public Object getItem(int position) {
			return bottomList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Reused views get their title set again below, so a recycled row never keeps an
				// old label.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_home_bottom, null);
			}
			Object item = bottomList.get(position);
			TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			// Recommendations are labelled 【推荐】 and everything else 【活动】, the same split the click
			// listener uses.
			if (item instanceof RecommendBean) {
				tvTitle.setText("【推荐】" + ((RecommendBean) item).title);
			} else {
				tvTitle.setText("【活动】" + ((ActivityBean) item).title);
			}
			return convertView;
		}
	}

	//登录失效，提示重新登录
	private void reLoginDialog(String alert) {
		// Built on the hosting activity, with both buttons visible; cancel only dismisses.
		final Dialog alertDialog = new Dialog(getActivity(), R.style.dialog4style);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hit, null);
		TextView tvContext = (TextView) view.findViewById(R.id.tv_content);
		tvContext.setText(alert);
		Button btnCacel = (Button) view.findViewById(R.id.cancel);
		btnCacel.setVisibility(View.VISIBLE);
		btnCacel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		view.findViewById(R.id.line).setVisibility(View.VISIBLE);
		Button btnSure = (Button) view.findViewById(R.id.sure);
		btnSure.setText("重新登陆");
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// Re-login marks the user logged out, closes the registered activities and the
				// host, then opens the login screen.
				getActivity().getSharedPreferences("spfconfig", Context.MODE_PRIVATE).edit().putBoolean("islogin", false).apply();
				ProjectApplaction.getInstance().exit();
				getActivity().finish();
				Intent intent = new Intent(getActivity(), Act_Login.class);
				startActivity(intent);
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(view);

		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参数值
		// For example 648 px on a 720 px wide screen.
		lp.width = (int) (SystemUtil.getScreenWidth(getActivity()) * 0.9); // 宽度
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}
}
