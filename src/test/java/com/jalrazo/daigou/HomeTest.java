/*
 * Drives the shop home screen, product search and the shop switcher through Robolectric. Each test
 * signs in through AppHost, acts on real views, waits for screens and toasts, and checks both the
 * UI and the StandInServer state it should have changed. The follow and switch tests read server
 * rows directly, so they check what the server stored and not only what the screen shows. The shop
 * switch changes the customer's stored shop, and the test sets it back to 1001 at its end, because
 * the other tests expect that value.
 */
package com.jalrazo.daigou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalrazo.daigou.activity.MainActivity;
import com.jalrazo.daigou.activity.SearchActivity;
import com.jalrazo.daigou.activity.SearchResultActivity;
import com.jalrazo.daigou.activity.ViewStoreActivity;
import com.jalrazo.daigou.global.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shop's home page, following it, searching its goods and switching shops, from the start. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void tearDown() {
        // Runs after every test, so screens started in one test are not seen by the next test's
        // AppHost.waitForStart or nextStarted calls.
        AppHost.finishAll();
    }

    /**
     * Reads the follows rows of this user straight from the server state and reports whether any
     * of them points at shopId. This shows what the server stored, whatever the screen displays.
     */
    private static boolean follows(int userId, int shopId) {
        for (JsonObject row : StandInServer.get().state().findAll("follows", "user_id", userId)) {
            if (row.get("shop_id").getAsInt() == shopId) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the child view with the given id in the adapter row at position (a BRVAH child click). */
    static void clickInRow(RecyclerView list, int position, int childId) {
        // Gives the list a size and lays it out so the layout manager attaches row views.
        // findViewByPosition only finds rows that have been laid out, so without this row could be
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        View row = list.getLayoutManager().findViewByPosition(position);
        // A childId of 0 clicks the whole row instead of a view inside it.
        AppHost.click(childId == 0 ? row : row.findViewById(childId));
    }

    @Test
    public void homeShowsTheShopAndFollowingItCountsOnTheServer() {
        Activity main = AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        // Waits up to 5 seconds for both the shop name and a product of shop 1001 to appear on the
        // home screen.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("环球优选旗舰店")
                && AppHost.texts(main).contains("修护精华面霜 50ml"), 5000));
        int userId = StandInServer.get().state().userByMobile(AppHost.SHOP_OWNER).get("user_id").getAsInt();
        // The follow state is read before the click, so the test works whether or not the seed
        // data already has the owner following shop 1001. The click toggles it, and the expected
        // toast is chosen from the earlier state.
        boolean before = follows(userId, 1001);

        AppHost.click(main, R.id.tv_follow);
        String toast = before ? "取消关注成功" : "关注成功";
        // The result of the wait is not checked here. The toast is asserted only after the server
        // row has been checked.
        AppHost.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals(!before, follows(userId, 1001));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchShowsMatchingGoodsAndKeepsFiveTerms() {
        Activity main = AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        AppHost.click(main, R.id.ll_home_title_search);
        Activity search = AppHost.launch(AppHost.waitForStart(1000));
        assertEquals(SearchActivity.class, search.getClass());
        EditText input = search.findViewById(R.id.cet_text);
        // A search with an empty box shows the prompt toast and starts no result screen.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppHost.nextStarted());

        // Five searches fill the history. Each nextStarted call takes away the result screen that
        // search started, so it is not mistaken for the sixth search's screen.
        for (String term : new String[]{"a", "b", "c", "d", "e"}) {
            AppHost.type(search, R.id.cet_text, term);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppHost.nextStarted();
        }
        AppHost.type(search, R.id.cet_text, "口红");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String history = RuntimeEnvironment.getApplication()
                .getSharedPreferences("history_string", Context.MODE_PRIVATE).getString("history_string", "");
        // Six terms were searched (a to e, then the lipstick term), but the comma-separated
        // history holds five, and the newest term comes first.
        assertEquals(5, history.split(",").length);
        assertTrue(history, history.startsWith("口红"));

        // The sixth search's started intent is the one left, and it must open the result screen.
        Intent results = AppHost.nextStarted();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        Activity result = AppHost.launch(results);
        AppHost.waitFor(() -> AppHost.texts(result).contains("菁纯丝绒口红"), 3000);
        assertTrue(AppHost.texts(result).toString(), AppHost.texts(result).contains("菁纯丝绒口红"));
        // The cream from the home screen must not appear, which shows that the results are
        // filtered by the term.
        assertTrue(!AppHost.texts(result).contains("修护精华面霜 50ml"));
    }

    @Test
    public void switchingShopMakesItCurrentAfterTheServerAgrees() {
        Activity main = AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);
        // The customer's seed shop is 1001 before any switch.
        assertEquals(1001, MyApplication.shopId);
        AppHost.click(main, R.id.ll_change_shop);
        Activity stores = AppHost.launch(AppHost.waitForStart(1000));
        assertEquals(ViewStoreActivity.class, stores.getClass());
        RecyclerView list = stores.findViewById(R.id.rv_store);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2, 3000);
        clickInRow(list, 0, R.id.content);
        Intent next = AppHost.waitForStart(3000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The current shop is recorded after the first switch. Row 0 may already be the shop in
        // use, so the real check of a change comes from the second pick.
        int current = MyApplication.shopId;
        AppHost.finishAll();

        // Opens the store list directly with the isChange extra, in a fresh screen after
        // finishAll.
        Activity again = AppHost.launch(ViewStoreActivity.class, new Intent().putExtra("isChange", true));
        RecyclerView list2 = again.findViewById(R.id.rv_store);
        AppHost.waitFor(() -> list2.getAdapter() != null && list2.getAdapter().getItemCount() >= 2, 3000);
        // Row 1 holds a different shop than row 0, so the shop id must now differ from the
        // recorded one.
        clickInRow(list2, 1, R.id.content);
        AppHost.waitForStart(3000);
        assertTrue("shop switched from " + current, MyApplication.shopId != current);
        // The new shop must be stored in the app's preferences and in the server's user row, not
        // only in MyApplication.shopId.
        assertEquals(MyApplication.shopId, RuntimeEnvironment.getApplication()
                .getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE).getInt("shop_id", 0));
        int userId = StandInServer.get().state().userByMobile(AppHost.CUSTOMER).get("user_id").getAsInt();
        assertEquals(MyApplication.shopId, StandInServer.get().state().user(userId).get("shop_id").getAsInt());
        // the customer's shop is 1001 again for the other tests
        StandInServer.get().state().user(userId).addProperty("shop_id", 1001);
    }
}
