/*
 * Robolectric tests that sign in through AppHost, drive the app's screens by clicks, key events
 * and EventBus posts, and check what they show against the rows of the shared in-process server
 * state. Each test that changes shared tables or a user's shop registers an undo in `restore`, and
 * each activity it builds itself goes into `own`. tearDown finishes the app's activities, ends the
 * own controllers, then runs the undos while holding the state's monitor. Some tests hold that
 * same monitor to catch a screen before the server has answered. Adapter rows are read by
 * reflection from BaseQuickAdapter's list, and fragments are found by a depth-first search of the
 * fragment managers.
 */
package com.jalrazo.daigou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrazo.daigou.activity.MainActivity;
import com.jalrazo.daigou.activity.NoShopActivity;
import com.jalrazo.daigou.activity.SearchActivity;
import com.jalrazo.daigou.activity.SearchResultActivity;
import com.jalrazo.daigou.activity.ShopAdActivity;
import com.jalrazo.daigou.activity.ShopSearchActivity;
import com.jalrazo.daigou.activity.SubjectActivity;
import com.jalrazo.daigou.activity.ViewStoreActivity;
import com.jalrazo.daigou.adapter.GoodsNewAdapter;
import com.jalrazo.daigou.adapter.HomeAdapter;
import com.jalrazo.daigou.adapter.HomeModuleAdapter;
import com.jalrazo.daigou.adapter.HomePagerAdapter;
import com.jalrazo.daigou.bean.GoodsNewBean;
import com.jalrazo.daigou.bean.HomeMultiItemBean;
import com.jalrazo.daigou.event.GoodsCollectedEvent;
import com.jalrazo.daigou.fragment.HomeCollectedGoodsFragment;
import com.jalrazo.daigou.fragment.HomeFirstPageFragment;
import com.jalrazo.daigou.fragment.HomeFragment;
import com.jalrazo.daigou.fragment.HomeNewGoodsFragment;
import com.jalrazo.daigou.fragment.NewHomeFragment;
import com.jalrazo.daigou.fragment.NewUserFragment;
import com.jalrazo.daigou.fragment.ShoppingCartFragment;
import com.jalrazo.daigou.fragment.SelectionAllFragment.OutletsFragment;
import com.jalrazo.daigou.fragment.SelectionAllFragment.QiTaFragment;
import com.jalrazo.daigou.global.MyApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The shell's tabs and bus messages, the home pages and subjects, sharing the shop, finding and joining a shop,
 * paging search results, and the fragments nothing hosts (run in a plain FragmentActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * Controllers of activities built here with Robolectric.buildActivity, which tearDown takes
     * through pause, stop and destroy itself.
     */
    private final List<ActivityController<?>> own = new ArrayList<>();
    /**
     * Undo actions for changes to the shared server tables; tearDown runs them in the order they
     * were added.
     */
    private final List<Runnable> restore = new ArrayList<>();

    /**
     * The order matters: app activities are finished first, then the test's own controllers are
     * ended, and only then is the server data put back.
     */
    @After
    public void tearDown() {
        AppHost.finishAll();
        for (ActivityController<?> c : own) {
            try {
                // An activity the app already finished or destroyed can throw on these lifecycle
                // steps; such an error is swallowed so the remaining controllers and undos still
                // run.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // finished by the app
            }
        }
        // The undos run under the state's monitor, the same lock the tests take when they hold the
        // server.
        synchronized (state()) {
            for (Runnable r : restore) {
                r.run();
            }
        }
    }

    /**
     * Every state lookup goes through AppHost.server(), so all tests in the class read and change
     * one shared state.
     */
    private static State state() {
        return AppHost.server().state();
    }

    /** Lays the list out tall enough that every row (and the load-more row) is bound. */
    private static void layout(RecyclerView list) {
        // An exact 1080 width and a height of up to 40000 make the RecyclerView lay out every row
        // at once, the load-more row included. idle() then lets any request that binding posted
        // run.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 40000);
        AppHost.idle();
    }

    /** The row's view, laid out (no looper run in between: the window's own layout pass would undo it). */
    private static View row(RecyclerView list, int position) {
        // Scroll, measure and layout run back to back with no idle in between. findViewByPosition
        // returns null if the position was not laid out, so callers fail on it.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 40000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The rows an adapter shows (BRVAH keeps them in its mData list). */
    @SuppressWarnings("unchecked")
    private static <T> List<T> data(Object adapter) {
        // The field is read from BaseQuickAdapter itself, so it works for any subclass. The list
        // returned is the adapter's own reference, not a copy, so later changes to its rows (such
        // as isCheck flags) show through a list taken earlier.
        try {
            java.lang.reflect.Field f = com.chad.library.adapter.base.BaseQuickAdapter.class.getDeclaredField("mData");
            f.setAccessible(true);
            return (List<T>) f.get(adapter);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test instead of returning null.
            throw new AssertionError(e);
        }
    }

    private static double firstPrice(Object adapter) {
        // Price of the first row; the sort checks compare it with the highest and lowest seeded
        // prices.
        return HomeScreensTest.<com.jalrazo.daigou.bean.HomeListBean.DataBean.ItemsBean>data(adapter).get(0).price;
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        // Starts the search at the activity's support fragment manager.
        return fragment(activity.getSupportFragmentManager(), cls);
    }

    /** The home pages are children of the home fragment, so its child manager is searched too. */
    private static <T extends Fragment> T fragment(android.support.v4.app.FragmentManager fm, Class<T> cls) {
        // Depth-first in the order getFragments gives: a fragment is matched before its children
        // are searched. The first match wins, and null means no fragment of the class was found.
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            // Only added fragments have their child manager searched.
            T child = f.isAdded() ? fragment(f.getChildFragmentManager(), cls) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Runs a fragment nothing hosts in a plain support FragmentActivity. */
    private FragmentActivity host(Fragment fragment) {
        // setup() runs the activity up to resumed. The controller is recorded so tearDown can end
        // it.
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        own.add(c);
        // commitNow adds the fragment to the content container synchronously, so its view exists
        // when this returns.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AppHost.idle();
        return c.get();
    }

    private static int userId(String mobile) {
        // Reads user_id from the user row found by mobile; there is no null check, so an unknown
        // mobile throws.
        return state().userByMobile(mobile).get("user_id").getAsInt();
    }

    /** Keeps the user's shop rows as they are now, to put back after the test (the server is shared). */
    private void keepShopsOf(int userId) {
        // Only the row lists are copied; the JsonObject rows themselves stay shared with the
        // tables.
        JsonObject user = state().user(userId);
        // The user's shop_id as it is now, to be written back by the undo.
        final int shop = State.intField(user, "shop_id");
        final List<JsonObject> bound = new ArrayList<>(state().findAll("user_shops", "user_id", userId));
        final List<JsonObject> follows = new ArrayList<>(state().findAll("follows", "user_id", userId));
        // The undo drops whatever user_shops and follows rows the user has by then and puts the
        // saved ones back, so rows added during the test disappear.
        restore.add(() -> {
            user.addProperty("shop_id", shop);
            state().table("user_shops").removeAll(state().findAll("user_shops", "user_id", userId));
            state().table("user_shops").addAll(bound);
            state().table("follows").removeAll(state().findAll("follows", "user_id", userId));
            state().table("follows").addAll(follows);
        });
    }

    /** Signs in with the user's current shop set to the one given first (other tests may have switched it). */
    private Activity signInAt(String mobile, int shopId) {
        AppHost.server();
        int userId = userId(mobile);
        // The rows are saved before shop_id is overwritten, so the undo restores the shop the user
        // had before the test.
        keepShopsOf(userId);
        // Sign-in then opens on the given shop. Passing 0 leaves the user without a shop.
        state().user(userId).addProperty("shop_id", shopId);
        return AppHost.signIn(mobile, AppHost.PASSWORD);
    }

    @Test
    public void tabsAndBusMessagesSwitchCloseAndRestartTheShell() {
        // Signing in a user with a shop lands on the MainActivity shell, hence the cast.
        MainActivity main = (MainActivity) signInAt(AppHost.CUSTOMER, 1001);
        assertFalse(fragment(main, NewHomeFragment.class).isHidden());
        // Each tab click shows its fragment and hides the one shown before, so only one of the
        // three is visible at a time.
        AppHost.click(main, R.id.ll_cart);
        assertFalse(fragment(main, ShoppingCartFragment.class).isHidden());
        assertTrue(fragment(main, NewHomeFragment.class).isHidden());
        AppHost.click(main, R.id.ll_my);
        assertFalse(fragment(main, NewUserFragment.class).isHidden());
        assertTrue(fragment(main, ShoppingCartFragment.class).isHidden());
        AppHost.click(main, R.id.ll_selection);
        assertFalse(fragment(main, NewHomeFragment.class).isHidden());
        assertTrue(fragment(main, NewUserFragment.class).isHidden());

        // The string posts "cart" and "user" switch tabs just as the clicks do.
        EventBus.getDefault().post("cart");
        AppHost.idle();
        assertFalse(fragment(main, ShoppingCartFragment.class).isHidden());
        assertTrue(fragment(main, NewHomeFragment.class).isHidden());
        EventBus.getDefault().post("user");
        AppHost.idle();
        assertFalse(fragment(main, NewUserFragment.class).isHidden());
        assertTrue(fragment(main, ShoppingCartFragment.class).isHidden());

        // "changeShop" only marks the shell; the restart comes when it resumes
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // This second shell is the one that receives "changeShop"; it is ended in tearDown.
        own.add(c);
        // Whatever the new shell starts by itself is drained here, so the next nextStarted() sees
        // only what "changeShop" causes.
        AppHost.settle(300);
        while (AppHost.nextStarted() != null) {
            // what the second shell started on its own
        }
        // Posting alone neither finishes the shell nor starts anything, as the next two checks
        // show.
        EventBus.getDefault().post("changeShop");
        AppHost.idle();
        assertFalse(c.get().isFinishing());
        assertEquals(null, AppHost.nextStarted());
        // The pause and resume trigger the restart: the shell finishes and a new MainActivity
        // intent is started.
        c.pause().resume();
        assertTrue(c.get().isFinishing());
        Intent restart = AppHost.nextStarted();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // "exit" finishes the first, signed-in shell as well.
        EventBus.getDefault().post("exit");
        AppHost.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homePagesShowModulesNewGoodsByDayAndFavourites() {
        MainActivity main = (MainActivity) signInAt(AppHost.CUSTOMER, 1001);
        ViewPager pager = main.findViewById(R.id.vp_home);
        assertTrue(pager.getAdapter() instanceof HomePagerAdapter);
        // The pager holds three pages: modules, new goods by day, and favourites.
        assertEquals(3, pager.getAdapter().getCount());

        // page 1: the decorated page's modules (title, goods one per row, image ad, goods in a row)
        RecyclerView first = fragment(main, HomeFirstPageFragment.class).getView().findViewById(R.id.rv_home_tab_page);
        // waitFor polls for up to 3000 ms; the page first shows another adapter and switches to
        // HomeModuleAdapter once the server answers.
        AppHost.waitFor(() -> first.getAdapter() instanceof HomeModuleAdapter, 3000);
        List<HomeMultiItemBean> rows = data(first.getAdapter());
        // Row types are compared as one string, which checks both the count and the order of the
        // modules.
        List<Integer> types = new ArrayList<>();
        for (HomeMultiItemBean r : rows) {
            types.add(r.getItemType());
        }
        assertEquals("[1, 2, 2, 8, 4]", types.toString());
        assertEquals(5001, rows.get(1).itemsBean.item_id);
        // The last module row holds its goods as a list of two.
        assertEquals(2, rows.get(4).items.size());

        // page 2: the shop's goods on sale, newest first, under a row per day
        RecyclerView news = fragment(main, HomeNewGoodsFragment.class).getView().findViewById(R.id.rv_home_tab_page);
        AppHost.waitFor(() -> news.getAdapter() != null, 3000);
        List<GoodsNewBean.DataBean.ItemsBeanX.ItemsBean> newRows = data(news.getAdapter());
        List<JsonObject> onSale = new ArrayList<>();
        // The expected list is built from the server: shop 1001's goods with approve_status
        // "onsale", newest first.
        for (JsonObject g : state().findAll("goods", "shop_id", 1001)) {
            if ("onsale".equals(State.strField(g, "approve_status"))) {
                onSale.add(g);
            }
        }
        // b is compared with a, so the sort is descending. String order matches time order for
        // this fixed-width created format.
        onSale.sort((a, b) -> State.strField(b, "created").compareTo(State.strField(a, "created")));
        Set<String> days = new LinkedHashSet<>();
        List<Integer> expected = new ArrayList<>();
        // Takes at most ten goods, fewer if the shop has fewer. Each good's day is the first ten
        // characters of created.
        for (JsonObject g : onSale.subList(0, Math.min(10, onSale.size()))) {
            // LinkedHashSet keeps each day once, in first-seen (newest first) order. For example,
            // three goods made on two days give two day headers.
            days.add(State.strField(g, "created").substring(0, 10));
            expected.add(State.intField(g, "item_id"));
        }
        List<String> shownDays = new ArrayList<>();
        List<Integer> shownGoods = new ArrayList<>();
        for (GoodsNewBean.DataBean.ItemsBeanX.ItemsBean r : newRows) {
            // TYPE_TXT rows are the day headers; all other rows are goods.
            if (r.getItemType() == GoodsNewAdapter.TYPE_TXT) {
                shownDays.add(r.date);
            } else {
                shownGoods.add(r.item_id);
            }
        }
        assertEquals(new ArrayList<>(days), shownDays);
        assertEquals(expected, shownGoods);

        // page 3: the user's favourites of this shop, reloaded when a favourite changes
        HomeCollectedGoodsFragment collected = fragment(main, HomeCollectedGoodsFragment.class);
        RecyclerView favs = collected.getView().findViewById(R.id.rv_home_tab_page);
        // Adds favourite 5003 for the customer. The undo removes that exact object.
        JsonObject fav = new JsonObject();
        fav.addProperty("user_id", userId(AppHost.CUSTOMER));
        fav.addProperty("item_id", 5003);
        fav.addProperty("created", "2026-12-01 10:00:00");
        state().table("favorites").add(fav);
        restore.add(() -> state().table("favorites").remove(fav));
        // The bus event makes the favourites page reload; the new title only appears after that
        // reload.
        EventBus.getDefault().post(new GoodsCollectedEvent());
        AppHost.waitFor(() -> AppHost.texts(favs).contains("经典老花托特包"), 3000);
        assertTrue(AppHost.texts(favs).toString(), AppHost.texts(favs).contains("经典老花托特包"));
    }

    @Test
    public void aShopWithoutDecoratedHomeListsItsGoods() {
        // Shop 1002 has no decorated home, so the first page uses HomeAdapter instead of
        // HomeModuleAdapter.
        Activity main = signInAt(AppHost.CUSTOMER, 1002);
        assertEquals(1002, MyApplication.shopId);
        RecyclerView first = fragment((FragmentActivity) main, HomeFirstPageFragment.class).getView()
                .findViewById(R.id.rv_home_tab_page);
        AppHost.waitFor(() -> first.getAdapter() instanceof HomeAdapter, 3000);
        assertTrue(first.getAdapter() instanceof HomeAdapter);
        AppHost.waitFor(() -> AppHost.texts(first).contains("玫瑰保湿爽肤水"), 2000);
        assertTrue(AppHost.texts(first).contains("玫瑰保湿爽肤水"));
        // Goods whose status is not on sale must be left out of the list.
        assertFalse("goods not on sale are not listed", AppHost.texts(first).contains("限量运动短袜三双装"));
    }

    @Test
    public void anImageModuleOpensItsSubjectPage() {
        MainActivity main = (MainActivity) signInAt(AppHost.CUSTOMER, 1001);
        RecyclerView first = fragment(main, HomeFirstPageFragment.class).getView().findViewById(R.id.rv_home_tab_page);
        AppHost.waitFor(() -> first.getAdapter() instanceof HomeModuleAdapter, 3000);
        // Position 3 is the image module, the type-8 entry in the row types checked in the test
        // above. row() lays it out so that its image view exists to click.
        View ad = row(first, 3).findViewById(R.id.iv_img_ad1);
        AppHost.click(ad);
        Intent subject = AppHost.waitForStart(1000);
        assertEquals(SubjectActivity.class.getName(), subject.getComponent().getClassName());
        // The page id comes from the module's data on the server.
        assertEquals(302, subject.getIntExtra("page_id", 0));
        Activity page = AppHost.launch(subject);
        RecyclerView list = page.findViewById(R.id.rv_home_tab_page);
        // The first four rows must have arrived; layout then binds them all before their texts are
        // read.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 4, 3000);
        layout(list);
        List<String> texts = AppHost.texts(page);
        assertTrue(texts.toString(), texts.contains("春季上新"));
        assertTrue(texts.toString(), texts.contains("菁纯丝绒口红"));
        assertTrue(texts.toString(), texts.contains("经典老花托特包"));

        // a page that does not exist is refused with the code's message
        AppHost.launch(SubjectActivity.class, new Intent().putExtra("page_id", 999999));
        // The toast is checked only after the server's refusal arrives.
        AppHost.waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareShopShowsThePostersWithTheShopsCode() {
        MainActivity main = (MainActivity) signInAt(AppHost.CUSTOMER, 1001);
        AppHost.click(main, R.id.ll_share_shop);
        Intent next = AppHost.waitForStart(1000);
        // The share button starts ShopAdActivity, which is launched here by hand.
        assertEquals(ShopAdActivity.class.getName(), next.getComponent().getClassName());
        Activity ad = AppHost.launch(next);
        ViewPager posters = ad.findViewById(R.id.vp_shop_ad);
        int active = 0;
        // Expected count: spread_images rows with status 1. The pager must show exactly that many
        // posters.
        for (JsonObject p : state().table("spread_images")) {
            if (State.intField(p, "status") == 1) {
                active++;
            }
        }
        // A final copy, because the lambda cannot capture the changing counter.
        final int count = active;
        AppHost.waitFor(() -> posters.getAdapter() != null, 3000);
        assertNotNull(posters.getAdapter());
        assertEquals(count, posters.getAdapter().getCount());
        AppHost.click(ad, R.id.tv_share_cancel);
        // Cancel finishes the poster screen.
        assertTrue(ad.isFinishing());
    }

    /** The search result's own view with the id (the visited shops' rows carry the same ids). */
    private static View own(Activity search, int id) {
        // Searching under the result container first avoids the first view in the tree with the
        // same id, which could be in a visited shop's row.
        return search.findViewById(R.id.ll_search_shop_result).findViewById(id);
    }

    private static String shopName(Activity search) {
        return ((android.widget.TextView) own(search, R.id.tv_shop_name)).getText().toString();
    }

    private static void pressEnter(EditText input) {
        // A full press, down then up, followed by idle so any work the key handler posted runs.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        AppHost.idle();
    }

    @Test
    public void shopSearchFindsAShopByNameAndMakesItCurrent() {
        String mobile = "13800000009";
        int userId = userId(mobile);
        // This user starts at shop 1004 and moves to 1002 through the search.
        MainActivity main = (MainActivity) signInAt(mobile, 1004);
        AppHost.click(main, R.id.ll_change_shop);
        Activity stores = AppHost.launch(AppHost.waitForStart(1000));
        assertEquals(ViewStoreActivity.class, stores.getClass());
        AppHost.click(stores, R.id.ll_shop_search);
        Activity search = AppHost.launch(AppHost.waitForStart(1000));
        assertEquals(ShopSearchActivity.class, search.getClass());
        EditText input = search.findViewById(R.id.cet_text);

        // Enter on an empty field only shows the prompt toast.
        pressEnter(input);
        assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
        AppHost.type(search, R.id.cet_text, "没有这家店");
        pressEnter(input);
        // Right after Enter the no-data view is still hidden; it shows only once the server has
        // answered, so the search is asynchronous.
        assertEquals(View.GONE, search.findViewById(R.id.ll_no_data).getVisibility());
        AppHost.waitFor(() -> search.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE, 3000);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_shop_result).getVisibility());

        AppHost.type(search, R.id.cet_text, "海外好物");
        pressEnter(input);
        AppHost.waitFor(() -> shopName(search).equals("海外好物店"), 3000);
        assertEquals("海外好物店", shopName(search));
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_shop_result).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_no_data).getVisibility());
        // Entering the shop starts a new shell and finishes the old one. It also writes the new
        // shop to MyApplication, the "aqhg_ibuybuy" preferences, the user's server row and a
        // user_shops binding.
        AppHost.click(own(search, R.id.btn_into_shop));
        Intent home = AppHost.waitForStart(3000);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1002, MyApplication.shopId);
        assertTrue("the old shell closes", main.isFinishing());
        assertEquals(1002, RuntimeEnvironment.getApplication()
                .getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE).getInt("shop_id", 0));
        assertEquals(1002, State.intField(state().user(userId), "shop_id"));
        boolean bound = false;
        for (JsonObject r : state().findAll("user_shops", "user_id", userId)) {
            // OR-accumulates, so a single matching binding row is enough.
            bound |= State.intField(r, "shop_id") == 1002;
        }
        assertTrue(bound);
    }

    @Test
    public void aUserWithoutShopJoinsAndFollowsOne() {
        // The id is read before sign-in; signInAt with shop 0 gives a user without a shop, who
        // lands on NoShopActivity.
        int userId = userId(AppHost.NO_SHOP_USER);
        Activity noShop = signInAt(AppHost.NO_SHOP_USER, 0);
        assertEquals(NoShopActivity.class, noShop.getClass());
        AppHost.click(noShop, R.id.btn_search_shop);
        Activity search = AppHost.launch(AppHost.waitForStart(1000));
        assertEquals(ShopSearchActivity.class, search.getClass());
        AppHost.type(search, R.id.cet_text, "周达人小铺");
        pressEnter(search.findViewById(R.id.cet_text));
        AppHost.waitFor(() -> shopName(search).equals("周达人小铺"), 3000);
        assertEquals("周达人小铺", shopName(search));
        AppHost.click(own(search, R.id.btn_into_shop));
        Intent home = AppHost.waitForStart(3000);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The welcome screen closes when a shop is chosen, not when the user leaves it.
        assertTrue("the welcome screen closes on the bus message", noShop.isFinishing());
        assertEquals(1004, MyApplication.shopId);

        // The intent is only recorded by the test host, so the new shell is launched by hand to
        // follow the shop.
        Activity main = AppHost.launch(home);
        AppHost.waitFor(() -> AppHost.texts(main).contains("周达人小铺"), 3000);
        assertTrue(AppHost.texts(main).contains("+ 关注"));
        AppHost.click(main, R.id.tv_follow);
        AppHost.waitFor(() -> AppHost.texts(main).contains("已关注"), 3000);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        boolean follows = false;
        for (JsonObject f : state().findAll("follows", "user_id", userId)) {
            follows |= State.intField(f, "shop_id") == 1004;
        }
        assertTrue(follows);
        // The expected fan count is the number of follows rows for shop 1004 after the follow, as
        // a string. The label must match it once the reload arrives.
        String fans = String.valueOf(state().findAll("follows", "shop_id", 1004).size());
        android.widget.TextView fansView = main.findViewById(R.id.tv_store_fans_count);
        AppHost.waitFor(() -> fans.contentEquals(fansView.getText()), 2000);
        assertEquals(fans, fansView.getText().toString());
    }

    @Test
    public void searchResultsLoadMoreTenAPageAndSortByPrice() {
        List<JsonObject> added = new ArrayList<>();
        // Twelve goods for shop 1001 with ids 59101 to 59112 and prices 101.0 to 112.0, all on
        // sale and sharing the search prefix. Twelve means one full page of ten and a second page
        // of two.
        for (int i = 1; i <= 12; i++) {
            JsonObject g = new JsonObject();
            g.addProperty("item_id", 59100 + i);
            g.addProperty("shop_id", 1001);
            g.addProperty("title", "分页测试好物 " + i);
            g.addProperty("category_id", 11);
            g.addProperty("brand_id", 1);
            g.addProperty("price", 100.0 + i);
            g.addProperty("market_price", 200.0 + i);
            g.addProperty("pic_url", "http://203.0.113.1:18080/img/page_" + i + ".png");
            g.add("images", new JsonArray());
            g.addProperty("trade_type", "direct");
            g.addProperty("sold_num", i);
            g.addProperty("approve_status", "onsale");
            g.addProperty("created", "2026-04-01 10:00:00");
            g.add("props", new JsonArray());
            g.add("skus", new JsonArray());
            added.add(g);
        }
        state().table("goods").addAll(added);
        // The undo removes exactly these twelve objects.
        restore.add(() -> state().table("goods").removeAll(added));

        MainActivity main = (MainActivity) signInAt(AppHost.CUSTOMER, 1001);
        assertEquals(1001, MyApplication.shopId);
        AppHost.click(main, R.id.ll_home_title_search);
        Activity search = AppHost.launch(AppHost.waitForStart(1000));
        assertEquals(SearchActivity.class, search.getClass());
        AppHost.type(search, R.id.cet_text, "分页测试");
        ((EditText) search.findViewById(R.id.cet_text)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Activity result = AppHost.launch(AppHost.waitForStart(1000));
        assertEquals(SearchResultActivity.class, result.getClass());
        RecyclerView list = result.findViewById(R.id.rv_search_result);
        AppHost.waitFor(() -> list.getAdapter() != null, 3000);
        com.jalrazo.daigou.adapter.GoodsSearchAdapter adapter = (com.jalrazo.daigou.adapter.GoodsSearchAdapter) list.getAdapter();
        // Only the first page of ten arrives before the list is laid out.
        assertEquals(10, data(adapter).size());

        // Binding the load-more row asks for page two, which brings the total to 12.
        layout(list);
        AppHost.waitFor(() -> data(adapter).size() == 12, 3000);
        assertEquals(12, data(adapter).size());
        // A second layout and settle must not add rows, because twelve goods fill no third page.
        layout(list);
        AppHost.settle(300);
        assertEquals("no third page", 12, data(adapter).size());

        // 价格: the dearest first, then (a second click) the cheapest first
        AppHost.click(result, R.id.ll_brand_team_details_price);
        // Changing the sort reloads from page one, so the list drops back to ten rows with the
        // dearest, 112.0, first.
        AppHost.waitFor(() -> data(adapter).size() == 10 && firstPrice(adapter) == 112.0, 3000);
        assertEquals(112.0, firstPrice(adapter), 0.001);
        AppHost.click(result, R.id.ll_brand_team_details_price);
        // The second click reverses the order: 101.0, the cheapest, comes first.
        AppHost.waitFor(() -> firstPrice(adapter) == 101.0, 3000);
        assertEquals(101.0, firstPrice(adapter), 0.001);
    }

    @Test
    public void homeAndOutletsFragmentsRunInAPlainHost() {
        // Sign-in sets the current shop to 1001 for the fragments hosted below.
        signInAt(AppHost.CUSTOMER, 1001);
        HomeFragment home = new HomeFragment();
        Bundle args = new Bundle();
        // With isFromStore set, the fragment shows its title bar, as the last check of this block
        // asserts.
        args.putBoolean("isFromStore", true);
        home.setArguments(args);
        FragmentActivity host = host(home);
        RecyclerView list = host.findViewById(R.id.rv_home);
        AppHost.waitFor(() -> list.getAdapter() != null && AppHost.texts(list).contains("环球优选旗舰店"), 3000);
        layout(list);
        List<String> texts = AppHost.texts(list);
        assertTrue(texts.toString(), texts.contains("环球优选旗舰店"));
        assertTrue(texts.toString(), texts.contains("修护精华面霜 50ml"));
        assertEquals(View.VISIBLE, host.findViewById(R.id.rl_home_title).getVisibility());

        // OutletsFragment is only checked for building its banner and horizontal list.
        FragmentActivity outlets = host(new OutletsFragment());
        assertNotNull(outlets.findViewById(R.id.b_outlets_banner));
        assertNotNull(outlets.findViewById(R.id.rv_outlets_hoz_list));
    }

    private static List<Integer> shownIds(QiTaFragment f) {
        RecyclerView list = f.getView().findViewById(R.id.rv_commodity_list);
        // Maps the adapter's rows to goods ids, in display order.
        List<Integer> ids = new ArrayList<>();
        for (Object o : data(list.getAdapter())) {
            ids.add(((com.jalrazo.daigou.bean.CommodityListBean.DataBean.SearchResultBean.ItemsBean) o).item_id);
        }
        return ids;
    }

    @Test
    public void qiTaFiltersByTradeWayAndKeepsTheBrandChoiceRules() {
        // Plain sign-in with no shop override, so nothing about the owner's shops is saved or
        // restored.
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        // the filter button before the brand list has answered (the server is held): nothing to show yet
        synchronized (state()) {
            FragmentActivity early = host(new QiTaFragment("1"));
            AppHost.click(early, R.id.tv_brand_team_details_shaixuan);
            assertEquals(View.GONE, early.findViewById(R.id.ll_shaixuan).getVisibility());
        }
        // After the lock is released, the pending answers must all be served within five seconds.
        assertTrue(AppHost.waitForAnswers(5000));

        QiTaFragment qita = new QiTaFragment("1");
        FragmentActivity host = host(qita);
        AppHost.waitFor(() -> shownIds(qita).size() > 0, 3000);
        // Category "1" and its children include 5001 and 5002 but not 5003.
        assertTrue("category 1 (beauty) and its children: " + shownIds(qita),
                shownIds(qita).contains(5001) && shownIds(qita).contains(5002) && !shownIds(qita).contains(5003));

        // recreated by the system through the empty constructor before the answers came (the server is
        // held meanwhile): still category 1 alone
        ActivityController<?> recreated;
        // The fragment is created and its activity recreated while the server is held, so the
        // restored fragment gets no answer before recreation.
        synchronized (state()) {
            host(new QiTaFragment("1"));
            // The newest controller in own is the host just built, so that is the activity
            // recreated.
            recreated = own.get(own.size() - 1).recreate();
        }
        QiTaFragment restored = fragment((FragmentActivity) recreated.get(), QiTaFragment.class);
        AppHost.waitFor(() -> shownIds(restored).size() > 0, 3000);
        // The restored fragment must show the same ids as one built normally with category "1".
        assertEquals(shownIds(qita), shownIds(restored));

        RecyclerView right = host.findViewById(R.id.rv_shaixuan_right);
        AppHost.waitFor(() -> right.getAdapter() != null, 3000);
        AppHost.click(host, R.id.tv_brand_team_details_shaixuan);
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_shaixuan).getVisibility());

        // brands: picking one unchecks 全部; 重置 checks 全部 alone again
        List<?> brands = data(right.getAdapter());
        // The brand list has one extra leading row for "all" besides the brands table. It is the
        // live adapter list, so the isCheck reads below see what the clicks changed.
        assertEquals(state().table("brands").size() + 1, brands.size());
        // Ticking a brand clears the "all" row at index 0.
        AppHost.click(row(right, 2));
        assertFalse(((com.jalrazo.daigou.bean.QiTaFragmentShaiXuanBean.DataBean.BrandsBean) brands.get(0)).isCheck);
        assertTrue(((com.jalrazo.daigou.bean.QiTaFragmentShaiXuanBean.DataBean.BrandsBean) brands.get(2)).isCheck);
        // 全部 stays unticked while a brand is ticked
        AppHost.click(row(right, 0));
        assertFalse(((com.jalrazo.daigou.bean.QiTaFragmentShaiXuanBean.DataBean.BrandsBean) brands.get(0)).isCheck);
        assertTrue(((com.jalrazo.daigou.bean.QiTaFragmentShaiXuanBean.DataBean.BrandsBean) brands.get(2)).isCheck);
        // Reset ticks "all" alone again and clears the brand.
        AppHost.click(host, R.id.tv_shaixuan_chongzhi);
        assertTrue(((com.jalrazo.daigou.bean.QiTaFragmentShaiXuanBean.DataBean.BrandsBean) brands.get(0)).isCheck);
        assertFalse(((com.jalrazo.daigou.bean.QiTaFragmentShaiXuanBean.DataBean.BrandsBean) brands.get(2)).isCheck);

        // trade way 跨境保税 (bonded) only
        AppHost.click(host, R.id.tv_shaixuan_maoyiway);
        AppHost.click(row(right, 2));
        AppHost.click(host, R.id.tv_shaixuan_confirm);
        // Confirming closes the panel and reloads the list; 5002 dropping out marks the reload.
        AppHost.waitFor(() -> !shownIds(qita).contains(5002), 3000);
        assertEquals(View.GONE, host.findViewById(R.id.ll_shaixuan).getVisibility());
        // Every good still shown must be bonded on the server, and 5001 must remain.
        for (int id : shownIds(qita)) {
            assertEquals("bonded", State.strField(state().find("goods", "item_id", id), "trade_type"));
        }
        assertTrue(shownIds(qita).contains(5001));

        // the heart adds the goods to the user's favourites on the server
        int userId = userId(AppHost.SHOP_OWNER);
        RecyclerView list = host.findViewById(R.id.rv_commodity_list);
        int item = shownIds(qita).get(0);
        // The user's favourites are saved and restored whole, because the heart may add or remove
        // a row.
        List<JsonObject> favsBefore = new ArrayList<>(state().findAll("favorites", "user_id", userId));
        restore.add(() -> {
            state().table("favorites").removeAll(state().findAll("favorites", "user_id", userId));
            state().table("favorites").addAll(favsBefore);
        });
        boolean before = GoodsFavourite.has(userId, item);
        // The heart toggles, so the expected state is the opposite of the one before the click.
        AppHost.click(row(list, 0).findViewById(R.id.iv_commodity_putaway));
        AppHost.waitFor(() -> GoodsFavourite.has(userId, item) != before, 3000);
        assertEquals(!before, GoodsFavourite.has(userId, item));

        // newest first, on the next page too (ten more beauty goods make two pages)
        List<JsonObject> added = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // deepCopy keeps the original 5001 row unchanged. The copies get ids 5100 to 5109 and
            // created values that differ only in the day digit.
            JsonObject g = state().find("goods", "item_id", 5001).deepCopy();
            g.addProperty("item_id", 5100 + i);
            g.addProperty("created", "2026-02-1" + i + " 10:00:00");
            added.add(g);
        }
        // The undo is registered before the goods are added, so it runs even if adding fails
        // partway.
        restore.add(() -> state().table("goods").removeAll(added));
        state().table("goods").addAll(added);
        QiTaFragment newest = new QiTaFragment("1");
        FragmentActivity byDate = host(newest);
        AppHost.waitFor(() -> shownIds(newest).size() > 0, 3000);
        // Sort by newest; the first waitForAnswers lets that reload finish.
        AppHost.click(byDate, R.id.tv_brand_team_details_new);
        assertTrue(AppHost.waitForAnswers(3000));
        // Layout binds the load-more row, and the second wait lets the next page arrive.
        layout(byDate.findViewById(R.id.rv_commodity_list));
        assertTrue(AppHost.waitForAnswers(3000));
        List<Integer> shown = shownIds(newest);
        // More than ten rows proves a second page came, and the set check proves no row came
        // twice.
        assertTrue(shown.toString(), shown.size() > 10 && new LinkedHashSet<>(shown).size() == shown.size());
        // Neighbouring rows must have non-increasing created strings, on both pages alike.
        for (int i = 1; i < shown.size(); i++) {
            String later = State.strField(state().find("goods", "item_id", shown.get(i - 1)), "created");
            assertTrue(shown.toString(), later.compareTo(State.strField(state().find("goods", "item_id", shown.get(i)), "created")) >= 0);
        }
    }

    private static final class GoodsFavourite {
        static boolean has(int userId, int itemId) {
            // Linear scan of the user's favorites rows for the item id.
            for (JsonObject f : state().findAll("favorites", "user_id", userId)) {
                if (State.intField(f, "item_id") == itemId) {
                    return true;
                }
            }
            return false;
        }
    }
}
