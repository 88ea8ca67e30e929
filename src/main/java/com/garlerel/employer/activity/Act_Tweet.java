/*
 * Shows a paged, pull-to-refresh list of tweet posts fetched from the server, and lets the user
 * open a post, like it, or start a new one. Requests go out through the network task queue and
 * come back on loadDataHandler, which merges the JSON page into dataList, the list the adapter
 * draws from. The flags refresh, isRemove, isBackRefresh and isFirst are set before a request and
 * read when its reply arrives. They decide whether the page replaces the list, replaces the last
 * page in place, or is appended. Returns from the detail screen patch one row through itemIndex,
 * and likes update their row when niceHandler reports success.
 */
package com.garlerel.employer.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.PhotoGraphsBean;
import com.garlerel.employer.bean.ReplyBean;
import com.garlerel.employer.bean.ServantBean;
import com.garlerel.employer.bean.TenantBean;
import com.garlerel.employer.bean.TweetContent;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.employer.view.XListView;
import com.garlerel.employer.view.XListView.IXListViewListener;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the list, its adapter and both network reply handlers; it also listens for
 * the post button, row clicks and the list's refresh and load-more gestures.
 */
public class Act_Tweet extends BaseActivity implements OnClickListener, OnItemClickListener,IXListViewListener{
	
