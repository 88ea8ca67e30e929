/*
 * Shows one feedback post passed in the launching intent, with its author avatar, up to three
 * thumbnails, like and reply counts, and a paged list of replies that can carry nested child
 * replies. The shared click listener sets a reply target (replyId, toAuthor, memberId) when a
 * reply is tapped. Submitting sends a reply task; when it succeeds, page 1 is reloaded and the
 * reply count goes up. The like task adds one to the like count when it succeeds. Keyboard-driven
 * layout resizes pass through InputHandler to move focus. On leaving, getBackData puts the current
 * counts and the first two replies into the result intent.
 */
package com.garlerel.employer.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.bean.PhotoGraphsBean;
import com.garlerel.employer.bean.ReplyBean;
import com.garlerel.employer.bean.ServantBean;
import com.garlerel.employer.bean.TenantBean;
import com.garlerel.employer.bean.TweetContent;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.util.SystemUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.employer.view.ResizeLayout;
import com.garlerel.employer.view.XFixedListView;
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

public class Act_TweetDetail extends BaseActivity implements View.OnFocusChangeListener, XFixedListView.IXListViewListener {

    // start 吐槽详情评论框来处理布局顶上去的操作
    private static final int MSG_RESIZE = 0x3;
    /**
     * These values go in arg1 of MSG_RESIZE messages: SMALLER when the root layout's new height is
     * below its old one, BIGGER otherwise.
     */
    private static final int BIGGER = 1;
    private static final int SMALLER = 2;
    // end
    private ResizeLayout resizelayout;
    /**
     * Used to show and hide the soft keyboard; null-checked before each hide.
     */
    private InputMethodManager imm;
    /**
     * loadDialog covers only the first list request; submitDialog covers a reply submission until
     * replyHandler gets a result.
     */
    private LoadDataDialog loadDialog, submitDialog;
    /**
     * Set true in onCreate and cleared by the first loadData call, so refreshes, later pages and
     * post-reply reloads run without the loading dialog.
     */
    private boolean isFirst;

    /**
     * Taken from the "item" extra in initData; initView reads its photographs, member, author,
     * content, date and counts.
     */
    private TweetContent tweetContent;
    /**
     * Copied from tweetContent.id, then sent as the feedbackId parameter on every like, list and
     * reply task.
     */
    private long feedbackId;//加明细评论reply的id
    /**
     * Pull-to-refresh list of replies; load-more starts disabled and is enabled only by a list
     * response that returns a full page.
     */
    private XFixedListView tweetContentListView;
    private TweetApplyAdapter adapter;

    /**
     * Rows shown by the adapter: a page-1 response replaces them, later pages are appended, and
     * onRefresh clears them before asking again.
     */
    ArrayList<ReplyBean> dataList = new ArrayList<ReplyBean>();
    /**
     * Rebuilt on each getBackData call, holding at most two "author :content" lines.
     */
    ArrayList<String> backDataList = new ArrayList<String>();
    private String backHitNum, backReplyNum;

    /**
     * Raw JSON text of the "replys" field from the latest list response, handed to Gson for
     * parsing.
     */
    private String replys;
    /**
     * pageNum is the page last asked for: onLoadMore increments it before requesting, onLoadFailed
     * steps it back, and refresh and a successful reply reset it to 1; pageSize 20 goes with every
     * list request.
     */
    private int pageNum = 1, pageSize = 20;
    /**
     * Created in initView; delays refresh and load-more work by 500 ms.
     */
    private Handler mHandler;
    // 点赞数，评论数 .
    private TextView tweetApproveNum, tweetApplyNum;
    /**
     * Avatar options: ic_tx for an empty or failed URI, memory and disc caching, and a rounded
     * displayer with radius 90.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    // 输入法点击小X和发送图标.
    private View clearBtn, sendBtn, ic_sr;
    private EditText etComment;
    /**
     * Target of the next submission: null means a comment on the post itself; otherwise it holds
     * the topId of a tapped reply. Cleared after each submit and by the reply bar.
     */
    private Long replyId = null;

    /**
     * Row holding the three thumbnails; made visible only when the post has photographs.
     */
    private LinearLayout layImg;
    private ImageView tweetDetailPic1, tweetDetailPic2, tweetDetailPic3;

