/*
 * Tests the employer app's feedback posts against StubServer. It covers the paged list with likes
 * and a post's detail with likes, comments, replies to replies, a second page of replies and the
 * photo viewer. It also covers writing a post with a camera photo and a gallery photo, and the
 * refusal of empty text and of a failed upload. The test acts as camera and gallery: it reads the
 * intent the screen started, writes a real PNG where the app expects the file, and hands the
 * result back. Counts are checked both on screen and in the server's tables.
 */
package com.garlerel.employer;

import static com.garlerel.employer.MarketTest.clickRow;
import static com.garlerel.employer.MarketTest.idle;
import static com.garlerel.employer.MarketTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.employer.activity.Act_PostTweet;
import com.garlerel.employer.activity.Act_Tweet;
import com.garlerel.employer.activity.Act_TweetDetail;
import com.garlerel.employer.activity.ImagePagerActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

import stubserver.StubServer;

/** The feedback posts: the list (Act_Tweet), a post in full (Act_TweetDetail) and writing one (Act_PostTweet). */
public class FeedbackTest extends AppTest {

    /**
     * Logs in, opens the list and waits for its first rows, then idles once more before the tests
     * read child views.
     */
    private Act_Tweet openPosts() {
        login();
        Act_Tweet posts = start(Act_Tweet.class, null);
        waitFor("posts", () -> MarketTest.rows(posts.findViewById(R.id.tweetContent), R.id.content).size() > 0);
        idle(100);
        return posts;
    }

    @Test
    public void postsComePageByPageAndALikeCounts() {
        Act_Tweet posts = openPosts();
        ListView list = posts.findViewById(R.id.tweetContent);
        List<String> first = MarketTest.rows(list, R.id.content);
        // A full first page holds 20 posts.
        assertEquals(20, first.size());
        assertEquals("今天在商场做促销，雇主安排得很周到，工资当天就结了。", first.get(0));
        assertEquals("李同学 :同感，希望多一些这样的雇主。", ((TextView) list.getChildAt(1).findViewById(R.id.replyContent)
                .findViewById(R.id.content)).getText().toString());

        // scrolled so that the first post's row is the top child
        list.setSelection(1);
        idle(100);
        // A like raises the count to 6 both on screen and in the server's record of post 8022.
        list.getChildAt(0).findViewById(R.id.ll_hit).performClick();
        waitFor("like", () -> ((TextView) list.getChildAt(0).findViewById(R.id.approveNum)).getText().toString().equals("6"));
        assertEquals(6, post(8022).get("hit").getAsInt());

        // Tapping the footer loads page 2. The 22 rows match the 22 seeded posts: 20 on the first
        // page and 2 on the second.
        list.findViewById(R.id.xlistview_footer_content).performClick();
        idle(500);
        waitFor("page 2", () -> MarketTest.rows(list, R.id.content).size() == 22);
        assertEquals("周末的促销活动人太多了，中午连喝水的时间都没有。", MarketTest.rows(list, R.id.content).get(21));
    }