	/**
	 * Prefix that each avatar and thumbnail path from the server is appended to before loading.
	 */
	private static final String IMAGE_URL = "http://www.image-host.example/image_show?url=";
	private XListView tweetContentListView;
	private Intent intent;
	private TweetContentAdapter adapter;
	private ArrayList<TweetContent> dataList=new ArrayList<TweetContent>();
	/**
	 * Items of the most recent successful page reply, kept so an in-place reload can remove
	 * exactly those items from dataList before adding their fresh copies.
	 */
	ArrayList<TweetContent> dataTempList=new ArrayList<TweetContent>();
	/**
	 * Number of the last page requested. Load-more raises it before sending, and failed requests
	 * roll it back through subtractPageNum.
	 */
	private int pageNum=1;
	private int pageSize=20;
	private Handler mHandler;
	private  LoadDataDialog loadDialog;
	private String feedbacks;
	private LinearLayout layoutNull;// 控件为空;
	private TextView tvText;
	public static final int POST_REQUEST_CODE=0x1;
	public static final int TWEET_REQUEST_CODE=0x2;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Row being acted on. After a row click it holds a list position that counts the header row;
	 * after a like click it holds a dataList index. It is -1 until either happens.
	 */
	private int itemIndex=-1;
	/**
	 * When set, the next successful page reply clears dataList and resets pageNum to 1.
	 */
	private boolean refresh=false;
	/**
	 * True until the first onResume finishes, and set again after a successful post; while true,
	 * loadData shows the loading dialog and onResume skips its reload.
	 */
	private boolean isFirst=true;
	/**
	 * Makes the next onRefresh reload the current page in place instead of starting over at page
	 * 1.
	 */
	private boolean isBackRefresh=false;
	/**
	 * Tells the next successful reply to drop the previous page's items (dataTempList) before
	 * adding the new ones.
	 */
	private boolean isRemove=false;
	/**
	 * Builds the avatar display options, wires the views and asks for the first page; isFirst is
	 * still true here, so loadData shows the loading dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tweet);
		loadDialog = new LoadDataDialog(Act_Tweet.this);
		intent = new Intent(Act_Tweet.this,Act_TweetDetail.class);
		// Avatars fall back to the ic_tx drawable when the path is empty or the load fails, are
		// cached in memory and on disk, and are drawn with rounded corners of radius 90.
		options = new DisplayImageOptions.Builder()   
	    .showImageForEmptyUri(R.drawable.ic_tx)  
	    .showImageOnFail(R.drawable.ic_tx)  
	    .cacheInMemory(true)  
	    .cacheOnDisc(true)  
	    .displayer(new RoundedBitmapDisplayer(90))//图片变成圆角  
	    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)  
	    .build();  
		initView();
		loadData(pageNum, pageSize);
	}
	/**
	 * Each resume after the first reloads the page the user is on, so counts changed on other
	 * screens show up. onActivityResult runs before this, which lets a successful post set isFirst
	 * and skip this reload.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(!isFirst){
			isBackRefresh=true;
			 onRefresh();
		}
		isFirst=false;
	}
	
	/**
	 * The list starts with load-more off; the first reply turns it on only if it brought a full
	 * page.
	 */
	private void initView(){
		initTitle("吐槽");
		goneRightView();
		tweetContentListView=(XListView) findViewById(R.id.tweetContent);
		tweetContentListView.setOnItemClickListener(this);
		tweetContentListView.setPullLoadEnable(false);
		tweetContentListView.setXListViewListener(this);
		adapter=new TweetContentAdapter();
		tweetContentListView.setAdapter(adapter);
		mHandler = new Handler();
		Button postTweet=(Button) findViewById(R.id.postTweet);
		// The button label starts with a space, and the image span covers that space with the
		// ic_ft icon, so the icon sits before the text.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_ft);  
		ImageSpan imageSpan = new ImageSpan(this, bitmap);
		SpannableString spannableString=new SpannableString(" 发帖吐槽");
		spannableString.setSpan(imageSpan, 0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		postTweet.setText(spannableString);
		postTweet.setOnClickListener(this);
		layoutNull = (LinearLayout) findViewById(R.id.layout_null);
		tvText = (TextView) findViewById(R.id.tv_text);
		tvText.setText("暂无吐槽信息");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Clearing isBackRefresh sends onRefresh down its page-1 path, so the new post appears at
		// the top of a freshly loaded list.
		if(requestCode==POST_REQUEST_CODE && resultCode == RESULT_OK){
			isBackRefresh=false;
			// This full reload replaces the in-place one of the resume that follows.
			isFirst=true;
			onRefresh();
		}
		if(requestCode==TWEET_REQUEST_CODE && resultCode == RESULT_OK){
			// The detail screen hands back the new like and reply counts as strings, plus the
			// reply lines to show; itemIndex still holds the list position from onItemClick.
			String backHitNum=data.getStringExtra("hit");
			String backReplyNum=data.getStringExtra("reply");
			ArrayList<String> backList=new ArrayList<String>();
			backList.clear();
			backList = data.getStringArrayListExtra("content");
			Logger.i("lzyTest", "itemIndex===="+itemIndex+"===backReplyNum==="+backReplyNum);
			updateItemView(itemIndex,backHitNum,backReplyNum,backList);
		}
	}
	
	/**
	 * Patches one visible row in place instead of rebuilding the list. position counts the list's
	 * header row, so the child index is position minus the first visible position, and the
	 * dataList index is position minus one. For example, with first visible 0, position 3 is child
	 * 3 and dataList item 2. Counts are parsed with Integer.valueOf and stored back into the item
	 * so a later getView shows the same numbers.
	 */
	public void updateItemView(int position,String backHitNum,String backReplyNum,ArrayList<String> backList){
		int visiblePosition = (int) tweetContentListView.getFirstVisiblePosition();
		if(position-visiblePosition>=0){
			View view = tweetContentListView.getChildAt(position-visiblePosition);
			ViewCache holder=(ViewCache) view.getTag();
			holder.hit=(TextView) view.findViewById(R.id.approveNum);
			holder.reply=(TextView) view.findViewById(R.id.applyNum);
			holder.hit.setText(backHitNum);
			holder.reply.setText(backReplyNum);
			dataList.get(position-1).hit=Integer.valueOf(backHitNum);
			dataList.get((position-1)).reply=Integer.valueOf(backReplyNum);
			holder.replyContent=(LinearLayout) view.findViewById(R.id.replyContent);
			holder.replyContent.setVisibility(View.GONE);
			// The container is emptied and hidden first, and made visible again only if at least
			// one reply line is added.
			holder.replyContent.removeAllViews();
			if(backList!=null){
				for(int i=0; i<backList.size(); i++){
					holder.replyContent.setVisibility(View.VISIBLE);
					View reply = View.inflate(this, R.layout.item_tweet_reply, null);
					TextView rContent = (TextView) reply.findViewById(R.id.content);
					rContent.setBackgroundDrawable(null);	
					rContent.setText(setColor(backList.get(i)));
					holder.replyContent.addView(reply);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.postTweet:
			Intent intentPost = new Intent(Act_Tweet.this, Act_PostTweet.class);
			startActivityForResult(intentPost, POST_REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// parent.getAdapter() includes the header row, so this position matches what
		// updateItemView expects when the detail screen returns.
		TweetContent tweetContent = (TweetContent) parent.getAdapter().getItem(position);
		itemIndex=position;
		// The single intent field is reused, so its extras are overwritten each time a row is
		// opened.
		intent.putExtra("item", tweetContent);
		intent.putExtra("write", false);
		startActivityForResult(intent,TWEET_REQUEST_CODE);
	} 
	
	
	/**
	 * Stores a row's dataList index on its clickable parts, so click handlers read the position
	 * from the last bind, not the one from inflate time.
	 */
	class HolderTag {
		int position;

		public HolderTag(int position) {
			this.position = position;
		}
	}
	
	/**
	 * Holds a row's child views after the first lookup, so recycled rows skip findViewById.
	 */
	private static class ViewCache {
		TextView author;
		TextView content;
		TextView createDate;
		TextView hit;
		TextView reply;
		LinearLayout replyContent;
		LinearLayout llHit;
		LinearLayout llReplay;
		LinearLayout llImg;
		ImageView tweet_header_pic;
		ImageView imgOne;
		ImageView imgTwo;
		ImageView imgThree;
	}

	public class TweetContentAdapter extends BaseAdapter {

		public int getCount() {
			return dataList.size();
		}

		public Object getItem(int position) {
			return dataList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		/**
		 * Binds one new or recycled row. The thumbnails and reply previews are hidden first,
		 * because a recycled view still shows whatever the previous post set.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewCache viewCache = null;
			if (convertView == null) {
				viewCache = new ViewCache();
				convertView = View.inflate(Act_Tweet.this,R.layout.item_tweet_content, null);
				viewCache.author = (TextView) convertView.findViewById(R.id.name);
				viewCache.content = (TextView) convertView.findViewById(R.id.content);
				viewCache.createDate = (TextView) convertView.findViewById(R.id.date);
				viewCache.hit = (TextView) convertView.findViewById(R.id.approveNum);
				viewCache.reply = (TextView) convertView.findViewById(R.id.applyNum);
				viewCache.replyContent=(LinearLayout) convertView.findViewById(R.id.replyContent); 
				viewCache.tweet_header_pic=(ImageView) convertView.findViewById(R.id.tweet_header_pic);
				viewCache.llHit=(LinearLayout) convertView.findViewById(R.id.ll_hit);
				viewCache.llReplay=(LinearLayout) convertView.findViewById(R.id.ll_replay);
				viewCache.llImg=(LinearLayout) convertView.findViewById(R.id.img_tweet);
				viewCache.imgOne=(ImageView) convertView.findViewById(R.id.tweet_detial_pic1);
				viewCache.imgTwo=(ImageView) convertView.findViewById(R.id.tweet_detial_pic2);
				viewCache.imgThree=(ImageView) convertView.findViewById(R.id.tweet_detial_pic3);
				convertView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) convertView.getTag();
			}
			TweetContent content = dataList.get(position);
			// The servant's head photo is used before the tenant's logo when both exist.
			if(content.member!=null){
				if (content.member.servant != null) {
					ServantBean servant = content.member.servant;
					imageLoader.displayImage(IMAGE_URL+servant.headPhoto, viewCache.tweet_header_pic,options);
				}else if (content.member.tenant != null) {
					TenantBean tenant = content.member.tenant;
					imageLoader.displayImage(IMAGE_URL+tenant.logo, viewCache.tweet_header_pic,options);
				}
			}
			if(content.author!=null&&content.author.length()>0){
				viewCache.author.setText(content.author.trim());	
			}else{
				viewCache.author.setText("匿名");
			}
			viewCache.llImg.setVisibility(View.GONE);
			viewCache.imgOne.setVisibility(View.GONE);
			viewCache.imgTwo.setVisibility(View.GONE);
			viewCache.imgThree.setVisibility(View.GONE);
			if(content.photographs!=null && content.photographs.size()>0){
				viewCache.llImg.setVisibility(View.VISIBLE);
				Logger.i("lzy", content.author+"content.photographs.size()====外==="+content.photographs.size());
				// Only the first three photos are shown; any photo past index 2 matches none of
				// the branches.
				for (int i = 0; i < content.photographs.size(); i++) {
					PhotoGraphsBean photoBean = new PhotoGraphsBean();
					photoBean = content.photographs.get(i);
					if(i==0){
						viewCache.imgOne.setVisibility(View.VISIBLE);
						imageLoader.displayImage(IMAGE_URL+photoBean.thumbnail, viewCache.imgOne);
					}else if(i==1){
						viewCache.imgTwo.setVisibility(View.VISIBLE);
						imageLoader.displayImage(IMAGE_URL+photoBean.thumbnail, viewCache.imgTwo);
					}else if(i==2){
						viewCache.imgThree.setVisibility(View.VISIBLE);
						imageLoader.displayImage(IMAGE_URL+photoBean.thumbnail, viewCache.imgThree);
					}
				}
			}
			viewCache.content.setText(content.content!=null && !content.content.isEmpty()? content.content.trim():"");
			viewCache.createDate.setText(content.createDate!=null && !content.createDate.isEmpty()? content.createDate.trim():"");
			// hit and reply are boxed and may be null, in which case "0" is shown.
			viewCache.hit.setText(content.hit!=null ? String.valueOf(content.hit):"0");
			viewCache.reply.setText(content.reply!=null ? String.valueOf(content.reply) : "0");
			Logger.i("lzy", content.author+"==点赞hit====外==="+content.hit+"==评论reply====外==="+content.reply);
			viewCache.replyContent.setVisibility(View.GONE);
			viewCache.replyContent.removeAllViews();
			// Up to two reply previews, replyfc then replysc, are built as "author :text", with 匿名
			// standing in for a blank author, then colored by setColor.
			if(content.replyfc!=null){
				viewCache.replyContent.setVisibility(View.VISIBLE);
				View reply = View.inflate(Act_Tweet.this, R.layout.item_tweet_reply, null);
				TextView rContent = (TextView) reply.findViewById(R.id.content);
				rContent.setBackgroundDrawable(null);
				viewCache.replyContent.removeAllViews();
					ReplyBean tweetApply=new ReplyBean();
					tweetApply = content.replyfc;
					String replyFirst;
					if(tweetApply.author!=null&&tweetApply.author.length()>0){
						replyFirst=tweetApply.author.trim()+" :";		
					}else{
						replyFirst="匿名"+" :";
					}
					if(tweetApply!=null&&tweetApply.content!=null&&tweetApply.content.length()>0){
						replyFirst+=tweetApply.content.trim();
					}
					rContent.setText(setColor(replyFirst));
					viewCache.replyContent.addView(reply);
			}
			if(content.replysc!=null){
				View reply = View.inflate(Act_Tweet.this, R.layout.item_tweet_reply, null);
				TextView rContent = (TextView) reply.findViewById(R.id.content);
				rContent.setBackgroundDrawable(null);
				ReplyBean tweetApply=new ReplyBean();
				tweetApply = content.replysc;
				String replySecond;
				if(tweetApply.author!=null&&tweetApply.author.length()>0){
					replySecond=tweetApply.author.trim()+" :";
				}else{
					replySecond="匿名"+" :";
				}
				if(tweetApply!=null&&tweetApply.content!=null&&tweetApply.content.length()>0){
					replySecond+=tweetApply.content.trim();
				}
				rContent.setText(setColor(replySecond));
				viewCache.replyContent.addView(reply);
			}
			// A fresh tag on each bind keeps the like and reply areas pointing at this row's
			// current data index.
			HolderTag tag = new HolderTag(position);
			viewCache.llHit.setTag(tag);
			viewCache.llReplay.setTag(tag);
			// Records the data index in itemIndex, so niceHandler can bump the right row when the
			// server confirms the like.
			viewCache.llHit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HolderTag tag = (HolderTag) v.getTag();
					itemIndex=tag.position;
					nice(dataList.get(tag.position).id);
				}
			});
			
			// Opens the detail screen in write mode without asking for a result; count changes
			// reach this list through the reload that onResume triggers.
			viewCache.llReplay.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HolderTag tag = (HolderTag) v.getTag();
					TweetContent tweetContent = dataList.get(tag.position);
					intent.putExtra("item", tweetContent);
					intent.putExtra("write", true);
					startActivity(intent);
				}
			});
			return convertView;
		}
		/**
		 * 更新listview item里面的组件
		 * **/
		public void updateView(int itemIndex) {
			int visiblePosition = (int) tweetContentListView.getFirstVisiblePosition();
			if(itemIndex-visiblePosition+1>=0){
				// itemIndex here is a dataList index taken from HolderTag, so the child index is
				// shifted by one for the row ahead of the data. For example, first visible 0 and
				// itemIndex 3 gives child 4; first visible 1 and itemIndex 0 gives child 0.
				View view = tweetContentListView.getChildAt(itemIndex-visiblePosition+1);
				ViewCache holder=(ViewCache) view.getTag();
				holder.hit=(TextView) view.findViewById(R.id.approveNum);
				// Reads the like count back from the row's text, adds one, and mirrors it into the
				// item, treating a null hit as 0; a shown "4" becomes "5" and hit 4 becomes 5.
				int niceNum=Integer.valueOf(holder.hit.getText().toString().trim());
				holder.hit.setText(String.valueOf(niceNum+1));
				TweetContent content= dataList.get(itemIndex);  
				content.hit=(content.hit!=null ? content.hit : 0)+1;
			}
		}
	}
	
	/**
	 * Queues a page request whose reply lands on loadDataHandler. If building or queuing fails,
	 * only the dialog is closed, so flags set before the call stay set until the next reply.
	 */
	private void loadData(int pageNumber, int pageSize) {
		HttpTask uploadDataTask;
		try {
			if (isFirst) {
				loadDialog.show();
			}
			uploadDataTask = (HttpTask) TaskFactory.getInstance(Act_Tweet.this).produceNetTask(131, loadDataHandler);
			uploadDataTask.addParam("pageNumber", String.valueOf(pageNumber));
			uploadDataTask.addParam("pageSize", String.valueOf(pageSize));
			uploadDataTask.setSingleTaskFlag(false);
			SortNetWork.addNetTask(uploadDataTask);
		} catch (Exception e) {
			if (loadDialog.isShowing()) {
				loadDialog.dismiss();
			}
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps pageNum at 1 or above, so rolling back after a failed first-page request still leaves
	 * a valid page. A failed in-place reload asked for the current page, and a failed refresh kept
	 * the pages shown, so both leave pageNum as it is.
	 */
	private void subtractPageNum(){
		if(isRemove){
			isRemove=false;
		}else if(!refresh&&pageNum>1){
			pageNum--;
		}
		refresh=false;
	}
	
	/**
	 * Handles page replies. arg1 100 is ignored. 500 with arg2 1 is success, while other arg2
	 * values, 600 and 700 all take failure paths that call subtractPageNum. Cases 500, 600 and 700
	 * close the dialog and show the empty layout when dataList is empty.
	 */
	UiHandler loadDataHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_Tweet.this != null && !Act_Tweet.this.isFinishing()) {
					Logger.e("lzyLog", "吐槽列表： " + msg.what + "---" + msg.arg1 + "---"
							+ msg.arg2 + "---\n" + msg.obj.toString());
					switch (msg.arg1) {
					case 100:
						return;
					case 500:
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						if (msg.arg2 == 1) {
							String result=msg.obj.toString();
							try {
								JSONObject resultJson=new JSONObject(result);
								// If the reply has no feedbacks string, feedbacks becomes null,
								// Gson returns null for it, and nothing is appended.
								feedbacks=resultJson.getString("feedbacks");
							} catch (JSONException e) {
								e.printStackTrace();
								feedbacks=null;
							}
							// Removal must come before appending, because dataTempList still holds
							// the previous page here and is refilled just below. Example: pages 1
							// and 2 are shown (40 items) and a resume reloads page 2; its 20 old
							// items are removed and 20 fresh ones appended, leaving 40.
							if(isRemove){
								Logger.i("lzy", "清理前dataList.size===="+dataList.size()+"----dataTempList.size==="+dataTempList.size());
								dataList.removeAll(dataTempList);
								Logger.i("lzy", "清理后dataList.size===="+dataList.size());
								isRemove=false;
							}
							// A refresh reply replaces everything; pageNum goes back to 1 because
							// only page 1 was requested.
							if(refresh){
								dataList.clear();
								refresh=false;
								pageNum=1;
							}
							Gson gson=new Gson();
							ArrayList<TweetContent> list = gson.fromJson(feedbacks,new TypeToken<ArrayList<TweetContent>>(){}.getType());
							dataTempList.clear();
							if(list!=null){
								dataTempList.addAll(list);
								dataList.addAll(list);
							}
							adapter.notifyDataSetChanged();
							// More than 19 items means a full page of 20, so another page may
							// exist; a shorter page turns load-more off.
							if(list!=null&&list.size()>19){
								tweetContentListView.setPullLoadEnable(true);
							}else{
								tweetContentListView.setPullLoadEnable(false);
							}
						} else if (msg.arg2 == 3) {
							// Server text that contains Chinese is shown as is; anything else gets
							// a generic failure message.
							if (ProjectUtil.isContainChinese(msg.obj.toString())) {
								ProjectUtil.showTextToast(Act_Tweet.this, msg.obj.toString());
							} else {
								ProjectUtil.showTextToast(Act_Tweet.this, "数据请求失败");
							}
							subtractPageNum();
						} else if (msg.arg2 == 4) {
							if (ProjectUtil.isContainChinese(msg.obj.toString())) {
								ProjectUtil.showTextToast(Act_Tweet.this, msg.obj.toString());
							} else {
								ProjectUtil.showTextToast(Act_Tweet.this, "数据请求失败");
							}
							subtractPageNum();
						}  else if (msg.arg2 == 5) {
							if (ProjectUtil.isContainChinese(msg.obj.toString())) {
								// arg2 5 opens the re-login dialog, with the server text when it
								// contains Chinese and a login-expired message otherwise.
								reLoginDialog(msg.obj.toString());
							} else {
								reLoginDialog("用户登录已失效，请重新登录！");
							}
							subtractPageNum();
						} else {
							ProjectUtil.showTextToast(Act_Tweet.this, "数据请求失败");
							Logger.i("lzrtest", "吐槽列表：" + msg.obj.toString());
							subtractPageNum();
						}
						
						if (dataList != null && dataList.size() > 0) {
							layoutNull.setVisibility(View.GONE);
						} else {
							layoutNull.setVisibility(View.VISIBLE);
						}
						break;
					case 600:
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						subtractPageNum();
						if (dataList != null && dataList.size() > 0) {
							layoutNull.setVisibility(View.GONE);
						} else {
							layoutNull.setVisibility(View.VISIBLE);
						}
						break;
					case 700:
						if (loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
						if (dataList != null && dataList.size() > 0) {
							layoutNull.setVisibility(View.GONE);
						} else {
							layoutNull.setVisibility(View.VISIBLE);
						}
						subtractPageNum();
						ProjectUtil.showTextToast(Act_Tweet.this,
								getString(R.string.taskerror));
						break;
					}
			}
			Logger.i("lzy", "加载后的PageNum"+pageNum);
		}
	};
	
	/**
	 * Stops the list's refresh and load-more animations and stamps the current time as the refresh
	 * time. It runs right after a request is queued, before its reply arrives.
	 */
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		tweetContentListView.stopRefresh();
		tweetContentListView.stopLoadMore();
		SimpleDateFormat   formatter   =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
		Date   curDate   =   new   Date(System.currentTimeMillis());//获取当前时间     
		String  time  =   formatter.format(curDate);     
		tweetContentListView.setRefreshTime(time);
	}
   
	@Override
	public void onRefresh() {
		// Runs after 500 ms. A resume-triggered refresh asks again for pageNum with isRemove set,
		// so the reply swaps that page in place. A user pull sets refresh and asks for page 1, so
		// the reply replaces the whole list.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
                if(isBackRefresh){
                	refresh=false;
                	isRemove=true;
                	loadData(pageNum, pageSize);
                	adapter.notifyDataSetChanged();
                    onLoad();
                    isBackRefresh=false;
                }else{
        			refresh=true;
                	loadData(1, pageSize);
                	adapter.notifyDataSetChanged();
                    onLoad();
                }
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
                // pageNum is raised before the request; if the request fails, subtractPageNum
                // lowers it again, for example from 2 to 3 and back to 2.
                loadData(++pageNum, pageSize);
                adapter.notifyDataSetChanged();
                onLoad();
			}
		}, 500);
	}
	
	/**
	 * 前景色
	 * @param string
	 * @return
	 */
	public SpannableStringBuilder setColor(String string) {
		// Colors everything up to and including the first " :" in blue, which in reply lines is
		// the author prefix. Example: "Amy :hi" finds " :" at 3, so characters 0 to 5 ("Amy :")
		// are blue. Without " :", fstart is -1 and only the first character is colored.
		String f = " :";
		int fstart = string.indexOf(f);
		int fend = fstart + f.length();
		SpannableStringBuilder style = new SpannableStringBuilder(string);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 0, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}
	
	/**
	 * Sends a like for one feedback id, with the reply going to niceHandler. A failure to queue is
	 * only printed; no toast is shown.
	 */
	private void nice(long feedbackId) {

		try {

			HttpTask niceTask = (HttpTask) TaskFactory.getInstance(Act_Tweet.this).produceNetTask(35, niceHandler);
			niceTask.addParam("feedbackId",String.valueOf(feedbackId));
			niceTask.setSingleTaskFlag(false);
			SortNetWork.addNetTask(niceTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles like replies. Only success (arg1 500, arg2 1) with itemIndex set changes the list,
	 * by bumping the row through updateView; other codes only show a toast or the re-login dialog.
	 */
	UiHandler niceHandler = new UiHandler() {

		@Override
		public void receiverMessage(Message msg) {
			if (Act_Tweet.this != null) {
				if (Act_Tweet.this.isFinishing()) {
					return;
				} else {
					Logger.e("lzrtest",
							"吐槽点赞： " + msg.what + "---" + msg.arg1 + "---"
									+ msg.arg2 + "---\n" + msg.obj.toString());
					switch (msg.arg1) {
					case 500:
						if (msg.arg2 == 1) {
							if(itemIndex!=-1){
								adapter.updateView(itemIndex);							
							}
						} else if (msg.arg2 == 3) {
							if (ProjectUtil.isContainChinese(msg.obj.toString())) {
								ProjectUtil.showTextToast(Act_Tweet.this,msg.obj.toString());
							} else {
								ProjectUtil.showTextToast(Act_Tweet.this,"数据请求失败");
							}
						} else if (msg.arg2 == 4) {
							if (ProjectUtil.isContainChinese(msg.obj.toString())) {
								ProjectUtil.showTextToast(Act_Tweet.this,msg.obj.toString());
							} else {
								ProjectUtil.showTextToast(Act_Tweet.this,"数据请求失败");
							}
						} else if (msg.arg2 == 5) {
							if (ProjectUtil.isContainChinese(msg.obj.toString())) {
								reLoginDialog(msg.obj.toString());
							} else {
								reLoginDialog("当前用户登录已失效，请重新登录！");
							}
						} else {
							ProjectUtil.showTextToast(Act_Tweet.this,"数据请求失败");
							Logger.i("lzrtest", "吐槽点赞：" + msg.obj.toString());
						}
						break;
					case 700:
						ProjectUtil.showTextToast(Act_Tweet.this,
								getString(R.string.taskerror));
						break;
					}
				}
			}
		}
	};
	/**
	 * Offers to log in again. Cancel just closes the dialog; confirm clears the islogin flag in
	 * the spfconfig preferences, calls the application's exit, finishes this screen and opens the
	 * login screen.
	 */
	private void reLoginDialog(String alert) {

		final Dialog alertDialog = new Dialog(this, R.style.dialog4style);
		View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_hit,null);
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
				
				SharedPreferences settings = getSharedPreferences("spfconfig", Context.MODE_PRIVATE);
				settings.edit().putBoolean("islogin", false).apply(); 		
				ProjectApplaction.getInstance().exit();
				Act_Tweet.this.finish();
				Intent intent = new Intent(Act_Tweet.this, Act_Login.class);
				startActivity(intent);
			}
		});
		
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(rootView);
		
		Window dialogWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog is 90% of the screen width, e.g. 972 pixels on a 1080-pixel-wide screen.
		lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9); // 宽度
		dialogWindow.setAttributes(lp);
		alertDialog.show();
	}
}
