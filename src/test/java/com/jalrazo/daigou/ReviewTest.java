/*
 * Checks the customer's review flows in Robolectric. The seeded customer signs in and opens
 * finished orders to publish or append reviews, or opens a goods' detail and its review page. The
 * tests then compare what the screens show with the traderates and trades records in the server's
 * State. Media.install in setUp and Media.reset in tearDown bracket each test for the gallery and
 * camera helpers. Several helpers find rows in RecyclerViews, which hold views only for laid-out
 * positions, so they lay out or scroll first.
 */
package com.jalrazo.daigou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrazo.daigou.MediaPickTest.Media;
import com.jalrazo.daigou.activity.AppendEvaluationActivity;
import com.jalrazo.daigou.activity.Camera2Activity;
import com.jalrazo.daigou.activity.CommodityDetailsActivity;
import com.jalrazo.daigou.activity.CutTimeActivity;
import com.jalrazo.daigou.activity.OrderActivity;
import com.jalrazo.daigou.activity.PublishEvaluationActivity;
import com.jalrazo.daigou.activity.VideoPlayerActivity;
import com.jalrazo.daigou.bean.OrderBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.State;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reviews: a finished order reviewed from the order list (stars, text, a picture from the gallery and a
 * picked video, uploaded, then posted), its follow-up review, and a goods' review list (8 a page, likes).
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    /** Seed orders of the customer: finished and not reviewed / finished and reviewed (stubs/server/seed.json). */
    private static final long TO_REVIEW = 202604020001L;
    private static final long REVIEWED = 202603200001L;

    @Before
    public void setUp() {
        Media.install();
    }

    @After
    public void tearDown() {
        AppHost.finishAll();
        Media.reset();
    }

    @Test
    public void finishedOrderIsReviewedWithStarsTextPictureAndVideo() throws Exception {
        // A picture file and a video file are made for the gallery to offer. The video's bytes are
        // later compared with the upload by length.
        File picture = Media.picture("review_pic.jpg");
        File video = Media.video("review_clip.mp4", 8);
        Activity main = AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);
        Activity orders = finishedOrders(main);
        // The review button of the not-yet-reviewed order starts the publish screen. It has one
        // row per goods line, and this order has 2 lines.
        AppHost.click(operateButton(orders, TO_REVIEW, "评价"));
        Activity publish = AppHost.launch(AppHost.waitForStart(2000));
        assertEquals(PublishEvaluationActivity.class, publish.getClass());
        RecyclerView rows = publish.findViewById(R.id.rv_publish_evaluation);
        assertEquals(2, rows.getAdapter().getItemCount());

        // row 1: the add tile opens the camera screen, whose album picks a picture and a video
        AppHost.click(addTile(rows, 0));
        Intent cameraIntent = AppHost.waitForStart(2000);
        assertEquals(Camera2Activity.class.getName(), cameraIntent.getComponent().getClassName());
        assertEquals(5, cameraIntent.getIntExtra("availableCount", 0));
        Activity camera = AppHost.launch(cameraIntent);
        Activity select = Media.openGallery(camera);
        // The picture is picked, then the video grid is opened and a video picked, and next leads
        // to the trimming screen. Its own next ends it, and the camera screen finishes along with
        // it.
        Media.clickItem(Media.grid(select), 0);
        AppHost.click(select, R.id.ll_select_video);
        Media.clickItem(Media.videoGrid(select), 0);
        AppHost.click(select, R.id.tv_select_next);
        Activity cut = AppHost.launch(AppHost.waitForStart(2000));
        assertEquals(CutTimeActivity.class, cut.getClass());
        AppHost.click(cut, R.id.tv_select_next);
        // The trim runs asynchronously, so up to 10 s is allowed for the screen to finish.
        AppHost.waitFor(() -> cut.isFinishing(), 10000);
        assertTrue(camera.isFinishing());

        // the row now shows the picture, the video and an add tile for pictures only
        Media.layout(rows);
        RecyclerView tiles = row(rows, 0).findViewById(R.id.rv_publish_evaluation_pic);
        // Three tiles: the picture, the video and the add tile, whose label shows that only
        // pictures can be added now.
        assertEquals(3, tiles.getAdapter().getItemCount());
        assertTrue(AppHost.texts(tiles).contains("照片"));

        EditText text = row(rows, 0).findViewById(R.id.et_publish_evaluation);
        text.setText("面霜很好用，保湿");
        // tapStar with 4 gives a score whose description reads 好.
        tapStar(row(rows, 0).findViewById(R.id.rating_bar_publish_evaluation), 4);
        assertEquals("好", ((TextView) row(rows, 0).findViewById(R.id.tv_publish_goods_score_desc)).getText().toString());
        // row 2 gets a picture too: its row is bound again, row 1 keeps its text
        AppHost.click(addTile(rows, 1));
        Activity select2 = Media.openGallery(AppHost.launch(AppHost.waitForStart(2000)));
        Media.clickItem(Media.grid(select2), 0);
        AppHost.click(select2, R.id.tv_select_next);
        Media.layout(rows);
        AppHost.click(row(rows, 1).findViewById(R.id.cb_publish_evaluation));

        // Publishing uploads the media and then posts. Success is shown as a dialog, so the wait
        // polls successDialog, and the assertion message carries the latest toast in case no
        // dialog appears.
        AppHost.click(publish, R.id.tv_publish);
        AppHost.waitFor(() -> successDialog("评价成功") != null, 8000);
        Dialog done = successDialog("评价成功");
        assertNotNull("no success dialog; toast " + ShadowToast.getTextOfLatestToast(), done);

        State st = StandInServer.get().state();
        // Each goods line gets its own review, keyed by order id: trade id times 100, plus the
        // line number.
        JsonObject first = st.find("traderates", "order_id", TO_REVIEW * 100 + 1);
        JsonObject second = st.find("traderates", "order_id", TO_REVIEW * 100 + 2);
        assertEquals("面霜很好用，保湿", comment(first, "content"));
        assertEquals(4, first.get("score").getAsInt());
        assertFalse(first.get("is_anonymous").getAsBoolean());
        // The stored URLs carry the server's host. Stripping that prefix leaves the path under
        // which State.image holds the uploaded bytes. The video upload must match the source
        // file's length exactly.
        String picUrl = comment(first, "imgs");
        String videoUrl = comment(first, "videos");
        assertTrue(picUrl, picUrl.startsWith("http://203.0.113.1:18080/upload/avatar/"));
        assertNotNull(st.image(picUrl.substring("http://203.0.113.1:18080".length())));
        byte[] uploadedVideo = st.image(videoUrl.substring("http://203.0.113.1:18080".length()));
        assertEquals(video.length(), uploadedVideo.length);
        // the first row without text gets the code's default text; the anonymous box was ticked
        assertEquals("此用户未填写评价内容。", comment(second, "content"));
        assertEquals(5, second.get("score").getAsInt());
        assertTrue(second.get("is_anonymous").getAsBoolean());
        // Posting marks the trade as commented, and the chosen picture file is left on the device.
        assertTrue(st.find("trades", "trade_id", TO_REVIEW).get("commented").getAsBoolean());
        assertTrue(picture.exists());

        // 确定 closes the screen; the order list reloads and offers the follow-up review
        AppHost.click(done.findViewById(R.id.btn_continue));
        // The continue button closes the screen. The list then reloads asynchronously, so the
        // follow-up button is waited for, and the plain review button must be gone.
        assertTrue(publish.isFinishing());
        AppHost.waitFor(() -> findOperate(orders, TO_REVIEW, "追加评价") != null, 5000);
        assertNull(findOperate(orders, TO_REVIEW, "评价"));
    }

    @Test
    public void followUpReviewNeedsTextAndIsAdded() {
        Activity main = AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);
        Activity orders = finishedOrders(main);
        AppHost.click(operateButton(orders, REVIEWED, "追加评价"));
        Activity append = AppHost.launch(AppHost.waitForStart(2000));
        assertEquals(AppendEvaluationActivity.class, append.getClass());
        assertTrue(AppHost.texts(append).contains("发表追评"));
        RecyclerView rows = append.findViewById(R.id.rv_publish_evaluation);
        AppHost.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, 3000);

        // Publishing with the text empty is refused at once with a toast, so it is checked without
        // waiting.
        AppHost.click(append, R.id.tv_publish);
        assertEquals("请填写追评", ShadowToast.getTextOfLatestToast());

        Media.layout(rows);
        EditText text = row(rows, 0).findViewById(R.id.et_publish_evaluation);
        text.setText("背了一个月，依旧很新");
        AppHost.click(append, R.id.tv_publish);
        AppHost.waitFor(() -> successDialog("追评成功") != null, 5000);
        assertNotNull(successDialog("追评成功"));

        JsonObject rate = StandInServer.get().state().find("traderates", "order_id", REVIEWED * 100 + 1);
        // The follow-up is stored under append_comment, and the first review's content is left as
        // it was.
        assertEquals("背了一个月，依旧很新", rate.getAsJsonObject("append_comment").get("content").getAsString());
        assertEquals("包很正，做工好，物流也快。", comment(rate, "content"));

        // the goods' review list shows the follow-up under the review
        Activity details = AppHost.launch(CommodityDetailsActivity.class, new Intent().putExtra("item_id", "5003"));
        ViewPager pager = details.findViewById(R.id.viewPager_details);
        pager.setCurrentItem(2);
        Media.layout(pager);
        RecyclerView list = reviewList(pager);
        AppHost.waitFor(() -> list.getAdapter() != null && reviewCount(list) > 0, 5000);
        Media.layout(list);
        View top = row(list, 0);
        assertEquals("包很正，做工好，物流也快。", text(top, R.id.tv_goods_comment_content));
        assertEquals("背了一个月，依旧很新", text(top, R.id.tv_goods_comment_append_content));
        // The label counts whole days from the follow-up's seeded day to today, so the expected
        // text is worked out at run time.
        long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse("2026-03-26"), java.time.LocalDate.now());
        assertEquals("用户" + days + "天后追评", text(top, R.id.tv_goods_comment_append_time));
    }

    @Test
    public void goodsReviewsPageByEightAndTakeLikes() {
        int itemId = 5004;
        State st = AppHost.server().state();
        // Ten extra reviews on item 5004: one page of 8, plus 2 on the next page.
        List<Integer> ids = addReviews(st, itemId, 10);
        Activity main = AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);

        Activity details = AppHost.launch(CommodityDetailsActivity.class, new Intent().putExtra("item_id", "" + itemId));
        ViewPager pager = details.findViewById(R.id.viewPager_details);
        pager.setCurrentItem(2);
        Media.layout(pager);
        RecyclerView list = reviewList(pager);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 8, 5000);
        // Only review rows are counted, so the load-more row doesn't raise the count above 8.
        assertEquals(8, reviewCount(list));

        // the newest first: the last one added
        View top = row(list, 0);
        assertEquals("第10条评价", text(top, R.id.tv_goods_comment_content));
        // With no likes, the count view shows the word 点赞 instead of 0.
        assertEquals("点赞", text(top, R.id.tv_goods_comment_goods_like_count));

        // scrolling to the end loads page 2 (the last two), then no more
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Media.layout(list);
        AppHost.waitFor(() -> reviewCount(list) == 10, 5000);
        assertEquals(10, reviewCount(list));

        // like, then take it back
        list.scrollToPosition(0);
        Media.layout(list);
        // The top row is the newest review, whose id is last in ids. The like is stored on it with
        // the signed-in customer's id, 10002.
        AppHost.click(row(list, 0).findViewById(R.id.ll_evaluation_like));
        AppHost.waitFor(() -> "1".equals(text(row(list, 0), R.id.tv_goods_comment_goods_like_count)), 3000);
        // likes is fetched before the unlike below, so the final size check relies on the server
        // changing this same array.
        JsonArray likes = st.find("traderates", "id", ids.get(ids.size() - 1)).getAsJsonArray("likes");
        assertEquals(1, likes.size());
        assertEquals(10002, likes.get(0).getAsInt());
        // opened again, the list still shows the like as the signed-in user's, and a tap takes it back
        Activity again = AppHost.launch(CommodityDetailsActivity.class, new Intent().putExtra("item_id", "" + itemId));
        ViewPager pagerAgain = again.findViewById(R.id.viewPager_details);
        pagerAgain.setCurrentItem(2);
        Media.layout(pagerAgain);
        RecyclerView listAgain = reviewList(pagerAgain);
        // A fresh detail screen loads page 1 again and shows the like count 1. Tapping again
        // removes the like, and the label turns back into 点赞.
        AppHost.waitFor(() -> listAgain.getAdapter() != null && reviewCount(listAgain) == 8, 5000);
        Media.layout(listAgain);
        assertEquals("1", text(row(listAgain, 0), R.id.tv_goods_comment_goods_like_count));
        AppHost.click(row(listAgain, 0).findViewById(R.id.ll_evaluation_like));
        AppHost.waitFor(() -> "点赞".equals(text(row(listAgain, 0), R.id.tv_goods_comment_goods_like_count)), 3000);
        assertEquals(0, likes.size());

        // a review's video opens the player on its URL
        RecyclerView media = row(list, 0).findViewById(R.id.rv_goods_comment_pic);
        Media.layout(media);
        assertEquals(2, media.getAdapter().getItemCount());
        AppHost.click(media.findViewHolderForAdapterPosition(1).itemView);
        Intent play = AppHost.waitForStart(2000);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        Activity player = AppHost.launch(play);
        // The player gives its VideoView the url from the intent, which the Robolectric shadow
        // records as the video path.
        assertEquals(play.getStringExtra("url"), shadowOf((android.widget.VideoView) player.findViewById(R.id.vv_player)).getVideoPath());
        AppHost.click(player, R.id.rl_pic_view_finish);
        assertTrue(player.isFinishing());

        // goods nobody reviewed show the empty view
        Activity none = AppHost.launch(CommodityDetailsActivity.class, new Intent().putExtra("item_id", "5006"));
        ViewPager pager2 = none.findViewById(R.id.viewPager_details);
        pager2.setCurrentItem(2);
        Media.layout(pager2);
        AppHost.waitFor(() -> AppHost.texts(reviewList(pager2)).contains("暂无评价"), 5000);
        assertTrue(AppHost.texts(reviewList(pager2)).contains("暂无评价"));
    }

    @Test
    public void publishRules() {
        State st = AppHost.server().state();
        // A fresh finished trade keeps this test away from the seeded orders that the other tests
        // review.
        long tradeId = newFinishedTrade(st);
        File picture = Media.picture("rules_pic.jpg");
        AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);
        // The screen is launched with the trade as the order list would pass it, built by
        // listTrade.
        Activity publish = AppHost.launch(PublishEvaluationActivity.class,
                new Intent().putExtra("trade", listTrade(tradeId)).putExtra("isFormList", true));
        RecyclerView rows = publish.findViewById(R.id.rv_publish_evaluation);

        // a picture taken: the camera screen is then offered the 4 pictures left
        AppHost.click(addTile(rows, 0));
        Activity camera = AppHost.launch(AppHost.waitForStart(2000));
        Activity select = Media.openGallery(camera);
        Media.clickItem(Media.grid(select), 0);
        AppHost.click(select, R.id.tv_select_next);
        Media.layout(rows);
        AppHost.click(addTile(rows, 0));
        Intent again = AppHost.waitForStart(2000);
        // With one picture chosen, the camera screen is offered 5 − 1 = 4 more. The features extra
        // is checked against a fixed value.
        assertEquals(4, again.getIntExtra("availableCount", 0));
        assertEquals(259, again.getIntExtra("features", 0));

        // the picture is gone from the device when publishing: refused, nothing posted
        assertTrue(picture.delete());
        AppHost.click(publish, R.id.tv_publish);
        AppHost.settle(500);
        assertEquals("照片不存在", ShadowToast.getTextOfLatestToast());
        assertNull(st.find("traderates", "trade_id", tradeId));
        assertFalse(st.find("trades", "trade_id", tradeId).get("commented").getAsBoolean());
    }

    // ---- helpers ----

    /** 我的 → 全部订单 → 交易成功: the customer's finished orders. */
    private static Activity finishedOrders(Activity main) {
        // ll_my switches the main screen to the user tab. settle lets it show before its
        // all-orders entry is clicked.
        AppHost.click(main, R.id.ll_my);
        AppHost.settle(300);
        AppHost.click(main, R.id.fl_user_all_orders);
        Activity orders = AppHost.launch(AppHost.waitForStart(2000));
        assertEquals(OrderActivity.class, orders.getClass());
        // the all tab's answer first, then the finished orders' one
        SwipeRefreshLayout refresh = orders.findViewById(R.id.srl_order);
        AppHost.waitFor(() -> !refresh.isRefreshing(), 5000);
        AppHost.click(orders, R.id.rl_order_success);
        // Also waiting for the TO_REVIEW card makes sure the finished tab's answer is on screen
        // before callers search the list.
        AppHost.waitFor(() -> !refresh.isRefreshing() && findOperate(orders, TO_REVIEW, null) != null, 5000);
        return orders;
    }

    private static View operateButton(Activity orders, long tradeId, String label) {
        // Fails with the screen's texts, so a missing button shows what was there instead.
        View v = findOperate(orders, tradeId, label);
        assertNotNull("no " + label + " on order " + tradeId + ": " + AppHost.texts(orders), v);
        return v;
    }

    /** The operate button with this label on the order's card (any card view when label is null). */
    private static View findOperate(Activity orders, long tradeId, String label) {
        // Returns null rather than failing, so it can be polled inside waitFor.
        RecyclerView list = orders.findViewById(R.id.rv_order_list);
        if (list.getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and laid out, because RecyclerView holds view holders
            // only for laid-out rows. A position still without one is skipped.
            list.scrollToPosition(i);
            Media.layout(list);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h == null) {
                continue;
            }
            TextView id = h.itemView.findViewById(R.id.tv_order_id);
            // Cards are matched by their order-number text followed by the trade id. The first
            // match ends the search and returns whatever Media.find gives for the label in its
            // operate bar.
            if (id != null && ("订单编号：" + tradeId).equals(id.getText().toString())) {
                if (label == null) {
                    return h.itemView;
                }
                View ops = h.itemView.findViewById(R.id.ll_order_operate);
                return Media.find(ops, label);
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        // Only laid-out rows have a holder, so callers lay out the list first. A missing row fails
        // with its position.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h.itemView;
    }

    /** The add tile (last cell) of a review row's picture grid. */
    private static View addTile(RecyclerView rows, int position) {
        // The row list and then the nested picture grid are laid out, and the last cell of the
        // grid, at item count − 1, is the add tile.
        Media.layout(rows);
        RecyclerView tiles = row(rows, position).findViewById(R.id.rv_publish_evaluation_pic);
        Media.layout(tiles);
        View tile = row(tiles, tiles.getAdapter().getItemCount() - 1).findViewById(R.id.ll_publish_goods_add_pic);
        assertNotNull(tile);
        return tile;
    }

    private static void tapStar(View bar, int star) {
        // Aims at the middle of the given star, taking the bar as five equal slots. For star 4 on
        // a 500 px bar, x = 500 × 3.5 / 5 = 350. A down event and an up event 50 ms later at y 5
        // make the tap, and idle() lets the listener run.
        float x = bar.getWidth() * (star - 0.5f) / 5f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5, 0);
        bar.dispatchTouchEvent(down);
        bar.dispatchTouchEvent(up);
        AppHost.idle();
    }

    private static Dialog successDialog(String msg) {
        // Returns null unless the latest dialog is showing and its message equals msg, so it can
        // be polled in waitFor.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return null;
        }
        TextView tv = d.findViewById(R.id.tv_success_msg);
        return tv != null && msg.equals(tv.getText().toString()) ? d : null;
    }

    private static String comment(JsonObject rate, String field) {
        // Reads one field of the review's nested comment object as a string.
        return rate.getAsJsonObject("comment").get(field).getAsString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static RecyclerView reviewList(ViewPager pager) {
        // Searches the pager's created page views for the review list. Pages exist only after the
        // pager is laid out; otherwise this fails.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View rv = pager.getChildAt(i).findViewById(R.id.rv_goods_evaluation);
            if (rv != null) {
                return (RecyclerView) rv;
            }
        }
        throw new AssertionError("no review page");
    }

    /** Rows that are reviews (not the load-more, header, footer or empty row, whose view types are 0x10000xxx). */
    private static int reviewCount(RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // For example, ten reviews plus a load-more row give 11 items but a count of 10.
            if (list.getAdapter().getItemViewType(i) < 0x10000000) {
                n++;
            }
        }
        return n;
    }

    /** Reviews of other buyers on the goods, the last one with a picture and a video; their ids, oldest first. */
    private static List<Integer> addReviews(State st, int itemId, int count) {
        List<Integer> ids = new ArrayList<>();
        synchronized (st) {
            for (int i = 1; i <= count; i++) {
                JsonObject r = new JsonObject();
                // Ids come from nextId with base 1 and are collected in adding order, so the last
                // id is the newest review.
                int id = st.nextId("traderates", "id", 1);
                r.addProperty("id", id);
                r.addProperty("trade_id", 202601010000L + i);
                r.addProperty("order_id", (202601010000L + i) * 100 + 1);
                r.addProperty("item_id", itemId);
                r.addProperty("sku_id", 50041);
                // uid alternates: even i gets 10001 and odd i gets 10004, neither of them the
                // signed-in customer 10002.
                r.addProperty("uid", i % 2 == 0 ? 10001 : 10004);
                r.addProperty("title", "气垫跑步鞋");
                r.addProperty("properties", "颜色:白色;尺码:40");
                // score = 1 + i % 5, which cycles 2, 3, 4, 5, 1 for i = 1 to 5 and again for 6 to
                // 10.
                r.addProperty("score", 1 + i % 5);
                r.addProperty("is_anonymous", false);
                JsonObject c = new JsonObject();
                c.addProperty("content", "第" + i + "条评价");
                // Only the last review (i == count) gets a picture and a video. The others have
                // empty strings.
                c.addProperty("imgs", i == count ? "http://203.0.113.1:18080/img/r_a.png" : "");
                c.addProperty("videos", i == count ? "http://203.0.113.1:18080/upload/avatar/run.mp4" : "");
                r.add("comment", c);
                // create_time rises with i, so the last review added sorts as the newest. %02d
                // keeps the day at two digits so the strings compare in order.
                r.addProperty("create_time", String.format("2026-02-%02d 10:00:00", i));
                r.add("likes", new JsonArray());
                st.table("traderates").add(r);
                ids.add(id);
            }
        }
        return ids;
    }

    /** A new finished, not yet reviewed order of the customer with one goods line; its id. */
    private static long newFinishedTrade(State st) {
        synchronized (st) {
            // The seeded to-review order is copied by reparsing its JSON, so changes to the copy
            // leave the seed untouched.
            JsonObject seed = st.find("trades", "trade_id", TO_REVIEW);
            JsonObject t = new JsonParser().parse(seed.toString()).getAsJsonObject();
            // The id is 202605000000 plus nextId's value modulo 100000. For example, 123456 gives
            // 202605023456; the modulo keeps the added part within five digits.
            long id = 202605000000L + st.nextId("trades", "trade_id", 1) % 100000;
            t.addProperty("trade_id", id);
            t.addProperty("commented", false);
            // Only the first goods line is kept, with order id = trade id × 100 + 1.
            JsonArray items = new JsonArray();
            JsonObject line = t.getAsJsonArray("items").get(0).getAsJsonObject();
            line.addProperty("order_id", id * 100 + 1);
            items.add(line);
            t.add("items", items);
            st.table("trades").add(t);
            return id;
        }
    }

    /** The order as the order list hands it to the review screen. */
    private static OrderBean.DataBean.TradesBean listTrade(long tradeId) {
        JsonObject t = StandInServer.get().state().find("trades", "trade_id", tradeId);
        // Builds JSON in the shape the order list's bean expects and lets Gson map it, so the
        // review screen gets the same kind of object the list passes.
        JsonObject o = new JsonObject();
        o.addProperty("trade_id", tradeId);
        o.addProperty("status", "交易成功");
        JsonArray orders = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("items")) {
            // Each line is deep-copied, so adding refund_status and removing trade_model change
            // only the copy, not the stored trade.
            JsonObject line = e.getAsJsonObject().deepCopy();
            JsonObject refund = new JsonObject();
            refund.addProperty("key", "no_refund");
            refund.addProperty("value", "无退款");
            line.add("refund_status", refund);
            line.remove("trade_model");
            orders.add(line);
        }
        o.add("orders", orders);
        return new Gson().fromJson(o, OrderBean.DataBean.TradesBean.class);
    }
}