    @Test
    public void aPostInFullTakesLikesAndRepliesAndReturnsItsCounts() {
        Act_Tweet posts = openPosts();
        ListView list = posts.findViewById(R.id.tweetContent);
        clickRow(list, 1);
        Intent open = waitForStart(posts, Act_TweetDetail.class);
        Act_TweetDetail detail = start(Act_TweetDetail.class, open);
        ListView replies = detail.findViewById(R.id.tweet_detail_replyContent);
        // The detail shows the post's two seeded replies in their order.
        waitForRows(replies, R.id.content, "同感，希望多一些这样的雇主。", "我们也用这个平台结算，确实很快。");
        assertEquals("3", text(detail, R.id.tweet_detail_applyNum));

        click(detail, R.id.ll_hit);
        waitFor("like", () -> text(detail, R.id.tweet_detail_approveNum).equals("6"));
        // an empty comment is refused; a comment on the post, then one on a reply (to its writer)
        comment(detail, " ");
        waitForToast("请输入评论");
        comment(detail, "说得对");
        // A new comment appears at the top of the reply list.
        waitForRows(replies, R.id.content, "说得对", "同感，希望多一些这样的雇主。", "我们也用这个平台结算，确实很快。");
        // getView builds the row at adapter position 3 without laying it out. Clicking its content
        // makes the next comment a reply, stored with rootId 8101 and that reply's author.
        replies.getAdapter().getView(3, null, replies).findViewById(R.id.content).performClick();
        comment(detail, "欢迎再来");
        // The two new comments added to the 3 shown earlier bring the count to 5.
        waitFor("reply", () -> text(detail, R.id.tweet_detail_applyNum).equals("5"));
        JsonObject answer = last(server.db.getAsJsonArray("feedbackReplies"));
        assertEquals(8101, answer.get("rootId").getAsLong());
        assertEquals("新起点", answer.get("replyToAuthor").getAsString());

        // 查看更多 adds the second page of replies below the first
        for (int i = 0; i < 19; i++) {
            // Nineteen more replies to post 8022, each with no rootId.
            server.arr("feedbackReplies").add(StubServer.o("id", 9000 + i, "feedbackId", 8022, "rootId", null,
                    "workerId", 501, "replyToAuthor", null, "content", "第" + i + "条", "createDate", "2026-01-01 00:00:00"));
        }
        comment(detail, "再说一句");
        // The 3 rows shown earlier, the 19 added and this comment make 23 replies; the first page
        // shows 20 of them and the second page brings the other 3.
        waitFor("full page", () -> rows(replies) == 20);
        replies.findViewById(R.id.xlistview_footer_content).performClick();
        idle(500);
        waitFor("page 2", () -> rows(replies) == 23);

        // The second picture opens the viewer at index 1 of the post's two photos.
        click(detail, R.id.tweet_detial_pic2);
        Intent photos = waitForStart(detail, ImagePagerActivity.class);
        assertEquals(1, photos.getIntExtra("image_index", 0));
        assertEquals(2, photos.getStringArrayListExtra("image_urls").size());

        click(detail, R.id.img_back);
        // The detail's result is handed to the list by hand because the two screens were started
        // separately. The row then shows 6 likes and 6 comments.
        shadowOf(posts).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals("6", ((TextView) list.getChildAt(1).findViewById(R.id.approveNum)).getText().toString());
        assertEquals("6", ((TextView) list.getChildAt(1).findViewById(R.id.applyNum)).getText().toString());
    }

    @Test
    public void aPostWithACameraAndAGalleryPhotoJoinsTheList() throws Exception {
        Act_Tweet posts = openPosts();
        click(posts, R.id.postTweet);
        Intent write = waitForStart(posts, Act_PostTweet.class);
        Act_PostTweet screen = start(Act_PostTweet.class, write);
        type(screen, R.id.edt_tweet_content, "新发布的职位欢迎大家报名");

        takePhoto(screen, R.id.add_pic1);
        click(screen, R.id.add_pic2);
        popupButton(screen, R.id.btn_select_photo);
        // The gallery intent is only read, never run. The test makes the picked image itself by
        // inserting a MediaStore row and writing a PNG at the DATA path that row reports.
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        ContentValues inGallery = new ContentValues();
        inGallery.put(MediaStore.Images.Media.DISPLAY_NAME, "7.png");
        Uri picked = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inGallery);
        try (Cursor where = screen.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            where.moveToFirst();
            copyPicture(where.getString(0));
        }
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // a third photo, then the first deleted: the viewer opens at the tapped one of the two left
        takePhoto(screen, R.id.add_pic3);
        click(screen, R.id.del_pic1);
        click(screen, R.id.add_pic3);
        assertEquals(1, shadowOf(screen).getNextStartedActivity().getIntExtra("image_index", -1));