    /**
     * Handles MSG_RESIZE messages from the root layout's resize listener. When the layout grows
     * and the comment box is empty, focus moves to the list, so onFocusChange collapses the input
     * bar. When it shrinks, focus goes to the comment box.
     */
    @SuppressLint("HandlerLeak")
    class InputHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESIZE:
                    // BIGGER with typed text keeps focus in the box, so the draft and the send
                    // button stay visible.
                    if (msg.arg1 == BIGGER) {
                        if (etComment.getText().toString().trim().length() <= 0) {
                            tweetContentListView.requestFocus();
                        }
                    } else {
                        etComment.requestFocus();
                    }

                    break;
            }
            super.handleMessage(msg);
        }

    }

    /**
     * Created when the activity is constructed, so it runs on the thread that constructed it.
     */
    private InputHandler inputHandler = new InputHandler();
    /**
     * Full-size image URLs for the first three photographs, left null when there are fewer; each
     * thumbnail's click checks its path before opening the viewer.
     */
    private String picPath1 = null, picPath2 = null, picPath3 = null;
    /**
     * Built by setUrls from the non-null paths in order; a thumbnail's position indexes into this
     * list in the image viewer.
     */
    private ArrayList<String> urls = new ArrayList<String>();

    /**
     * Reply targets set from a tapped reply: memberId when it has a member with an id, toAuthor
     * from its author when it has no member; both are cleared after submit.
     */
    private String toAuthor = null;
    private Long memberId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialogs and image options are built before any view is bound; options are used by
        // initView and by the adapter.
        loadDialog = new LoadDataDialog(this);
        submitDialog = new LoadDataDialog(this, "数据提交中......");
        isFirst = true;

        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_tx).showImageOnFail(R.drawable.ic_tx)
                .cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(90)).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();

        setContentView(R.layout.act_tweet_detail_new);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // initData must run first, because loadData needs feedbackId and initView reads
        // tweetContent.
        initData();
        // Queues the first list request: page 1, size 20, this post's id.
        loadData(pageNum, pageSize, feedbackId);

        initView();
        // 判断是点赞还是跟帖.
        boolean isWrite = getIntent().getBooleanExtra("write", false);
        // A true "write" extra focuses the comment box, and onFocusChange then shows the send and
        // clear buttons.
        if (isWrite) {
            etComment.requestFocus();
        }
    }

    /**
     * Requires a serializable "item" extra in the intent; without it, reading tweetContent.id
     * throws.
     */
    private void initData() {
        tweetContent = (TweetContent) getIntent().getSerializableExtra("item");
        feedbackId = tweetContent.id;
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        // Title text, then view lookups and listener wiring; all clicks go to the shared click
        // listener.
        initTitle("详情");

        etComment = (EditText) findViewById(R.id.et_comment);
        etComment.setOnFocusChangeListener(this);
        sendBtn = findViewById(R.id.btn_submit);
        sendBtn.setOnClickListener(click);

        tweetContentListView = (XFixedListView) findViewById(R.id.tweet_detail_replyContent);

        ImageView picHeader = (ImageView) findViewById(R.id.img_header);
        TextView tweeterName = (TextView) findViewById(R.id.tweet_detail_name);
        TextView tweetContentDetail = (TextView) findViewById(R.id.tweet_detail_content);
        TextView tweetDate = (TextView) findViewById(R.id.tweet_detail_date);
        LinearLayout llApprove = (LinearLayout) findViewById(R.id.ll_hit);
        LinearLayout llApply = (LinearLayout) findViewById(R.id.ll_replay);
        llApprove.setOnClickListener(click);
        llApply.setOnClickListener(click);
        tweetApproveNum = (TextView) findViewById(R.id.tweet_detail_approveNum);
        tweetApplyNum = (TextView) findViewById(R.id.tweet_detail_applyNum);

        clearBtn = findViewById(R.id.btn_clear);
        ic_sr = findViewById(R.id.ic_sr);
        clearBtn.setOnClickListener(click);
        layImg = (LinearLayout) findViewById(R.id.img_tweet);
        tweetDetailPic1 = (ImageView) findViewById(R.id.tweet_detial_pic1);
        tweetDetailPic2 = (ImageView) findViewById(R.id.tweet_detial_pic2);
        tweetDetailPic3 = (ImageView) findViewById(R.id.tweet_detial_pic3);

        tweetDetailPic1.setOnClickListener(click);
        tweetDetailPic2.setOnClickListener(click);
        tweetDetailPic3.setOnClickListener(click);

        findViewById(R.id.img_back).setOnClickListener(click);

        // Only photographs at indexes 0 to 2 are shown; any further ones are skipped. Each shows
        // its thumbnail and stores its source as a full-size path.
        PhotoGraphsBean photoBean = new PhotoGraphsBean();
        if (tweetContent.photographs != null && tweetContent.photographs.size() > 0) {
            layImg.setVisibility(View.VISIBLE);
            Logger.i("dev", "tweetContent.photographs.size()=====" + tweetContent.photographs.size());
            for (int i = 0; i < tweetContent.photographs.size(); i++) {
                photoBean = tweetContent.photographs.get(i);
                if (i == 0) {
                    imageLoader.displayImage("http://www.images.example/image_show?url=" + photoBean.thumbnail, tweetDetailPic1);
                    picPath1 = "http://www.images.example/image_show?url=" + photoBean.source;
                } else if (i == 1) {
                    imageLoader.displayImage("http://www.images.example/image_show?url=" + photoBean.thumbnail, tweetDetailPic2);
                    picPath2 = "http://www.images.example/image_show?url=" + photoBean.source;
                } else if (i == 2) {
                    imageLoader.displayImage("http://www.images.example/image_show?url=" + photoBean.thumbnail, tweetDetailPic3);
                    picPath3 = "http://www.images.example/image_show?url=" + photoBean.source;
                }

            }
            // Runs once, after all paths are set, and only when the post has photographs, so urls
            // is never filled twice.
            setUrls();
        }
        // Prefers the servant's headPhoto, then the tenant's logo; with neither, the header image
        // keeps its layout default.
        if (tweetContent.member != null) {
            if (tweetContent.member.servant != null) {
                ServantBean servant = tweetContent.member.servant;
                imageLoader.displayImage(("http://www.images.example/image_show?url=" + servant.headPhoto), picHeader, options);
            } else if (tweetContent.member.tenant != null) {
                TenantBean tenant = tweetContent.member.tenant;
                imageLoader.displayImage(("http://www.images.example/image_show?url=" + tenant.logo), picHeader, options);
            }
        }

        // A null or empty author shows the anonymous label instead.
        if (tweetContent.author != null && tweetContent.author.length() > 0) {
            tweeterName.setText((tweetContent.author).trim());
        } else {
            tweeterName.setText("匿名");
        }

        // Null or empty content and date show as empty text rather than the string "null".
        tweetContentDetail.setText((tweetContent.content != null && !tweetContent.content.isEmpty()) ? tweetContent.content.trim() : "");
        tweetDate.setText((tweetContent.createDate != null && !tweetContent.createDate.isEmpty()) ? tweetContent.createDate.trim() : "");
        // Both counters are parsed back as integers when a like or reply succeeds, so their text
        // must stay plain digits; a null hit shows 0.
        tweetApproveNum.setText(String.valueOf(tweetContent.hit != null ? tweetContent.hit : 0));
        tweetApplyNum.setText(String.valueOf(tweetContent.reply));

        // Load-more stays off until loadDataHandler finds more than 19 rows in a response.
        tweetContentListView.setPullLoadEnable(false);
        tweetContentListView.setXListViewListener(Act_TweetDetail.this);

        // The adapter reads dataList directly, so any change to that list needs
        // notifyDataSetChanged.
        adapter = new TweetApplyAdapter();
        tweetContentListView.setAdapter(adapter);

        mHandler = new Handler();

        resizelayout = (ResizeLayout) findViewById(R.id.ll_root);
        resizelayout.setOnClickListener(click);
        // Compares the new height with the old one; for example, going from 1200 to 700 when the
        // keyboard opens gives SMALLER. The result is posted to inputHandler, so focus changes
        // after the resize callback returns.
        resizelayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                int change = BIGGER;
                if (h < oldh) {
                    change = SMALLER;
                }
                Message msg = new Message();
                msg.what = MSG_RESIZE;
                msg.arg1 = change;
                inputHandler.sendMessage(msg);
            }
        });
    }

    // 点击图片放大位置
    protected void imageBrower(int position) {
        // Passes the whole urls list plus the tapped index, so the viewer can page through every
        // full-size image.
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * Builds task 35 with the post id, with its result going to niceHandler; a failure to build or
     * queue it is only printed, and the user sees nothing.
     */
    private void nice(long feedbackId) {
        try {
            HttpTask niceTask = (HttpTask) TaskFactory.getInstance(this).produceNetTask(35, niceHandler);

            niceTask.addParam("feedbackId", String.valueOf(feedbackId));

            niceTask.setSingleTaskFlag(false);
            SortNetWork.addNetTask(niceTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds a row's subviews in the row's tag, so a recycled row skips its findViewById lookups.
     */
    private static class ViewCache {
        TextView name;
        TextView content;
        TextView date;
        ImageView commenterHeadPic;
        LinearLayout replyContent;
    }

    /**
     * Binds dataList rows, with each child reply inflated into the row's replyContent container.
     */
    public class TweetApplyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids follow list order, not reply ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewCache viewCache;

            // Inflates and tags a new row only when none is being recycled; otherwise it reuses
            // the cached views.
            if (convertView == null) {
                viewCache = new ViewCache();
                convertView = View.inflate(Act_TweetDetail.this, R.layout.item_tweetdetail_content, null);
                viewCache.name = (TextView) convertView.findViewById(R.id.name);
                viewCache.content = (TextView) convertView.findViewById(R.id.content);
                viewCache.date = (TextView) convertView.findViewById(R.id.date);
                viewCache.commenterHeadPic = (ImageView) convertView.findViewById(R.id.tweet_header_pic);
                viewCache.replyContent = (LinearLayout) convertView.findViewById(R.id.replyContent);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }

            ReplyBean content = dataList.get(position);
            if (content.member != null) {
                if (content.member.servant != null) {
                    ServantBean servant = content.member.servant;
                    imageLoader.displayImage(("http://www.images.example/image_show?url=" + servant.headPhoto), viewCache.commenterHeadPic, options);
                } else if (content.member.tenant != null) {
                    TenantBean tenant = content.member.tenant;
                    imageLoader.displayImage(("http://www.images.example/image_show?url=" + tenant.logo), viewCache.commenterHeadPic, options);
                }
            }
            // Adds a full-width colon after the trimmed author; a null or empty author gets the
            // anonymous label.
            if (content.author != null && content.author.length() > 0) {
                viewCache.name.setText((content.author).trim() + "：");
            } else {
                viewCache.name.setText("匿名 :");
            }

            viewCache.content.setText(content.content);
            // The row's content view carries its ReplyBean, so the R.id.content click case knows
            // which reply to target.
            viewCache.content.setTag(content);
            viewCache.content.setOnClickListener(click);
            viewCache.date.setText(content.createDate);
            // A recycled row may still hold another reply's children, so the container is emptied
            // and hidden before it is rebuilt.
            viewCache.replyContent.removeAllViews();
            viewCache.replyContent.setVisibility(View.GONE);

            // A non-null but empty children list leaves the container visible with nothing in it.
            if (content.children != null) {
                viewCache.replyContent.setVisibility(View.VISIBLE);
                for (int i = 0; i < content.children.size(); i++) {
                    View reply = View.inflate(Act_TweetDetail.this, R.layout.item_tweet_reply, null);
                    TextView rContent = (TextView) reply.findViewById(R.id.content);
                    String replyText = null;

                    ReplyBean tweetApply = new ReplyBean();
                    tweetApply = content.children.get(i);

                    // Builds an "X reply Y :" prefix. With both names set it uses both, trimmed.
                    // With a replyToAuthor but no author, the anonymous label comes first. When
                    // both are missing or empty, both sides are anonymous. When replyToAuthor is
                    // null, the author, or the anonymous label, replies to the anonymous label.
                    if (tweetApply.replyToAuthor != null) {
                        if (tweetApply.author != null && tweetApply.replyToAuthor != null) {
                            replyText = tweetApply.author.trim() + " 回复  " + tweetApply.replyToAuthor.trim() + " :";
                        } else if ((tweetApply.author != null && tweetApply.author.length() > 0) || (tweetApply.replyToAuthor != null && tweetApply.replyToAuthor.length() > 0)) {
                            if (tweetApply.author != null && tweetApply.replyToAuthor == null) {
                                replyText = tweetApply.author.trim() + " 回复  " + "匿名 :";
                            } else {
                                replyText = "匿名 回复  " + tweetApply.replyToAuthor.trim() + " :";
                            }
                        } else {
                            replyText = "匿名 回复  " + "匿名 :";
                        }
                    } else {
                        if (tweetApply.author != null) {
                            replyText = tweetApply.author + " 回复  " + "匿名 :";
                        } else {
                            replyText = "匿名 回复  " + "匿名 :";
                        }
                    }

                    // Reply content must be non-null here, since toString is called on it.
                    replyText = replyText + tweetApply.content.toString().trim();
                    // Points a nested reply at its top-level parent, so tapping it targets the
                    // parent's id; for example, a child under reply 42 submits with replyId 42.
                    tweetApply.topId = content.id;

                    // Each prefix above ends with " :", so setColor colors exactly the names part.
                    rContent.setText(setColor(replyText));
                    rContent.setTag(tweetApply);
                    rContent.setOnClickListener(click);
                    viewCache.replyContent.addView(reply);
                }
            }
            return convertView;
        }

    }

    /**
     * One listener for every clickable view here; after the switch, the box is cleared for the
     * clear and submit buttons only.
     */
    View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // Nothing happens inside the switch; the text is cleared by the block after it.
                case R.id.btn_clear:

                    break;
                case R.id.btn_submit:

                    // Hides the keyboard using the focused view's token before the text is read.
                    if (imm != null && imm.isActive()) {
                        imm.hideSoftInputFromWindow(Act_TweetDetail.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    String comment = etComment.getText().toString().trim();

                    // A blank comment, after trimming, only shows a toast and sends nothing.
                    if (comment != null && comment.length() > 0) {
                        // Sends with the current target, then resets it so the next submission
                        // goes to the post itself; the block after the switch leaves the box
                        // empty.
                        reply(feedbackId, replyId, toAuthor, memberId, comment);

                        etComment.setText(" ");
                        replyId = null;
                        toAuthor = null;
                        memberId = null;
                        tweetContentListView.requestFocus();
                    } else {
                        ProjectUtil.showTextToast(Act_TweetDetail.this, "请输入评论");
                    }
                    break;
                // Both controls store the result counts and replies before finishing, just like
                // onBackPressed.
                case R.id.img_back:
                case R.id.img_again:
                    if (imm != null && imm.isActive()) {
                        imm.hideSoftInputFromWindow(Act_TweetDetail.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    getBackData();
                    finish();
                    break;
                // A tap on the root layout outside other controls just hides the keyboard.
                case R.id.ll_root:
                    ScrollView view = (ScrollView) findViewById(R.id.scrollview);
                    if (imm != null && imm.isActive()) {
                        imm.hideSoftInputFromWindow(Act_TweetDetail.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;

                // Each thumbnail opens the viewer only if a photograph filled its path.
                case R.id.tweet_detial_pic1:
                    if (picPath1 != null) {
                        imageBrower(0);
                    }
                    break;

                case R.id.tweet_detial_pic2:
                    if (picPath2 != null) {
                        imageBrower(1);
                    }
                    break;

                case R.id.tweet_detial_pic3:
                    if (picPath3 != null) {
                        imageBrower(2);
                    }
                    break;
                case R.id.ll_hit:
                    nice(feedbackId);
                    break;
                // Clears any reply target so the next submission comments on the post itself.
                case R.id.ll_replay:
                    replyId = null;
                    toAuthor = null;
                    memberId = null;
                    etComment.setHint("请输入评论内容");
                    etComment.requestFocus();
                    imm.showSoftInput(etComment, 0);
                    break;
                // Both top-level reply text and nested reply text use the content id, so both end
                // up here with a ReplyBean in the tag.
                case R.id.content:
                    ReplyBean contentBean = new ReplyBean();
                    toAuthor = null;
                    memberId = null;
                    contentBean = (ReplyBean) v.getTag();
                    // A member sets memberId (only when its id is non-null) and leaves toAuthor
                    // null; a reply with no member sets toAuthor to its author instead.
                    if (contentBean.member != null) {
                        if (contentBean.member.id != null) {
                            memberId = contentBean.member.id;
                        }
                    } else {
                        toAuthor = contentBean.author;
                    }
                    // Top-level rows have no topId, so their own id is used; nested rows had topId
                    // set in getView.
                    if(contentBean.topId == null) {
                        contentBean.topId = contentBean.id;
                    }
                    replyId = contentBean.topId;

                    String hitText = null;
                    // The hint names the author only when there is one; otherwise the hint already
                    // shown stays.
                    hitText = (contentBean.author != null && !contentBean.author.isEmpty()) ? "对 " + contentBean.author + " 回复" : null;
                    if (hitText != null) {
                        etComment.setHint("对 " + contentBean.author + " 回复");
                    }
                    etComment.requestFocus();
                    imm.showSoftInput(etComment, 0);
                    break;
                default:
                    break;
            }
            // 清空输入框只在清除和提交时进行
            if (v.getId() == R.id.btn_clear || v.getId() == R.id.btn_submit) {
                // Runs after the switch for clear and submit, including a blank submit that only
                // showed a toast.
                etComment.setText("");

            }
        }
    };

    /**
     * When arg1 is 500, arg2 picks the outcome: 1 adds one to the like count; 3 and 4 show the
     * server text if it holds Chinese, otherwise a generic failure toast; 5 opens the re-login
     * dialog; anything else shows the generic toast. An arg1 of 700 shows the taskerror string.
     */
    UiHandler niceHandler = new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
            // Drops results that arrive once the activity is finishing, so no finished screen is
            // touched.
            if (Act_TweetDetail.this == null || Act_TweetDetail.this.isFinishing()) {
                return;
            }
            Logger.e("devtest", "吐槽点赞： " + msg.what + "---" + msg.arg1 + "---" + msg.arg2 + "---\n" + msg.obj.toString());

            switch (msg.arg1) {
                case 500:
                    if (msg.arg2 == 1) {
                        // Parses the shown count and adds one, so "12" becomes "13"; this depends
                        // on initView having shown digits.
                        tweetApproveNum.setText(((Integer.valueOf(tweetApproveNum.getText().toString().trim())) + 1) + "");
                    } else if (msg.arg2 == 3) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(Act_TweetDetail.this, msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(Act_TweetDetail.this, "数据请求失败");
                        }
                    } else if (msg.arg2 == 4) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(Act_TweetDetail.this, msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(Act_TweetDetail.this, "数据请求失败");
                        }
                    } else if (msg.arg2 == 5) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            reLoginDialog(msg.obj.toString());
                        } else {
                            reLoginDialog("当前用户登录已失效，请重新登录！");
                        }
                    } else {
                        ProjectUtil.showTextToast(Act_TweetDetail.this, "数据请求失败");
                        Logger.i("devtest", "吐槽点赞：" + msg.obj.toString());
                    }
                    break;
                case 700:
                    ProjectUtil.showTextToast(Act_TweetDetail.this, getString(R.string.taskerror));
                    break;
                default:
                    break;
            }
        }
    };

    // 加载评论列表
    private void loadData(int pageNumber, int pageSize, long feedbackId) {
        try {
            if (isFirst) {
                isFirst = false;
                loadDialog.show();
            }
            HttpTask uploadDataTask = (HttpTask) TaskFactory.getInstance(this).produceNetTask(132, loadDataHandler);
            uploadDataTask.addParam("pageNumber", String.valueOf(pageNumber));
            uploadDataTask.addParam("pageSize", String.valueOf(pageSize));
            uploadDataTask.addParam("feedbackId", String.valueOf(feedbackId));

            uploadDataTask.setSingleTaskFlag(false);
            SortNetWork.addNetTask(uploadDataTask);
        } catch (Exception e) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        getBackData();
        finish();
    }

    /**
     * s starts at 2 and drops to the list size when fewer rows exist, so min(2, size) lines are
     * sent back; for example, one reply gives one line and none gives an empty list. The result
     * carries the "hit", "reply" and "content" extras with RESULT_OK.
     */
    private void getBackData() {

        int s = 2;
        backHitNum = tweetApproveNum.getText().toString().trim();
        backReplyNum = tweetApplyNum.getText().toString().trim();
        backDataList.clear();

        if (dataList != null) {
            if (dataList.size() < 2) {
                s = dataList.size();
            }
            for (int i = 0; i < s; i++) {

                backDataList.add(((dataList.get(i).author != null) ? dataList.get(i).author : "匿名") + " :" + dataList.get(i).content);

            }
        }
        Intent backIntent = new Intent();
        Bundle back = new Bundle();
        back.putString("hit", backHitNum);
        back.putString("reply", backReplyNum);
        back.putStringArrayList("content", backDataList);
        backIntent.putExtras(back);
        setResult(RESULT_OK, backIntent);
    }

    /**
     * Handles list responses: every branch dismisses the loading dialog, success parses and shows
     * the rows, and every other outcome steps pageNum back through onLoadFailed.
     */
    UiHandler loadDataHandler = new UiHandler() {
        @Override
        public void receiverMessage(Message msg) {
            if (Act_TweetDetail.this == null || Act_TweetDetail.this.isFinishing()) {
                return;
            }
            Logger.e("devLog", "吐槽评论列表： " + msg.what + "---" + msg.arg1 + "---" + msg.arg2 + "---\n" + msg.obj.toString());

            switch (msg.arg1) {
                case 500:
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    if (msg.arg2 == 1) {

                        String result = msg.obj.toString();

                        try {
                            JSONObject resultJson = new JSONObject(result);
                            // If parsing fails, replys is null and no row is added.
                            replys = resultJson.getString("replys");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            replys = null;
                        }

                        // Gson returns null for null replys text, and the null check below skips
                        // adding in that case.
                        Gson gson = new Gson();

                        ArrayList<ReplyBean> list = gson.fromJson(replys, new TypeToken<ArrayList<ReplyBean>>() {
                        }.getType());
                        // Page 1 replaces dataList; a later page is added below it.
                        if (pageNum == 1) {
                            dataList.clear();
                        }
                        if (list != null) {
                            dataList.addAll(list);
                        }

                        // Refreshes the list from dataList after it has been replaced or extended.
                        adapter.notifyDataSetChanged();

                        // More than 19 rows in this response means a full page of 20 came back,
                        // so more pages may exist.
                        tweetContentListView.setPullLoadEnable(list != null && list.size() > 19);

                    } else if (msg.arg2 == 3) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(Act_TweetDetail.this, msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(Act_TweetDetail.this, "数据请求失败");
                        }
                    } else if (msg.arg2 == 4) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(Act_TweetDetail.this, msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(Act_TweetDetail.this, "数据请求失败");
                        }
                    } else if (msg.arg2 == 5) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            reLoginDialog(msg.obj.toString());
                        } else {
                            reLoginDialog("当前用户登录已失效，请重新登录！");
                        }
                    } else {
                        ProjectUtil.showTextToast(Act_TweetDetail.this, "数据请求失败");
                        Logger.i("devtest", "吐槽评论列表：" + msg.obj.toString());
                    }
                    // A page that failed is stepped back, so the next load-more asks for the same
                    // page again.
                    if (msg.arg2 != 1) {
                        onLoadFailed();
                    }
                    break;
                case 700:
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    onLoadFailed();
                    ProjectUtil.showTextToast(Act_TweetDetail.this, getString(R.string.taskerror));
                    break;
                // Dismisses and steps back the page without showing any toast.
                case 600:
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    onLoadFailed();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Adds only non-null paths; because paths fill in order from index 0, urls index i matches
     * thumbnail i.
     */
    private void setUrls() {

        if (picPath1 != null) {
            urls.add(picPath1);
        }
        if (picPath2 != null) {
            urls.add(picPath2);
        }
        if (picPath3 != null) {
            urls.add(picPath3);
        }
    }

    // 添加明细评论回复
    private void reply(long feedbackId, Long replysId, String toAn, Long mId, String content) {
        // Builds task 36 with the post id and content; replyId, toAuthor and memberId are added
        // only when a reply target is set. If building throws, the submit dialog is dismissed and
        // the error printed.
        try {
            submitDialog.show();

            HttpTask replyTask = (HttpTask) TaskFactory.getInstance(this).produceNetTask(36, replyHandler);
            replyTask.addParam("feedbackId", String.valueOf(feedbackId));

            if (replyId != null) {
                replyTask.addParam("replyId", String.valueOf(replysId));
            }
            if (toAn != null) {
                replyTask.addParam("toAuthor", toAn);
            }
            if (mId != null) {
                replyTask.addParam("memberId", String.valueOf(memberId));
            }
            replyTask.addParam("content", content);

            replyTask.setSingleTaskFlag(false);
            SortNetWork.addNetTask(replyTask);
        } catch (Exception e) {
            if (submitDialog.isShowing()) {
                submitDialog.dismiss();
            }

            e.printStackTrace();
        }

    }

    /**
     * A success reloads page 1 so the new reply appears and adds one to the reply count; failures
     * follow the same arg2 rules as the other handlers.
     */
    UiHandler replyHandler = new UiHandler() {
        @SuppressLint("UseSparseArrays")
        @Override
        public void receiverMessage(Message msg) {
            if (Act_TweetDetail.this == null || Act_TweetDetail.this.isFinishing()) {
                return;
            }
            Logger.e("devLog", "提交评论： " + msg.what + "---" + msg.arg1 + "---" + msg.arg2 + "---\n" + msg.obj.toString());

            switch (msg.arg1) {
                case 500:
                    if (submitDialog.isShowing()) {
                        submitDialog.dismiss();
                    }
                    if (msg.arg2 == 1) {

                        // Resets pageNum before reloading, so the page-1 response replaces
                        // dataList instead of appending to it.
                        pageNum = 1;
                        loadData(1, pageSize, feedbackId);
                        tweetApplyNum.setText(((Integer.valueOf(tweetApplyNum.getText().toString().trim())) + 1) + "");

                    } else if (msg.arg2 == 3) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(Act_TweetDetail.this, msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(Act_TweetDetail.this, "数据请求失败");
                        }
                    } else if (msg.arg2 == 4) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            ProjectUtil.showTextToast(Act_TweetDetail.this, msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(Act_TweetDetail.this, "数据请求失败");
                        }
                    } else if (msg.arg2 == 5) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            reLoginDialog(msg.obj.toString());
                        } else {
                            reLoginDialog("当前用户登录已失效，请重新登录！");
                        }
                    } else {
                        ProjectUtil.showTextToast(Act_TweetDetail.this, "数据请求失败");
                        Logger.i("devtest", "吐槽评论回复：" + msg.obj.toString());
                    }
                    break;
                case 700:
                    if (submitDialog.isShowing()) {
                        submitDialog.dismiss();
                    }
                    ProjectUtil.showTextToast(Act_TweetDetail.this, getString(R.string.taskerror));
                    break;
                // Only dismisses the submit dialog; no message is shown.
                case 600:
                    if (submitDialog.isShowing()) {
                        submitDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @SuppressLint("SimpleDateFormat")
    private void onLoad() {
        tweetContentListView.stopRefresh();
        tweetContentListView.stopLoadMore();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String time = format.format(date);
        tweetContentListView.setRefreshTime(time);
    }

    @Override
    public void onRefresh() {
        // After 500 ms, clears the rows, asks for page 1, and resets pageNum so the response
        // replaces the list.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dataList.clear();
                loadData(1, pageSize, feedbackId);
                adapter.notifyDataSetChanged();
                onLoad();
                pageNum = 1;
            }
        }, 500);
    }

    /**
     * Steps back the page of a failed load-more, so the next one asks for it again.
     */
    private void onLoadFailed() {
        // For example, a failed page 3 drops pageNum to 2, while page 1 stays at 1.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void onLoadMore() {
        // Increments pageNum before the request, so a list at page 1 asks for page 2; a failed
        // response steps it back.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(++pageNum, pageSize, feedbackId);

                adapter.notifyDataSetChanged();
                onLoad();
            }
        }, 500);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Toggles the buttons only while the box is empty, so a typed draft keeps the send button
        // visible after focus leaves.
        if (etComment.getText().toString().trim().length() <= 0) {
            clearBtn.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            sendBtn.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            ic_sr.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
            findViewById(R.id.ll_edit_comment).setSelected(hasFocus);
        }
        // Losing focus restores the default hint and drops any "reply to" hint set by tapping a
        // reply.
        if (!hasFocus) {
            etComment.setHint("请输入评论");
        }
    }

    // 设置颜色
    public SpannableStringBuilder setColor(String text) {

        // Colors from the start of the text through the first " :". If " :" were missing, indexOf
        // would give -1, fend would be 1, and only the first character would be colored.
        int fstart = text.indexOf(" :");
        int fend = fstart + " :".length();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // EXCLUSIVE_INCLUSIVE lets text inserted right after the colored range take its color, but
        // not text inserted before it.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 0, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    private void reLoginDialog(String alert) {
        // Non-cancelable by outside touch. Cancel just closes it; the confirm button clears the
        // "islogin" flag in "spfconfig" and opens Act_Login.
        final Dialog alertDialog = new Dialog(this, R.style.dialog4style);

        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_hit, null);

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
                // apply writes the preference in the background, and Act_Login starts without
                // waiting for it.
                getSharedPreferences("spfconfig", MODE_PRIVATE).edit().putBoolean("islogin", false).apply();
                Intent intent = new Intent(Act_TweetDetail.this, Act_Login.class);
                startActivity(intent);
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(rootView);
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // For example, on a screen 1080 wide the dialog is 972 wide.
        lp.width = (int) (SystemUtil.getScreenWidth(this) * 0.9); // 宽度是屏幕的0.9倍。
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard when the screen is destroyed, using the token of the currently
        // focused view.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(Act_TweetDetail.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
}
