/*
 * Lets the user write a text post, attach up to three images from the camera or gallery, and
 * publish them. Each picked image is compressed, shown as a thumbnail in the first empty of three
 * slots, and its local path is kept for that slot. Pressing release uploads the pending images one
 * at a time. uploadPic starts the first pending upload, and uploadPhotoHandler appends the
 * returned address and calls uploadPic again until none remain; release then posts the text with
 * the comma-joined addresses. A failed upload is undone by rollBack, which puts the path back so
 * the next press retries it. Slot state is spread over parallel fields (photoN, picPathN,
 * slotPaths, slotUrls, allPhotoUrl) that the pick, upload and delete code must update together.
 */
package com.garlerel.employer.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlerel.employer.R;
import com.garlerel.employer.app.ProjectApplaction;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * 发布吐槽Activity
 */
public class Act_PostTweet extends BaseActivity implements View.OnClickListener,View.OnLongClickListener {
    private EditText tweetContent;
    /**
     * pic1 to pic3 show a slot's thumbnail or the add placeholder; delPic1 to delPic3 are the
     * delete badges revealed by a long press on a filled slot.
     */
    private ImageView pic1,pic2,pic3,delPic1,delPic2, delPic3;
    private Button release;
    private PopupWindow photoPopup;
    public static final int PHOTO_REQUEST = 200; // 拍照请求码
    public static final int ALBUM_REQUEST = 400; // 相册请求码
    public static final int PHOTO_CUT_REQUEST = 300; // 裁切照片请求码
    /**
     * Thumbnails of the three slots; a non-null bitmap is also how getBitmap, onClick and
     * setPicToView tell that a slot is occupied.
     */
    private Bitmap photo1 = null,photo2 = null,photo3=null;
    /**
     * Set together with tempFile each time the camera is launched; onActivityResult reads its
     * path, and onDestroy deletes tempFile.
     */
    private Uri photoUri; //图片所在uri
    private File tempFile; // 拍照生成的图片路径
    /**
     * picPathN holds a slot's path only while it still waits to be uploaded: uploadPic nulls it
     * when its upload starts, and rollBack restores it from picPathTemp if that upload fails.
     */
    private String picPath1 = null, picPath2 = null, picPath3 = null,picPathTemp=null;//图片路径
    private InputMethodManager manager;
    private RelativeLayout relAddPic1,relAddPic2,relAddPic3;
    private LoadDataDialog submitDialog;
    /**
     * Counts failed uploads over the activity's life and is never reset, so from the third failure
     * on each rollBack adds a poor-network toast.
     */
    private int promptCount = 0 ;
    /**
     * Thumbnails are decoded at 200x200 for display, while the file that is uploaded is the
     * 500x500 compressed copy made in onActivityResult or getPhotoPath.
     */
    private int scaleWidth = 200,scaleHeigth = 200;//缩略图尺寸
    private int saveScaleWidth = 500;//压缩图片宽度
    private int saveScaleHeigth = 500;//压缩图片高度
    /**
     * Passed with the size limits to ProjectUtil.getCompressImagePath for both camera and gallery
     * images.
     */
    public static int CONDENSE = 512;
    private String photoUrl=null;//图片路径
    /**
     * Comma-separated addresses of uploaded images in upload order; it grows on each successful
     * upload and is rebuilt from slotUrls when a slot is deleted.
     */
    private String allPhotoUrl=null;//数组图片路径
    /**
     * True once a long press has shown a delete badge; the back key hides all badges and clears
     * it.
     */
    private boolean delType = false ;//删除图片的标识
    /**
     * Gates the final post: a successful upload sets it and rollBack clears it.
     */
    private boolean isUpPic = true ;//是否上传图片标识
    /**
     * 0-based slot of the upload in flight, read by uploadPhotoHandler to file the address and by
     * rollBack to restore the path.
     */
    private int temp;//正在上传的图片位置
    /**
     * Scratch list of file URIs for the image viewer; setUrls fills it and deleteUrls empties it
     * again right after the viewer starts.
     */
    private ArrayList<String> urls ;
    /**
     * Unlike picPathN, these keep the path after upload, so the viewer and its index counting
     * still see every attached image.
     */
    private String[] slotPaths = new String[3];//各位置图片的本地路径
    /**
     * Address returned for each slot, kept so clearSlot can rebuild allPhotoUrl without a deleted
     * image.
     */
    private String[] slotUrls = new String[3];//各位置上传后的图片地址
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = new ArrayList<String>();
        setContentView(R.layout.act_post_tweet);
        