        click(screen, R.id.release);
        waitFor("posted", screen::isFinishing);
        JsonObject post = last(server.db.getAsJsonArray("feedbacks"));
        assertEquals("新发布的职位欢迎大家报名", post.get("content").getAsString());
        // Two photos remain after the delete, and each was uploaded to a path under /files/ on the
        // server.
        assertEquals(2, post.getAsJsonArray("photographs").size());
        for (JsonElement photo : post.getAsJsonArray("photographs")) {
            assertTrue(photo.getAsJsonObject().get("source").getAsString().startsWith("/files/"));
        }
        shadowOf(posts).receiveResult(write, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        PublishTest.comeBack(posts);
        idle(500);
        // The new post heads the list, and after the reload the list still shows a single page of
        // 20 rows.
        waitFor("new post", () -> MarketTest.rows(posts.findViewById(R.id.tweetContent), R.id.content).get(0)
                .equals("新发布的职位欢迎大家报名"));
        idle(500);
        assertEquals(20, rows(posts.findViewById(R.id.tweetContent)));
    }

    @Test
    public void anEmptyPostAndAFailedUploadPostNothing() throws Exception {
        login();
        Act_PostTweet screen = start(Act_PostTweet.class, null);
        click(screen, R.id.release);
        waitForToast("请填写发布内容");
        // text of spaces goes to the server, which refuses it; the post can be corrected and sent
        ShadowToast.reset();
        type(screen, R.id.edt_tweet_content, "   ");
        click(screen, R.id.release);
        waitForToast("请填写发布内容");
        // The button is enabled again after the refusal, so a corrected post can still be sent.
        assertTrue(screen.findViewById(R.id.release).isEnabled());
        // The text is emptied, so the next send depends only on the photo.
        type(screen, R.id.edt_tweet_content, "");

        takePhoto(screen, R.id.add_pic1);
        // the session has expired on the server: the upload is refused, the post can be sent again
        server.reset();
        click(screen, R.id.release);
        waitForToast("图片1上传失败");
        assertTrue(screen.findViewById(R.id.release).isEnabled());
        // Still only the 22 seeded posts: neither the spaces-only text nor the failed upload added
        // a post.
        assertEquals(22, server.db.getAsJsonArray("feedbacks").size());
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject post(long id) {
        return StubServer.byId(server.db.getAsJsonArray("feedbacks"), id);
    }

    private static JsonObject last(com.google.gson.JsonArray array) {
        // The newest row is the last element; an empty array makes this throw.
        return array.get(array.size() - 1).getAsJsonObject();
    }

    private static void comment(Act_TweetDetail detail, String text) {
        detail.findViewById(R.id.et_comment).requestFocus();
        type(detail, R.id.et_comment, text);
        click(detail, R.id.btn_submit);
    }

    /** A photo from the camera into the slot: the camera writes a small real picture where it is told to. */
    private static void takePhoto(Act_PostTweet screen, int slot) throws Exception {
        click(screen, slot);
        popupButton(screen, R.id.btn_make_photo);
        Intent camera = shadowOf(screen).getNextStartedActivity();
        // The picture is written at the path of the EXTRA_OUTPUT uri the app gave the camera. An
        // OK result with no data is then returned, as a camera that writes to EXTRA_OUTPUT does.
        copyPicture(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    private static void popupButton(Activity screen, int id) {
        // The photo choice is offered in a popup window, found as the latest one through the
        // application shadow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** A small real picture: the app's own placeholder PNG. */
    private static final Path PICTURE = Path.of("src/main/res/drawable/ic_tx.png");

    private static void copyPicture(String path) throws Exception {
        // Parent folders are created first because the app's target folder may not exist yet; an
        // existing file is overwritten.
        new File(path).getParentFile().mkdirs();
        Files.copy(PICTURE, Path.of(path), StandardCopyOption.REPLACE_EXISTING);
    }
}
