/*
 * Covers two flows: a goods review's picture opening the picture viewer, and a cancelled WeChat
 * payment. Both begin in goodsDetailFromHome, which signs in and follows the home list's row into
 * GoodsDetailActivity. The picture test goes through the cart to CommodityDetailsActivity and
 * checks the viewer's intent extras before paging the viewer. The pay test buys now through the
 * SKU popup and ConfirmOrderActivity to PayActivity. It then builds the reply the WeChat SDK would
 * deliver and checks that WXPayEntryActivity hands off to PayFailActivity while the trade stays
 * unpaid.
 */
package com.jalrazo.daigou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrazo.daigou.activity.CommodityDetailsActivity;
import com.jalrazo.daigou.activity.ConfirmOrderActivity;
import com.jalrazo.daigou.activity.GoodsDetailActivity;
import com.jalrazo.daigou.activity.PayActivity;
import com.jalrazo.daigou.activity.PayFailActivity;
import com.jalrazo.daigou.activity.PictureViewingActivity;
import com.jalrazo.daigou.bean.CreateOrderSuccessBean;
import com.jalrazo.daigou.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;
import server.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The big-picture viewer opened from a goods review's picture, and the WeChat pay answer
 * handed to the pay screen through WXPayEntryActivity (uses GoodsCartPayTest's screen helpers).
 */
@RunWith(RobolectricTestRunner.class)
public class PictureViewerAndWeChatPayTest {

    /**
     * The user_id whose cart, coupons and trades these tests read and reset.
     */
    private static final int CUSTOMER_ID = 10002;

    @After
    public void tearDown() {
        AppHost.finishAll();
    }

    private static State state() {
        return StandInServer.get().state();
    }

    /** Signed in as the customer, the home list's 修护精华面霜 opened: the goods detail with its answers in. */
    private static GoodsDetailActivity goodsDetailFromHome() {
        Activity main = AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);
        View decor = main.getWindow().getDecorView();
        AppHost.waitFor(() -> GoodsCartPayTest.rowWithText(decor, "修护精华面霜 50ml") != null, 5000);
        AppHost.click(GoodsCartPayTest.rowWithText(decor, "修护精华面霜 50ml"));
        // The intent must be the goods detail before it is launched, so a wrong target fails here
        // rather than later.
        Intent next = AppHost.waitForStart(2000);
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        GoodsDetailActivity detail = AppHost.launch(next);
        AppHost.waitFor(() -> AppHost.texts(detail).contains("修护精华面霜 50ml"), 5000);
        AppHost.settle(300);
        return detail;
    }

    @Test
    public void reviewPictureOpensTheViewerAtThatPicture() {
        GoodsDetailActivity detail = goodsDetailFromHome();
        // the tote (5003) in the cart; its title there opens its goods page, whose review 1 has two pictures
        GoodsCartPayTest.clearCart(CUSTOMER_ID);
        GoodsCartPayTest.addToteBagToCart();
        AppHost.click(detail, R.id.ll_goods_detail_shopping_cart);
        Activity cart = AppHost.launch(AppHost.waitForStart(2000));
        View c = cart.getWindow().getDecorView();
        AppHost.waitFor(() -> GoodsCartPayTest.rowWithText(c, "经典老花托特包") != null, 3000);
        // The click targets the title inside the row, which opens CommodityDetailsActivity, rather
        // than the row itself.
        AppHost.click(GoodsCartPayTest.rowWithText(c, "经典老花托特包").findViewById(R.id.tv_goods_title));
        Intent next = AppHost.waitForStart(2000);
        assertEquals(CommodityDetailsActivity.class.getName(), next.getComponent().getClassName());
        Activity goods = AppHost.launch(next);
        View g = goods.getWindow().getDecorView();
        AppHost.waitFor(() -> GoodsCartPayTest.rowWithText(g, "包很正，做工好，物流也快。") != null, 5000);
        AppHost.settle(200);
        GoodsCartPayTest.clearCart(CUSTOMER_ID);

        // the review's second picture
        View review = GoodsCartPayTest.rowWithText(g, "包很正，做工好，物流也快。");
        assertNotNull(AppHost.texts(goods).toString(), review);
        RecyclerView pics = review.findViewById(R.id.rv_goods_comment_pic);
        assertEquals(2, pics.getAdapter().getItemCount());
        // Clicking child 1, the second picture, must put position 1 in the intent, alongside both
        // picture URLs in their order.
        AppHost.click(pics.getChildAt(1));
        Intent open = AppHost.waitForStart(2000);
        assertNotNull(open);
        assertEquals(PictureViewingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("position", -1));
        assertArrayEquals(new String[]{"http://203.0.113.1:18080/img/rate_1_a.png", "http://203.0.113.1:18080/img/rate_1_b.png"},
                open.getStringArrayExtra("commentList"));

        // the viewer pages through both pictures, starting at the clicked one; a tap on it closes the viewer
        PictureViewingActivity viewer = AppHost.launch(open);
        ViewPager pager = viewer.findViewById(R.id.vp_goods);
        TextView indicator = viewer.findViewById(R.id.tv_indicator);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The indicator shows position + 1 over the count: position 1 of 2 reads "2/2", and
        // position 0 reads "1/2" after paging.
        assertEquals("2/2", indicator.getText().toString());
        pager.setCurrentItem(0);
        AppHost.idle();
        assertEquals("1/2", indicator.getText().toString());
        AppHost.click(pager.getChildAt(0));
        // A tap on the shown page finishes the viewer.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void cancelledWeChatPayOpensThePayFailScreenAndTheOrderStaysUnpaid() {
        GoodsDetailActivity detail = goodsDetailFromHome();
        List<String> coupons = new ArrayList<>();
        // Saves each coupon's status, in findAll order, before the purchase.
        List<JsonObject> mineCoupons = state().findAll("user_coupons", "user_id", CUSTOMER_ID);
        for (JsonObject uc : mineCoupons) {
            coupons.add(State.strField(uc, "status"));
        }
        // buy now: the SKU popup, then the order confirmation, then the pay screen with the new unpaid trade
        AppHost.click(detail, R.id.tv_goods_detail_buy_now);
        View popup = GoodsCartPayTest.popupContent(GoodsCartPayTest.field(detail, "popupWindow"));
        GoodsCartPayTest.chooseSku(popup, "50ml");
        AppHost.click(popup.findViewById(R.id.btn_enter));
        Intent next = AppHost.waitForStart(2000);
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        ConfirmOrderActivity confirm = AppHost.launch(next);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(confirm).contains("李顾客") && AppHost.texts(confirm).contains("1件商品"), 5000));
        AppHost.click(confirm, R.id.tv_confirm_order_confirm);
        next = AppHost.waitForStart(3000);
        assertNotNull(next);
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        CreateOrderSuccessBean.DataBean.TradeBean tradeBean =
                (CreateOrderSuccessBean.DataBean.TradeBean) next.getSerializableExtra("tradeBean");
        List<JsonObject> mine = state().findAll("trades", "buyer_id", CUSTOMER_ID);
        // The last trade findAll returns for the customer is taken as the one just created.
        JsonObject trade = mine.get(mine.size() - 1);
        assertEquals(String.valueOf(State.strField(trade, "trade_id")), tradeBean.trade_ids);
        // Writes back the saved statuses by index, so whatever placing the order did to the
        // coupons does not carry into other tests.
        for (int i = 0; i < mineCoupons.size(); i++) {
            mineCoupons.get(i).addProperty("status", coupons.get(i));
        }
        PayActivity pay = AppHost.launch(next);
        AppHost.settle(500);

        // WeChat answers the pay request: the user cancelled
        Intent answer = payAnswerFromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL);
        Activity entry = AppHost.launch(answer);
        // The entry activity finishes at once, and the screen it starts must be PayFailActivity.
        assertTrue(entry.isFinishing());
        Intent failed = AppHost.waitForStart(2000);
        assertNotNull(failed);
        assertEquals(PayFailActivity.class.getName(), failed.getComponent().getClassName());
        Activity fail = AppHost.launch(failed);
        assertEquals("支付失败", ((TextView) fail.findViewById(R.id.tv_top_name)).getText().toString());
        assertEquals("微信支付", ((TextView) fail.findViewById(R.id.tv_pay_type)).getText().toString());
        assertEquals(tradeBean.trade_ids, ((TextView) fail.findViewById(R.id.tv_order_number)).getText().toString());
        assertFalse("the pay screen waits underneath for another try", pay.isFinishing());
        AppHost.settle(300);
        // The cancelled payment leaves the trade row in WAIT_BUYER_PAY.
        assertEquals("WAIT_BUYER_PAY", State.strField(trade, "status"));
    }

    /** What WeChat sends the app after a pay request: a PayResp for WXPayEntryActivity, through the SDK's channel. */
    private static Intent payAnswerFromWeChat(int errCode) {
        Context app = RuntimeEnvironment.getApplication();
        // The PayResp is written into a Bundle, and the token key marks that bundle as a message
        // for the SDK.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx_prepay_test";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The WeChat SDK delivers pay results to the wxapi.WXPayEntryActivity class inside the
        // app's own package, so the target is built from the package name.
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send must report that it started the activity. The intent it started is then captured
        // within 1000 ms and must name WXPayEntryActivity.
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = AppHost.waitForStart(1000);
        assertNotNull(intent);
        assertEquals(WXPayEntryActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