        // Created once and reused for the whole upload-and-post chain.
        submitDialog = new LoadDataDialog(Act_PostTweet.this, "数据提交中......");
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        
        initView();
        // Builds the picker popup once; it is only shown later, when an empty slot is tapped.
        showPhotoPopWindow();
    }

    //根据传过来的图片地址拿到转换成URI
    private void setUrls(){
        // Adds one file URI per filled slot in slot order, skipping empty ones, so slots {a, null,
        // c} give two entries; urls must be empty beforehand or entries repeat.
        for (String path : slotPaths) {
            if (path != null) {
                urls.add(getUri(path));
            }
        }
    }
    
    
    private String getUri(String uri){
        File pic = new File(uri);
        Uri imgUri1 = Uri.fromFile(pic);
        String imgurl1 = String.valueOf(imgUri1);
        return imgurl1;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case PHOTO_REQUEST: //拍照结果
            // tempFile is checked because photoUri is only set when the camera was launched with a
            // photo directory.
            if (resultCode == RESULT_OK && tempFile != null) {
                String photoPath = photoUri.getPath();
                
                // The camera writes the full image to photoUri; only the compressed copy's path
                // gets a slot and is later uploaded.
                String newPhotoPath = ProjectUtil.getCompressImagePath(this, photoPath, saveScaleWidth , saveScaleHeigth,null,CONDENSE);
                if (newPhotoPath != null) {
                    getBitmap(newPhotoPath);
                }
            }
            break;
        case ALBUM_REQUEST: //相册结果
            if (resultCode == RESULT_OK && data != null) {
                // getPhotoPath already returns the compressed copy, so both branches hand
                // getBitmap a compressed file.
                String picPath = getPhotoPath(data.getData());
                if(picPath != null && picPath.length() > 0) {
                    getBitmap(picPath);
                }else {
                    ProjectUtil.showTextToast(Act_PostTweet.this, "照片格式错误，请重新选择");
                }
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 根据图片路径获取缩略图，并记录图片路径
     * @param imgPath
     */
    private void getBitmap(String imgPath) {
        Logger.i("lzy", "图片地址==========="+imgPath);
        // Fills the lowest empty slot, not the one tapped: with slot 1 empty and slot 2 full, a
        // pick started from slot 3 lands in slot 1. With all three full nothing is stored, which
        // the popup avoids by opening only from an empty slot.
        if (photo1 == null) {//判断第一张是否空
            photo1 = ProjectUtil.getimage(imgPath,scaleWidth,scaleHeigth,null);//获取压缩后的图片
            picPath1 = imgPath;//第一张的路径
            slotPaths[0] = imgPath;
        } else if (photo1 != null && photo2 == null) {
            photo2 = ProjectUtil.getimage(imgPath,scaleWidth,scaleHeigth,null);
            picPath2 = imgPath;
            slotPaths[1] = imgPath;
        } else if (photo1 != null && photo2 != null && photo3 == null) {
            photo3 = ProjectUtil.getimage(imgPath,scaleWidth,scaleHeigth,null);
            picPath3 = imgPath;
            slotPaths[2] = imgPath;
        }
        
        // Redraws every occupied slot, including the one just filled.
        setPicToView();
    }
    
    protected void imageBrower(int position ) {
        setUrls();
        
        Intent intent = new Intent(Act_PostTweet.this, ImagePagerActivity.class);
        intent.putExtra("image_urls",urls);
        Logger.i("lzy", "传过去的URLS" + urls.size());
        // Converts the slot number into a position in urls by counting filled slots before it:
        // with slots 0 and 2 filled, position 2 gives index 1.
        int index = 0;
        for (int i = 0; i < position; i++) {
            if (slotPaths[i] != null) {
                index++;
            }
        }
        intent.putExtra("image_index", index);
        startActivity(intent);
        
        // Emptied after the viewer is started so the next setUrls call does not append duplicates.
        deleteUrls();
    }
    
    private void deleteUrls(){
        urls.removeAll(urls);
    }
    
    /**
     * Rebuilds allPhotoUrl from the remaining slot addresses in slot order, so {A, null, C} gives
     * "A,C" and all null gives null; this keeps a deleted image's address out of the post.
     */
    private void clearSlot(int slot) {
        slotPaths[slot] = null;
        slotUrls[slot] = null;
        allPhotoUrl = null;
        for (String url : slotUrls) {
            if (url != null) {
                allPhotoUrl = allPhotoUrl == null ? url : allPhotoUrl + "," + url;
            }
        }
    }
    
    /**
     * @Description:显示图片到相应的View上
     */
    private void setPicToView() {
        // Only occupied slots are drawn and made long-clickable; resetting an emptied slot to the
        // placeholder is left to deletePic.
        if (photo1!=null) 
        {
            pic1.setImageBitmap(photo1);
            pic1.setLongClickable(true);
        }
        if(photo2!=null) 
        {
            pic2.setImageBitmap(photo2);
            pic2.setLongClickable(true);
        }
        if(photo3!=null) 
        {
            pic3.setImageBitmap(photo3);
            pic3.setLongClickable(true);
        }
    }
    
    /**
     * @Description:弹出窗体
     */
    private void showPhotoPopWindow() {
        View menuView = getLayoutInflater().inflate(R.layout.pop_set_photo,null);
        // Full-screen so taps outside the menu land on top_view, which closes it.
        photoPopup = new PopupWindow(menuView, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        photoPopup.setAnimationStyle(R.style.popwin_anim_style);
        menuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                photoPopup.dismiss();
                
            }
        });
        menuView.findViewById(R.id.btn_make_photo).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                photoPopup.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File photoDir = ProjectUtil.getPhotoDir(getApplicationContext());
                // Without a photo directory the tap only closes the popup and the camera is not
                // launched.
                if (photoDir != null) {
                    // The same file name is reused for every capture, so each new photo overwrites
                    // the previous one before it is compressed.
                    tempFile = new File(photoDir, "photo4temp.jpg");
                    photoUri = Uri.fromFile(tempFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(intent, PHOTO_REQUEST);
                }
            }
        });
        
        menuView.findViewById(R.id.btn_select_photo).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                photoPopup.dismiss();
                Intent albumIntent = new Intent(Intent.ACTION_PICK,null);
                albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(albumIntent, ALBUM_REQUEST);
            }
        });
        menuView.findViewById(R.id.top_view).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                photoPopup.dismiss();
                
            }
        });
    }
    

    private String getPhotoPath(Uri uri) {
        // Returns null when the query gives no cursor, the data column is absent or there is no
        // row; the finally block closes the cursor in every case.
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor actualImageCursor = getContentResolver().query(uri, proj, null, null, null);
        String photoPath = null;
        if (actualImageCursor != null) {
            try {
                int actual_image_column_index = actualImageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (actual_image_column_index >= 0 && actualImageCursor.moveToFirst()) {
                    photoPath = actualImageCursor.getString(actual_image_column_index);
                    // 返回一个压缩后的地址
                    photoPath = ProjectUtil.getCompressImagePath(this, photoPath, saveScaleWidth , saveScaleHeigth,null,CONDENSE);
                }
            } finally {
                actualImageCursor.close();
            }
        }
        return photoPath;
    }

    private void initView() {
        initTitle("发布吐槽");
        
        tweetContent = (EditText)findViewById(R.id.edt_tweet_content);
        pic1 = (ImageView)findViewById(R.id.add_pic1);
        pic2 = (ImageView)findViewById(R.id.add_pic2);
        pic3 = (ImageView)findViewById(R.id.add_pic3);
        delPic1 = (ImageView)findViewById(R.id.del_pic1);
        delPic1.setOnClickListener(this);
        delPic2 = (ImageView)findViewById(R.id.del_pic2);
        delPic2.setOnClickListener(this);
        delPic3 = (ImageView)findViewById(R.id.del_pic3);
        delPic3.setOnClickListener(this);
        
        // These containers are what shakes on a long press.
        relAddPic1 = (RelativeLayout)findViewById(R.id.rel_add_pic1);
        relAddPic2 = (RelativeLayout)findViewById(R.id.rel_add_pic2);
        relAddPic3 = (RelativeLayout)findViewById(R.id.rel_add_pic3);
        
        pic1.setOnLongClickListener(this);
        pic1.setOnClickListener(this);
        // Empty slots start not long-clickable so a long press cannot show a delete badge for a
        // slot with no image.
        pic1.setLongClickable(false);
        pic2.setOnLongClickListener(this);
        pic2.setOnClickListener(this);
        pic2.setLongClickable(false);
        pic3.setOnLongClickListener(this);
        pic3.setOnClickListener(this);
        pic3.setLongClickable(false);
        
        release = (Button)findViewById(R.id.release);
        release.setEnabled(true);
        release.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.add_pic1:  
            if (photo1 == null) {
                // An empty slot opens the picker; a filled slot opens the viewer at that image
                // instead.
                photoPopup.showAtLocation(pic1, Gravity.CENTER, 0, 50);
            } else {
                Logger.i("lzy", "这里有调用？！！！");
                imageBrower(0);
            }
            break;
        case R.id.del_pic1:
            deletePic(1);
            break;
        case R.id.add_pic2: 
            if (photo2 == null) {
                photoPopup.showAtLocation(pic2, Gravity.CENTER, 0, 50);
            } else {
                imageBrower(1);
            }
            break;
        case R.id.del_pic2:
            deletePic(2);
            break;
        case R.id.add_pic3: 
            if (photo3 == null) {
                photoPopup.showAtLocation(pic3, Gravity.CENTER, 0, 50);
            } else {
                imageBrower(2);
            }
            break;
        case R.id.del_pic3:
            deletePic(3);
            break;
        case R.id.release://发布
            // The dialog stays up through the whole chain; rollBack, releaseHandler or the
            // empty-content check in uploadPic dismiss it.
            submitDialog.show();
            uploadPic();
            break;
        default:
            break;
        }

    }

	private void uploadPic() {
        // Disabled for the whole upload-and-post chain so a second press cannot start a parallel
        // chain; rollBack enables it again after a failed upload, and the post's reply after it.
        release.setEnabled(false);
        // Snapshot of the pending paths; the loop starts at most one upload and breaks, and
        // uploadPhotoHandler calls uploadPic again for the next one, so uploads run strictly one
        // after another.
        String[] picPath = { picPath1, picPath2, picPath3 };
        for (int i = 0; i < picPath.length; i++) {
        	Logger.i("lzy", "picPath.length===="+picPath.length+"-------"+picPath1+"-------"+picPath2+"-------"+picPath3);
            if (picPath[i] != null) {// 图片不为null时进行上传
                File uploadFile = new File(picPath[i]);//得到图片
                // Starts the upload asynchronously; the field is cleared just below, which marks
                // the slot as in flight so the next uploadPic call skips it.
                uploadPhoto(uploadFile);
                // 保存上传失败的图片路径
                if (i == 0) {//判断是几张图片
                    picPathTemp = picPath1;//记录上传失败的图片
                    temp = i;//记录位置
                    picPath1 = null;
                }
                if (i == 1) {
                    picPathTemp = picPath2;
                    temp = i;
                    picPath2 = null;
                }
                if (i == 2) {
                    picPathTemp = picPath3;
                    temp = i;
                    picPath3 = null;
                }
                break;
            } else {
                // Reached only when all three paths are null, meaning every attached image is
                // uploaded or none was attached. Trace with slots 0 and 2 filled: the press
                // uploads slot 0 (address A), the success call uploads slot 2 (C), and the third
                // call lands here and posts "A,C".
                if (i == 2 && picPath[i] == null) {// 图片全部上传完毕了，进行任务提交
                    String contents = tweetContent.getText().toString();
                    // Text and images are both optional, but not both empty.
                    if ((contents == null || contents.isEmpty()) && (allPhotoUrl == null || allPhotoUrl.isEmpty())) {
                        if(submitDialog.isShowing()){
                            submitDialog.dismiss();
                        }
                        ProjectUtil
                                .showTextToast(Act_PostTweet.this, "请填写发布内容");
                        release.setEnabled(true);
                    } else {
                        // The post is sent only while isUpPic is true.
                        if(isUpPic){
                            release(contents, allPhotoUrl);
                        }
                    }
                }
            }
        }
    
    }
	
    /**
     * tag is 1 to 3, while clearSlot takes the 0-based index; the slot's thumbnail, pending path
     * and badge are reset so getBitmap can fill it again.
     */
    private void deletePic(int tag){
        clearSlot(tag - 1);
        if(tag==1){
            if(urls.size()>0){
                urls.remove(0);
            }
            Logger.i("lzy", "删除第1条地址后===="+urls.size());
            picPath1 = null;
            photo1 = null;
            pic1.setImageResource(R.drawable.img_add_photo);
            delPic1.setVisibility(View.GONE);
            pic1.setLongClickable(false);
        }else if(tag==2){
            if(urls.size()>0){
                urls.remove(1);
            }
            Logger.i("lzy", "删除第2条地址后===="+urls.size());
            picPath2 = null;
            photo2 = null;
            pic2.setImageResource(R.drawable.img_add_photo);
            delPic2.setVisibility(View.GONE);
            pic2.setLongClickable(false);
        }else if(tag==3){
            if(urls.size()>0){
                urls.remove(2);
            }
            Logger.i("lzy", "删除第3条地址后===="+urls.size());
            picPath3 = null;
            photo3 = null;
            pic3.setImageResource(R.drawable.img_add_photo);
            delPic3.setVisibility(View.GONE);
            pic3.setLongClickable(false);
        }
    }

    /**
     * @Description:上传图片
     */
    private void uploadPhoto(File uploadFile) {
        try {
            // A new task per image, with uploadPhotoHandler receiving its replies; the 30-second
            // response time set below applies to this upload only.
            HttpTask uploadPhotoTask = (HttpTask) TaskFactory
                    .getInstance(getApplicationContext())
                    .produceNetTask(1000,
                            uploadPhotoHandler);
            uploadPhotoTask.addFilesParam("file", uploadFile);
            uploadPhotoTask.setUpPercentListen(true);
            uploadPhotoTask.setSingleTaskFlag(false);
            uploadPhotoTask.setResponseTime(30 * 1000);
            SortNetWork.addNetTask(uploadPhotoTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    UiHandler uploadPhotoHandler = new UiHandler() {

        @Override
        public void receiverMessage(Message msg) {
            // Replies that arrive while the activity is finishing are dropped.
            if (Act_PostTweet.this == null || Act_PostTweet.this.isFinishing()) {
                return;
            }
            Logger.e("lzyTest", "上传图片： " + msg.what + "---" + msg.arg1 + "---"
                    + msg.arg2 + "---\n");
            // Under 500, arg2 1 means success with the address in obj; 3 and 4 show the server
            // text only if it contains Chinese, otherwise a fixed message.
            switch (msg.arg1) {
                case 500:
                    if (msg.arg2 == 1) {//返回的图片路径
                        photoUrl = msg.obj.toString();
                        Logger.i("lzyTest", "上传后返回的图片路径:"+photoUrl);
                        if(allPhotoUrl==null){
                            allPhotoUrl = photoUrl;
                        }else{
                            allPhotoUrl = allPhotoUrl +","+ photoUrl;
                        }
                        // temp still names the slot just uploaded because only one upload is in
                        // flight at a time, which keeps slotUrls aligned with the slots for
                        // clearSlot.
                        slotUrls[temp] = photoUrl;
                        isUpPic = true;
                        // Chains to the next pending image, or to the post once none remain.
                        uploadPic();        
                    } else if (msg.arg2 == 3) {
                        if (ProjectUtil.isContainChinese(msg.obj
                                .toString())) {
                            ProjectUtil.showTextToast(Act_PostTweet.this,
                                    msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(Act_PostTweet.this,
                                    "数据请求失败");
                        }
                        rollBack();//取消进度按钮
                    } else if (msg.arg2 == 4) {
                        if(ProjectUtil.isContainChinese(msg.obj.toString()) ){
                            ProjectUtil.showTextToast(Act_PostTweet.this, msg.obj.toString()); 
                        }else{
                            ProjectUtil.showTextToast(Act_PostTweet.this, "数据请求失败");
                        }
                        rollBack();
                    } else if (msg.arg2 == 5) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            // Login expiry opens a dialog that can send the user back to the login
                            // screen.
                            reLoginDialog(msg.obj.toString());
                        } else {
                            reLoginDialog("当前用户登录已失效，请重新登录！");
                        }
                        rollBack();
                    }else {
                        ProjectUtil.showTextToast(Act_PostTweet.this, "数据请求失败");
                        Logger.i("lzrtest", "发布吐槽："+msg.obj.toString());
                        rollBack();
                    }
                    break;
                case 600:// 600网络超时
                    ProjectUtil.showTextToast(Act_PostTweet.this, getString(R.string.nettimeout));
                    rollBack();
                    break;
                case 700:// 700任务出错
                    ProjectUtil.showTextToast(Act_PostTweet.this, getString(R.string.taskerror));
                    rollBack();
                    break;
                default:
                    break;
            }
        }
    };
    
    //上传失败 将picPath还原并进行提示
    private void rollBack() {
        // Restores the failed slot's path so the next release press uploads it again; addresses
        // already uploaded stay in allPhotoUrl and are not uploaded twice.
        switch (temp) {
        case 0:
            picPath1 = picPathTemp;
            ProjectUtil.showTextToast(Act_PostTweet.this, "图片1上传失败");
            break;
        case 1:
            picPath2 = picPathTemp;
            ProjectUtil.showTextToast(Act_PostTweet.this, "图片2上传失败");
            break;
        case 2:
            picPath3 = picPathTemp;
            ProjectUtil.showTextToast(Act_PostTweet.this, "图片3上传失败");
            break;
        default:
            break;
        }
        promptCount++;
        if(promptCount>=3){
            ProjectUtil.showTextToast(Act_PostTweet.this, "当前网络环境不佳，请稍后再试！");
        }
        if(submitDialog.isShowing()){
            submitDialog.dismiss();
        }
        // Blocks posting until an upload succeeds again.
        isUpPic = false;
        release.setEnabled(true);
    }
    

    /**
     * @Description:发布吐槽结果回调
     */
    
    UiHandler releaseHandler = new UiHandler() {
        @SuppressLint("UseSparseArrays")
        @Override
        public void receiverMessage(Message msg) {
            // Every 500, 600 or 700 reply closes the dialog and re-enables release; only arg2 1
            // under 500 ends the activity with RESULT_OK.
            if (Act_PostTweet.this == null || Act_PostTweet.this.isFinishing()) {
                return;
            }
            Logger.e("lzyLog", "发布吐槽： " + msg.what + "---" + msg.arg1 + "---"
                    + msg.arg2 + "---\n" + msg.obj.toString());
            switch (msg.arg1) {
                case 500:
                    if (submitDialog.isShowing()) {
                        submitDialog.dismiss();
                    }
                    release.setEnabled(true);
                    if (msg.arg2 == 1) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        // The caller gets an empty intent with RESULT_OK.
                        finish();
                    } else if (msg.arg2 == 3) {
                        if (ProjectUtil.isContainChinese(msg.obj
                                .toString())) {
                            ProjectUtil.showTextToast(Act_PostTweet.this,
                                    msg.obj.toString());
                        } else {
                            ProjectUtil.showTextToast(Act_PostTweet.this,
                                    "数据请求失败");
                        }
                    } else if (msg.arg2 == 4) {
                        if(ProjectUtil.isContainChinese(msg.obj.toString()) ){
                            ProjectUtil.showTextToast(Act_PostTweet.this, msg.obj.toString());
                        }else{
                            ProjectUtil.showTextToast(Act_PostTweet.this, "数据请求失败");
                        }
                    } else if (msg.arg2 == 5) {
                        if (ProjectUtil.isContainChinese(msg.obj.toString())) {
                            reLoginDialog(msg.obj.toString());
                        } else {
                            reLoginDialog("当前用户登录已失效，请重新登录！");
                        }
                    }else {
                        ProjectUtil.showTextToast(Act_PostTweet.this, "数据请求失败");
                        Logger.i("lzrtest", "发布吐槽："+msg.obj.toString());
                    }
                    break;
                // After a failed post the images are already uploaded, so picPathN stay null and
                // the next press goes straight to posting with the kept addresses.
                case 600:
                    if (submitDialog.isShowing()) {
                        submitDialog.dismiss();
                    }
                    release.setEnabled(true);
                    ProjectUtil.showTextToast(Act_PostTweet.this, getString(R.string.nettimeout));
                    break;
                case 700:
                    if (submitDialog.isShowing()) {
                        submitDialog.dismiss();
                    }
                    release.setEnabled(true);
                    ProjectUtil.showTextToast(Act_PostTweet.this, getString(R.string.taskerror));
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * 发布吐槽方法
     * @param content
     */
    
    private void release(String content,String url){
        try {
            // Keeps the progress dialog visible while the post is in flight.
            if(!submitDialog.isShowing()){
                submitDialog.show();
            }
            HttpTask releaseTask = (HttpTask)TaskFactory.getInstance(Act_PostTweet.this).produceNetTask(37, releaseHandler);
            // photographs is omitted for text-only posts, while content is always sent and may be
            // empty when images exist.
            if(url != null && !url.isEmpty()){
                releaseTask.addParam("photographs",url);//url
            }
            Logger.i("lzyTest", "图片地址：========="+url);
            releaseTask.addParam("content", content);
            Logger.i("lzy", "发布内容：========="+content);
            releaseTask.setSingleTaskFlag(false);
            SortNetWork.addNetTask(releaseTask);
            
        } catch (Exception e) {
            // If building or queuing the task throws, only the dialog is closed here.
            if(submitDialog.isShowing()){
                submitDialog.dismiss();
            }
            e.printStackTrace();
        }
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the picker popup, then hides delete badges; only when neither applies
        // does it reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (photoPopup.isShowing()) {
                photoPopup.dismiss();
                return true;
            } else if (delType){
                delPic1.setVisibility(View.GONE);
                delPic2.setVisibility(View.GONE);
                delPic3.setVisibility(View.GONE);
                delType = false ;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    
    @Override
    protected void onDestroy() {
        // Deletes the shared camera file and recycles the three thumbnails, so the bitmaps must
        // not be drawn after this.
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }//删除临时照片
        if (photo1 != null) {
            photo1.recycle();
        }
        if(photo2 != null) {
            photo2.recycle();
        }
        if(photo3 != null) {
            photo3.recycle();
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes hide the soft keyboard on press.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onLongClick(View v) {
        // Only reached for filled slots, since empty ones are not long-clickable.
        switch (v.getId()) {
        case R.id.add_pic1:
            ProjectUtil.Animshake(relAddPic1);
            delPic1.setVisibility(View.VISIBLE);
            delType = true;
            break;
        case R.id.add_pic2:
            ProjectUtil.Animshake(relAddPic2);
            delPic2.setVisibility(View.VISIBLE);
            delType = true;
            break;
        case R.id.add_pic3:
            ProjectUtil.Animshake(relAddPic3);
            delPic3.setVisibility(View.VISIBLE);
            delType = true;
            break;

        default:
            break;
        }
        // Returning true consumes the press so the same gesture does not also fire onClick and
        // open the viewer.
        return true;
    }
    
    /**
     * 登入效验返回的message 弹出Diglog 进行重新登录
     * @param alert
     */
    private void reLoginDialog(String alert) {
        // Cancel only closes the dialog; the confirm button leads to a fresh login.
        final Dialog alertDialog = new Dialog(Act_PostTweet.this, R.style.dialog4style);
        View rootView = LayoutInflater.from(Act_PostTweet.this)
            .inflate(R.layout.dialog_hit, null);
        ((TextView) rootView.findViewById(R.id.tv_content))
            .setText(alert);
        ((Button) rootView.findViewById(R.id.cancel)).setVisibility(View.VISIBLE);
        ((Button) rootView.findViewById(R.id.cancel))
            .setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        rootView.findViewById(R.id.line).setVisibility(View.VISIBLE);
        ((Button) rootView.findViewById(R.id.sure)).setText("重新登陆");
        ((Button) rootView.findViewById(R.id.sure))
            .setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // Clears the saved login flag, calls the application's exit, finishes this
                    // screen and opens the login screen.
                    getSharedPreferences("spfconfig", MODE_PRIVATE).edit()
                            .putBoolean("islogin", false).apply();
                    ProjectApplaction.getInstance().exit();
                    finish();
                    Intent intent = new Intent(Act_PostTweet.this, Act_Login.class);
                    startActivity(intent);
                }
            });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(rootView);
        alertDialog.show();
    }
    
}
