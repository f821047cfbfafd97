/*
 * Drives the app's refund screens in Robolectric against the shared server State. Each test
 * creates a buyer and orders with the OrdersTest helpers, and seeds or edits JSON records while
 * holding a lock on that State. It then clicks through the order detail, the refund forms, the
 * refund list, the refund detail, the return-goods screen and the logistics screen. After each
 * action it checks both the widgets and the stored refund and trade records. Results from screens
 * started for a result are handed back by hand with receiveResult.
 */
package com.jalrazo.daigou;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrazo.daigou.activity.ApplyRefund2Activity;
import com.jalrazo.daigou.activity.ApplyRefundActivity;
import com.jalrazo.daigou.activity.LogisticsActivity;
import com.jalrazo.daigou.activity.OrderActivity;
import com.jalrazo.daigou.activity.OrderDetailActivity;
import com.jalrazo.daigou.activity.RefundDetailActivity;
import com.jalrazo.daigou.activity.RefundOrderActivity;
import com.jalrazo.daigou.activity.RefundRecordActivity;
import com.jalrazo.daigou.activity.ReturnGoodsActivity;
import com.jalrazo.daigou.activity.SelectRefundTypeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import server.Images;
import server.State;

import static com.jalrazo.daigou.OrdersTest.addTrade;
import static com.jalrazo.daigou.OrdersTest.button;
import static com.jalrazo.daigou.OrdersTest.confirmDialog;
import static com.jalrazo.daigou.OrdersTest.field;
import static com.jalrazo.daigou.OrdersTest.follow;
import static com.jalrazo.daigou.OrdersTest.newBuyer;
import static com.jalrazo.daigou.OrdersTest.now;
import static com.jalrazo.daigou.OrdersTest.open;
import static com.jalrazo.daigou.OrdersTest.pick;
import static com.jalrazo.daigou.OrdersTest.row;
import static com.jalrazo.daigou.OrdersTest.rows;
import static com.jalrazo.daigou.OrdersTest.ship;
import static com.jalrazo.daigou.OrdersTest.state;
import static com.jalrazo.daigou.OrdersTest.text;
import static com.jalrazo.daigou.OrdersTest.toast;
import static com.jalrazo.daigou.OrdersTest.userTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Refunds and returns (JOBS.md section 13), from the start: asking from the order detail (money only
 * before shipping, the type chosen after), with pictures; the refund list, the detail, sending the goods
 * back, the history; changing and withdrawing a request. Each test makes its own customer and orders.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundsTest {

    /**
     * Runs after each test so that screens still open from one test can't answer the waits or
     * clicks of the next.
     */
    @After
    public void tearDown() {
        AppHost.finishAll();
    }

    /**
     * Looks up a stored refund by refund_id while holding the State lock, so the read doesn't
     * interleave with state access made for the app's requests.
     */
    static JsonObject refund(Object id) {
        State st = state();
        synchronized (st) {
            return st.find("refunds", "refund_id", id);
        }
    }

    /**
     * Returns the first goods line of a trade. The trade object is held in the shared state, so
     * the read takes the same lock as other state access.
     */
    static JsonObject line(JsonObject trade) {
        synchronized (state()) {
            return trade.getAsJsonArray("items").get(0).getAsJsonObject();
        }
    }

    /** The customer's order list on a tab, then the detail of its first order. */
    static OrderDetailActivity detailFromUserTab(JsonObject buyer, int entry) {
        // userTab opens the buyer's user tab. entry is the id of the tab shortcut whose order list
        // is opened, such as the wait-to-send one.
        Activity main = userTab(buyer);
        OrderActivity orders = open(main, entry);
        RecyclerView rv = orders.findViewById(R.id.rv_order_list);
        // Each test makes a fresh buyer, so the list must settle at exactly one order. The 5 s
        // wait covers the asynchronous load.
        assertTrue(AppHost.waitFor(() -> rows(rv) == 1, 5000));
        // Tapping the goods container of that single row opens its order detail, which fills its
        // own goods container later. Waiting for exactly one child there means the line's buttons
        // exist before callers look for them.
        OrderDetailActivity detail = open(row(rv, 0).findViewById(R.id.ll_order_goods_container));
        assertTrue(AppHost.waitFor(() -> detail.findViewById(R.id.ll_confirm_order_goods_container) != null
                && ((LinearLayout) detail.findViewById(R.id.ll_confirm_order_goods_container)).getChildCount() == 1, 5000));
        return detail;
    }

    /** Picks a photo from the "gallery" (a PNG file the test writes) in the refund form. */
    static void pickPhoto(ApplyRefund2Activity apply) throws IOException {
        // The add-picture tap starts the gallery for a result. The started intent is captured so
        // the reply can be delivered against it. AppHost.nextStarted() is called for the same
        // start, so a later waitForStart is left for the screen opened after submitting.
        AppHost.click(apply, R.id.iv_apply_refund_add_pic);
        Intent gallery = shadowOf(apply).getNextStartedActivityForResult().intent;
        AppHost.nextStarted();
        // nanoTime in the name gives each pick its own file in the cache dir, so a second pick
        // doesn't overwrite the first.
        File file = new File(apply.getCacheDir(), "refund_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Images.solidPng(64, 64, 200, 30, 30));
        }
        // The gallery's reply is delivered by hand as RESULT_OK with the file's Uri as data, and
        // idle() lets the form process it before the caller goes on.
        shadowOf(apply).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppHost.idle();
    }

    @Test
    public void refundBeforeShippingFromOrderDetailWithPicture() throws IOException {
        // The trade still waits to be shipped, so only money can be asked back. The figures are
        // set under the lock so the form reads a payment of 1144.64, made up of post fee 10 and
        // tax 94.64.
        JsonObject buyer = newBuyer("退款甲");
        JsonObject trade = addTrade(buyer, "WAIT_SELLER_SEND_GOODS", now(-60000), new int[]{5001, 50011, 2});
        synchronized (state()) {
            trade.addProperty("post_fee", 10.0);
            trade.addProperty("tax_fee", 94.64);
            trade.addProperty("payment", 1144.64);
            line(trade).addProperty("tax_fee", 94.64);
        }
        OrderDetailActivity detail = detailFromUserTab(buyer, R.id.fl_user_wait_send);
        assertEquals("待发货", text(detail, R.id.tv_order_status));
        // Before shipping, the refund button goes straight to the form, and the type row stays
        // hidden.
        ApplyRefund2Activity apply = open(button(detail.findViewById(R.id.ll_confirm_order_goods_container), "申请退款"));
        // The money line is filled after the form's own load. The maximum shown is the whole
        // payment, and the amount field starts at that maximum.
        assertTrue(AppHost.waitFor(() -> text(apply, R.id.tv_apply_refund_money_info).length() > 0, 5000));
        assertEquals("最多¥1144.64, 含发货邮费¥10, 税费¥94.64", text(apply, R.id.tv_apply_refund_money_info));
        assertEquals("1144.64", text(apply, R.id.et_apply_refund_money));
        assertEquals(View.GONE, apply.findViewById(R.id.ll_select_refund_type).getVisibility());

        // the form's own checks
        AppHost.click(apply, R.id.btn_apply_refund_submit);
        // With nothing chosen, the first submit is stopped by the missing reason.
        assertTrue(toast("请选择退款原因", 1000));
        AppHost.click(apply, R.id.ll_select_refund_reason);
        pick(2);
        assertEquals("缺货", text(apply, R.id.tv_apply_refund_reason));
        // Typing 3 for a line of 2 pieces is caught while typing: the toast appears and the field
        // is put back to the maximum, 2.
        AppHost.type(apply, R.id.et_apply_refund_count, "3");
        assertTrue(toast("最多可退2件", 1000));
        assertEquals("2", text(apply, R.id.et_apply_refund_count));
        AppHost.type(apply, R.id.et_apply_refund_count, "0");
        AppHost.click(apply, R.id.btn_apply_refund_submit);
        assertTrue(toast("退款数量必须大于0", 1000));
        // With one of the two pieces, the amount follows the count: 1144.64 / 2 = 572.32.
        AppHost.type(apply, R.id.et_apply_refund_count, "1");
        assertEquals("572.32", text(apply, R.id.et_apply_refund_money));
        AppHost.type(apply, R.id.et_apply_refund_money, "600");
        AppHost.click(apply, R.id.btn_apply_refund_submit);
        assertTrue(toast("退款金额不能超过1144.64", 1000));

        // A valid request: amount 500, a description and one picture, whose count label then reads
        // 1.
        AppHost.type(apply, R.id.et_apply_refund_money, "500");
        AppHost.type(apply, R.id.et_apply_refund_desc, "不想要了");
        pickPhoto(apply);
        assertEquals("1", text(apply, R.id.tv_apply_refund_pic_count));
        AppHost.click(apply, R.id.btn_apply_refund_submit);
        assertTrue(toast("申请成功", 5000));
        // After success the form starts the refund detail. Its refund_id extra is the key of the
        // new record, which is then read straight from the state.
        Intent started = AppHost.waitForStart(2000);
        assertNotNull(started);
        int refundId = started.getIntExtra("refund_id", 0);
        JsonObject r = refund(refundId);
        assertNotNull("refund kept", r);
        assertEquals("refund", field(r, "refund_type"));
        // refund_fee is stored as a number, so the amount typed as 500 reads back as 500.0, and
        // the count of 1 as 1.
        assertEquals("500.0", field(r, "refund_fee"));
        assertEquals("1", field(r, "refund_num"));
        assertEquals("缺货", field(r, "reason"));
        // The picture is uploaded as part of the request, so pic_urls holds the server's upload
        // path for refunds.
        assertTrue(field(r, "pic_urls"), field(r, "pic_urls").startsWith("http://203.0.113.1:18080/upload/refund/"));
        // Making the request marks the whole trade as REFUNDING.
        assertEquals("REFUNDING", field(trade, "refund_status"));

        // The detail is launched from the captured intent. While the seller hasn't answered, its
        // status asks the buyer to wait, and the money is shown with a ¥ sign.
        RefundDetailActivity shown = AppHost.launch(started);
        assertTrue(AppHost.waitFor(() -> "请等待商家处理".equals(text(shown, R.id.tv_refund_detail_status)), 5000));
        assertEquals("¥500.0", text(shown, R.id.tv_refund_detail_money));
        assertEquals("仅退款", text(shown, R.id.tv_refund_detail_type));
        assertEquals(1, ((LinearLayout) shown.findViewById(R.id.ll_refund_detail_img_container)).getChildCount());
        assertEquals("6", text(shown, R.id.tv_refund_day));
        // the order detail, told by "refreshOrderData", now shows the request
        assertTrue(AppHost.waitFor(() -> AppHost.texts(detail).contains("退款已申请"), 5000));
    }

    @Test
    public void returnGoodsFromRefundListThenLogisticsAndHistory() {
        JsonObject buyer = newBuyer("退款乙");
        // The trade is already shipped: ship() records one parcel with its tracking message, so
        // this order's goods can be sent back.
        JsonObject trade = addTrade(buyer, "WAIT_BUYER_CONFIRM_GOODS", now(-86400000), new int[]{5004, 50042, 1});
        ship(trade, 93001, "顺丰速运", "SF7770001", new int[]{1}, "【上海】顺丰速运已揽收");
        int refundId;
        synchronized (state()) {
            // the seller has agreed to take the goods back
            refundId = state().nextId("refunds", "refund_id", 8001);
            JsonObject r = new JsonObject();
            r.addProperty("refund_id", refundId);
            r.addProperty("trade_id", trade.get("trade_id").getAsLong());
            // order_id follows the rule used throughout these tests: trade id times 100, plus the
            // line number, which is 1 for the first line.
            r.addProperty("order_id", trade.get("trade_id").getAsLong() * 100 + 1);
            r.addProperty("buyer_id", buyer.get("user_id").getAsInt());
            r.addProperty("seller_id", 10001);
            r.addProperty("shop_id", 1001);
            r.addProperty("refund_type", "return_goods");
            // The status wait_buyer_return_goods, together with a return address and receiver,
            // puts the detail in the state where the buyer must send the goods back.
            r.addProperty("status", "wait_buyer_return_goods");
            r.addProperty("refund_fee", 899.0);
            r.addProperty("refund_num", 1);
            r.addProperty("reason", "商品错发");
            r.addProperty("description", "尺码不对");
            r.addProperty("pic_urls", "");
            r.addProperty("created", now(-3600000));
            r.addProperty("seller_deadline", 0);
            r.addProperty("return_goods_address", "上海市浦东新区张江路88号 退货仓");
            r.addProperty("return_goods_receiver_name", "王店主");
            r.addProperty("return_goods_phone", "13800000001");
            JsonArray messages = new JsonArray();
            JsonObject m = new JsonObject();
            // The message id uses the same scheme: refund id times 100, plus 1. This single seeded
            // message is why the history later holds 2 entries.
            m.addProperty("message_id", refundId * 100 + 1);
            m.addProperty("created", now(-3600000));
            m.addProperty("owner_nick", "退款乙");
            m.addProperty("title", "买家发起了退货退款申请");
            m.addProperty("content", "退款原因：商品错发");
            messages.add(m);
            r.add("messages", messages);
            state().table("refunds").add(r);
            // The line is tied to the refund and the trade marked REFUNDING, so the trade looks
            // like one with a request under way.
            line(trade).addProperty("refund_id", refundId);
            trade.addProperty("refund_status", "REFUNDING");
        }
        Activity main = userTab(buyer);
        RefundOrderActivity list = open(main, R.id.fl_user_refund);
        RecyclerView rv = list.findViewById(R.id.recycler_refund_order);
        assertTrue(AppHost.waitFor(() -> rows(rv) == 1, 5000));
        // The tab counts load after the rows, so the all-count is waited for on its own. One
        // refund in progress shows in both the all tab and the in-progress tab.
        assertTrue(AppHost.waitFor(() -> "全部（1）".equals(text(list, R.id.tv_order_refund_all)), 3000));
        assertEquals("进行中（1）", text(list, R.id.tv_order_refunding));
        // A row shows the status and the type as text. The list's toString is the failure message.
        List<String> shownRow = AppHost.texts(row(rv, 0));
        assertTrue(shownRow.toString(), shownRow.contains("待买家退货") && shownRow.contains("退货退款"));

        RefundDetailActivity detail = open(row(rv, 0));
        assertTrue(AppHost.waitFor(() -> "退货退款待买家退货".equals(text(detail, R.id.tv_refund_detail_status)), 5000));
        assertTrue(text(detail, R.id.tv_refund_detail_desc).contains("上海市浦东新区张江路88号 退货仓"));

        // This button starts the return screen for a result. The intent is kept so the return
        // screen's answer can be handed back to the detail later.
        AppHost.click(button(detail.findViewById(R.id.ll_refund_operate), "寄回商品"));
        Intent back = shadowOf(detail).getNextStartedActivityForResult().intent;
        ReturnGoodsActivity ret = follow();
        assertEquals("商品错发", text(ret, R.id.tv_refund_detail_cause));
        // The return form checks the tracking number before the company, so the two toasts come in
        // this order.
        AppHost.click(ret, R.id.btn_submit);
        assertTrue(toast("请输入快递单号", 1000));
        AppHost.type(ret, R.id.et_refund_logistics_no, "ZT8880001");
        AppHost.click(ret, R.id.btn_submit);
        assertTrue(toast("请选择快递公司", 1000));
        // The company list loads asynchronously. The picker is opened only once the screen's
        // logisticsCompanyList is non-empty, so pick(1) has entries to choose from.
        AppHost.waitFor(() -> !((List<?>) GoodsCartPayTest.field(ret, "logisticsCompanyList")).isEmpty(), 5000);
        AppHost.click(ret, R.id.rl_select_logistics_company);
        pick(1);
        assertEquals("中通快递", text(ret, R.id.tv_logistics_company));
        AppHost.click(ret, R.id.btn_submit);
        // A successful submit closes the return screen. The record moves to returning_goods with
        // the chosen company and number.
        assertTrue(toast("提交成功", 5000));
        assertTrue(ret.isFinishing());
        JsonObject r = refund(refundId);
        assertEquals("returning_goods", field(r, "status"));
        assertEquals("中通快递", field(r, "company_name"));
        assertEquals("ZT8880001", field(r, "shipping_no"));

        // The result is passed back by hand with the return screen's own code and data. The detail
        // then reloads and shows the goods as sent back.
        shadowOf(detail).receiveResult(back, shadowOf(ret).getResultCode(), shadowOf(ret).getResultIntent());
        assertTrue(AppHost.waitFor(() -> "商品已寄回".equals(text(detail, R.id.tv_refund_detail_status)), 5000));
        assertEquals("中通快递", text(detail, R.id.tv_refund_detail_logistics_company));
        assertEquals("ZT8880001", text(detail, R.id.tv_refund_detail_logistics_no));

        // The logistics screen for this refund shows a single parcel: one page and no tab strip.
        LogisticsActivity logistics = open(button(detail.findViewById(R.id.ll_refund_operate), "查看物流"));
        ViewPager pager = logistics.findViewById(R.id.viewpager_logistics);
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null, 5000));
        // settle gives the pager time to create its first page fragment before it is looked up.
        AppHost.settle(200);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, logistics.findViewById(R.id.tab_logistics).getVisibility());
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so this
        // finds the fragment of page 0.
        Fragment page = logistics.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0");
        List<String> traces = AppHost.texts(page.getView());
        assertTrue(traces.toString(), traces.contains("中通快递") && traces.contains("ZT8880001")
                && traces.contains("买家已寄出，中通快递已揽收，运单号 ZT8880001"));

        // The history holds the seeded request message and the one added when the goods were sent
        // back, newest first.
        RefundRecordActivity record = open(detail, R.id.btn_refund_record);
        RecyclerView messages = record.findViewById(R.id.recycler_view);
        assertTrue(AppHost.waitFor(() -> messages.getAdapter().getItemCount() == 2, 5000));
        assertTrue("newest first", AppHost.texts(row(messages, 0)).contains("买家已退货"));
    }

    @Test
    public void returnRequestAfterShippingThenChangedAndWithdrawn() {
        JsonObject buyer = newBuyer("退款丙");
        // The trade is shipped and has 2 pieces. After shipping, the refund button leads to the
        // type screen first.
        JsonObject trade = addTrade(buyer, "WAIT_BUYER_CONFIRM_GOODS", now(-86400000), new int[]{5002, 50021, 2});
        ship(trade, 94001, "圆通速递", "YT9990001", new int[]{1}, "【上海】圆通速递已揽收");
        OrderDetailActivity detail = detailFromUserTab(buyer, R.id.fl_user_wait_for_delivery);
        SelectRefundTypeActivity type = open(button(detail.findViewById(R.id.ll_confirm_order_goods_container), "申请退款"));
        // Choosing return goods opens the form, whose amount starts at 640 for both pieces.
        ApplyRefund2Activity apply = open(type, R.id.ll_refund_type_goods);
        assertTrue(AppHost.waitFor(() -> "退货退款".equals(text(apply, R.id.tv_apply_refund_type)), 5000));
        assertEquals("640", text(apply, R.id.et_apply_refund_money));
        AppHost.click(apply, R.id.ll_select_refund_reason);
        pick(0);
        assertEquals("商品质量问题", text(apply, R.id.tv_apply_refund_reason));
        AppHost.click(apply, R.id.btn_apply_refund_submit);
        assertTrue(toast("申请成功", 5000));
        assertTrue("the type screen closes on the event", type.isFinishing());
        Intent started = AppHost.waitForStart(2000);
        // Later assertions read this same object after the edit and the withdrawal. They rely on
        // the server updating the stored record in place.
        JsonObject r = refund(started.getIntExtra("refund_id", 0));
        assertEquals("return_goods", field(r, "refund_type"));
        assertEquals("640.0", field(r, "refund_fee"));

        RefundDetailActivity shown = AppHost.launch(started);
        assertTrue(AppHost.waitFor(() -> "请等待商家处理".equals(text(shown, R.id.tv_refund_detail_status)), 5000));
        // This button starts the form for a result in edit mode, filled from the saved amount and
        // reason.
        AppHost.click(button(shown.findViewById(R.id.ll_refund_operate), "修改申请"));
        Intent editing = shadowOf(shown).getNextStartedActivityForResult().intent;
        ApplyRefund2Activity edit = follow();
        assertTrue(AppHost.waitFor(() -> "640".equals(text(edit, R.id.et_apply_refund_money)), 5000));
        assertEquals("商品质量问题", text(edit, R.id.tv_apply_refund_reason));
        AppHost.type(edit, R.id.et_apply_refund_money, "300");
        AppHost.click(edit, R.id.btn_apply_refund_submit);
        assertTrue(toast("修改成功", 5000));
        assertEquals("300.0", field(r, "refund_fee"));
        // The edit screen ends with result code 333. That code and its data are passed back so the
        // detail reloads and shows ¥300.0.
        assertEquals(333, shadowOf(edit).getResultCode());
        // changing it again starts from the saved amount, not one worked out from the count
        shadowOf(shown).receiveResult(editing, 333, shadowOf(edit).getResultIntent());
        assertTrue(AppHost.waitFor(() -> "¥300.0".equals(text(shown, R.id.tv_refund_detail_money)), 5000));
        AppHost.click(button(shown.findViewById(R.id.ll_refund_operate), "修改申请"));
        // The second edit's start is taken but not kept, since that screen is closed without
        // submitting.
        shadowOf(shown).getNextStartedActivityForResult();
        ApplyRefund2Activity again = follow();
        // Waiting on the count field first makes sure the saved record has loaded. The count stays
        // 2, while the money is the saved 300 and not the value for 2 pieces.
        assertTrue(AppHost.waitFor(() -> "2".equals(text(again, R.id.et_apply_refund_count)), 5000));
        assertEquals("300", text(again, R.id.et_apply_refund_money));
        again.finish();

        // Withdrawing asks for confirmation. Once confirmed, the record's status is changed and
        // the trade's refund_status is emptied.
        AppHost.click(button(shown.findViewById(R.id.ll_refund_operate), "撤销申请"));
        confirmDialog("确定撤销退款申请吗？");
        assertTrue(toast("退款申请已撤销", 5000));
        assertEquals("canclelled", field(r, "status"));
        assertEquals("", field(trade, "refund_status"));
        // The detail switches to its closed view, shown by tv_refund_closed becoming visible.
        assertTrue(AppHost.waitFor(() -> shown.findViewById(R.id.tv_refund_closed).getVisibility() == View.VISIBLE, 5000));
        // the order detail shows the closed refund, and no new request can be made for the line
        assertTrue(AppHost.waitFor(() -> AppHost.texts(detail).contains("退款关闭"), 5000));
        // the refund list counts the user's refunds, the withdrawn one too
        RefundOrderActivity list = AppHost.launch(RefundOrderActivity.class, null);
        assertTrue(AppHost.waitFor(() -> "全部（1）".equals(text(list, R.id.tv_order_refund_all)), 5000));
        assertEquals("进行中（0）", text(list, R.id.tv_order_refunding));
    }

    @Test
    public void olderRefundFormNeedsAPictureForReturns() {
        JsonObject buyer = newBuyer("退款丁");
        JsonObject trade = addTrade(buyer, "WAIT_BUYER_CONFIRM_GOODS", now(-86400000), new int[]{5003, 50031, 1});
        userTab(buyer);
        // ApplyRefundActivity: nothing in the app starts it; the host launches it with the extras it reads
        Intent extras = new Intent()
                .putExtra("trade_id", field(trade, "trade_id"))
                .putExtra("order_id", String.valueOf(trade.get("trade_id").getAsLong() * 100 + 1));
        // Launched directly with string extras for trade_id and order_id. Waiting for the goods
        // title means the order has loaded into the form.
        ApplyRefundActivity apply = AppHost.launch(ApplyRefundActivity.class, extras);
        assertTrue(AppHost.waitFor(() -> "经典老花托特包".equals(text(apply, R.id.tv_order_goods_title)), 5000));
        // The first choice in the type list is return goods, which needs a proof picture.
        // Submitting with a cause and an amount but no picture is refused.
        AppHost.click(apply, R.id.rl_select_refund_type);
        pick(0);
        assertEquals("退货退款", text(apply, R.id.tv_refund_type));
        AppHost.click(apply, R.id.rl_select_refund_cause);
        pick(1);
        AppHost.type(apply, R.id.et_refund_money, "2680");
        AppHost.click(apply, R.id.btn_submit_applications);
        assertTrue(toast("请上传退款凭证图片", 1000));

        // Switching to refund only resets the cause to its placeholder, so the cause must be
        // chosen again before a submit without a picture goes through.
        AppHost.click(apply, R.id.rl_select_refund_type);
        pick(1);
        assertEquals("请选择", text(apply, R.id.tv_refund_cause));
        AppHost.click(apply, R.id.btn_submit_applications);
        assertTrue(toast("请选择退款原因", 1000));
        AppHost.click(apply, R.id.rl_select_refund_cause);
        pick(3);
        AppHost.click(apply, R.id.btn_submit_applications);
        assertTrue(toast("申请成功", 5000));
        Intent started = AppHost.waitForStart(2000);
        // The record keeps the typed 2680 as refund_fee and the cause picked at position 3.
        JsonObject r = refund(started.getIntExtra("refund_id", 0));
        assertEquals("refund", field(r, "refund_type"));
        assertEquals("未收到货品", field(r, "reason"));
        assertEquals("2680.0", field(r, "refund_fee"));

        // before shipping the amount can't be typed, so it follows the count
        JsonObject unsent = addTrade(buyer, "WAIT_SELLER_SEND_GOODS", now(-60000), new int[]{5001, 50011, 2});
        ApplyRefundActivity refundOnly = AppHost.launch(ApplyRefundActivity.class, new Intent()
                .putExtra("trade_id", field(unsent, "trade_id"))
                .putExtra("order_id", String.valueOf(unsent.get("trade_id").getAsLong() * 100 + 1)));
        assertTrue(AppHost.waitFor(() -> "1040.00".equals(text(refundOnly, R.id.et_refund_money)), 5000));
        AppHost.click(refundOnly, R.id.iv_minus);
        assertEquals("520.00", text(refundOnly, R.id.et_refund_money));
    }
}
