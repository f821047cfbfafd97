/*
 * Robolectric tests that drive the address and ID-card screens through AppHost clicks and typing.
 * Each test then checks the result both on screen and in the rows held by the server state.
 * Helpers seed rows directly into that state and open screens by clicking and then launching the
 * intent that was started. They also lay out RecyclerView rows by hand so rows can be found by
 * their text. Results that depend on a request are awaited with AppHost.waitFor with a 5000 ms
 * limit, while checks made by the screen itself are asserted at once.
 */
package com.jalrazo.daigou;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrazo.daigou.activity.AddAddressActivity;
import com.jalrazo.daigou.activity.AddIdCardActivity;
import com.jalrazo.daigou.activity.AddressManagerActivity;
import com.jalrazo.daigou.activity.IdCardListActivity;
import com.jalrazo.daigou.activity.SettingActivity;
import com.jalrazo.daigou.bean.SelectAddress;
import com.jalrazo.daigou.view.TipsDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import server.Images;
import server.State;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses (list, add with the region picker, default, edit, delete, select for an order) and real-name ID cards. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @After
    public void tearDown() {
        AppHost.finishAll();
    }

    // ---------------------------------------------------------------- addresses

    @Test
    public void addAddressFromSettingsShowsItInTheList() {
        Activity main = AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        Activity setting = open(main, R.id.ll_my, R.id.ll_user_setting);
        assertEquals(SettingActivity.class, setting.getClass());
        AddressManagerActivity manager = open(setting, R.id.ll_setting_contacts);
        // The row count is taken before adding, so the list can be compared with before + 1 once
        // the add screen closes.
        int before = mine(AppHost.SHOP_OWNER).size();
        RecyclerView rv = manager.findViewById(R.id.rv_address_list);

        AddAddressActivity add = open(manager, R.id.tv_add_address);
        AppHost.type(add, R.id.et_add_address_shouhuoren, "王收货");
        AppHost.type(add, R.id.et_add_address_phone, "13911112222");
        AppHost.type(add, R.id.et_add_address_details, "文三路1号");
        AppHost.type(add, R.id.et_id_number, "330106199001011234");
        AppHost.click(add, R.id.ll_select_shengshiqu);
        // The picker's positive button is pressed without changing anything, so the test relies on
        // its first choice being the province, city and county asserted below.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pending UI work runs before the region text is read.
        AppHost.idle();
        assertTrue(text(add, R.id.tv_select_shengshiqu).startsWith("浙江省 杭州市"));
        AppHost.click(add, R.id.tv_add_address_save);

        // The add screen finishes itself on success; the test waits for that, then for the toast.
        assertTrue(AppHost.waitFor(add::isFinishing, 5000));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The manager list reloads after the add screen closes; its size must grow by exactly one.
        assertTrue(AppHost.waitFor(() -> rv.getAdapter().getItemCount() == before + 1, 5000));
        // The saved row must carry the picked region split into province, city and county, plus
        // the typed identity number.
        JsonObject row = find(AppHost.SHOP_OWNER, "王收货");
        assertEquals("浙江省", State.strField(row, "province"));
        assertEquals("杭州市", State.strField(row, "city"));
        assertEquals("拱墅区", State.strField(row, "county"));
        assertEquals("330106199001011234", State.strField(row, "identity_id"));
        System.out.println("[addr] address list: " + AppHost.texts(rv));
        // indexOf lays the rows out and returns the first row whose texts contain the name; the
        // phone is read from that row.
        View shown = row(rv, indexOf(manager, rv, "王收货"));
        assertEquals("13911112222", ((TextView) shown.findViewById(R.id.tv_address_phone)).getText().toString());
        // bound to an identity: no "未绑定实名信息" mark
        assertEquals(View.GONE, shown.findViewById(R.id.tv_address_not_available).getVisibility());
    }

    @Test
    public void defaultEditAndDeleteWorkOnTheServer() {
        Activity main = AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        // Seeds two addresses straight into the server state, the first as the default. Only the
        // first gets an identity number, so only it is bound to a real name.
        int a = addAddress(AppHost.SHOP_OWNER, "甲收货", 1);
        int b = addAddress(AppHost.SHOP_OWNER, "乙收货", 0);
        address(a).addProperty("identity_id", "310101199001012345");
        Activity setting = open(main, R.id.ll_my, R.id.ll_user_setting);
        AddressManagerActivity manager = open(setting, R.id.ll_setting_contacts);
        RecyclerView rv = manager.findViewById(R.id.rv_address_list);

        // set default
        AppHost.click(row(rv, indexOf(manager, rv, "乙收货")).findViewById(R.id.ll_address_moren_address));
        // The toast is awaited rather than asserted at once because it follows the server's reply.
        assertTrue(AppHost.waitFor(() -> "已设为默认".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Making the second address the default clears the first one's flag on the server.
        assertEquals(1, State.intField(address(b), "is_default"));
        assertEquals(0, State.intField(address(a), "is_default"));

        // edit: the form is filled from user-java.address.get, the change is saved
        AppHost.click(row(rv, indexOf(manager, rv, "甲收货")).findViewById(R.id.ll_address_bianji));
        // The edit button starts a new screen; waitForStart picks up its intent within 3000 ms.
        AddAddressActivity edit = AppHost.launch(AppHost.waitForStart(3000));
        // The phone field filling with the seeded number shows that the edit form has loaded from
        // the server.
        assertTrue(AppHost.waitFor(() -> "13900000000".equals(text(edit, R.id.et_add_address_phone)), 5000));
        assertEquals("上海市 上海市 徐汇区", text(edit, R.id.tv_select_shengshiqu));
        assertEquals("310101199001012345", text(edit, R.id.et_id_number));
        // renaming a real-name address asks first; cancelling keeps the name
        AppHost.type(edit, R.id.et_add_address_shouhuoren, "甲改名");
        // The rename prompt is the latest dialog shown after typing the new name.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof com.jalrazo.daigou.view.ConfirmDialog && ask.isShowing());
        AppHost.click(ask.findViewById(R.id.btn_cancel));
        // Cancelling the rename prompt leaves the original name in the field.
        assertEquals("甲收货", text(edit, R.id.et_add_address_shouhuoren));
        AppHost.type(edit, R.id.et_add_address_details, "漕溪北路200号");
        AppHost.click(edit, R.id.tv_add_address_save);
        assertTrue(AppHost.waitFor(edit::isFinishing, 5000));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Only the detail line changed, and it is read back from the server row.
        assertEquals("漕溪北路200号", State.strField(address(a), "address"));
        // Waits for the list to match the server's row count again before rows are looked up for
        // the next step; the result is not asserted.
        AppHost.waitFor(() -> rv.getAdapter().getItemCount() == mine(AppHost.SHOP_OWNER).size(), 5000);

        // editing the default address keeps it the default
        AppHost.click(row(rv, indexOf(manager, rv, "乙收货")).findViewById(R.id.ll_address_bianji));
        AddAddressActivity editDefault = AppHost.launch(AppHost.waitForStart(3000));
        // As above, the seeded phone appearing in the field signals the form has loaded.
        assertTrue(AppHost.waitFor(() -> "13900000000".equals(text(editDefault, R.id.et_add_address_phone)), 5000));
        AppHost.type(editDefault, R.id.et_add_address_phone, "13900000009");
        AppHost.click(editDefault, R.id.tv_add_address_save);
        assertTrue(AppHost.waitFor(editDefault::isFinishing, 5000));
        assertEquals("13900000009", State.strField(address(b), "mobile"));
        // After saving only a new phone, the server row keeps is_default 1.
        assertEquals(1, State.intField(address(b), "is_default"));
        AppHost.waitFor(() -> rv.getAdapter().getItemCount() == mine(AppHost.SHOP_OWNER).size(), 5000);

        // delete after the confirmation
        int count = rv.getAdapter().getItemCount();
        AppHost.click(row(rv, indexOf(manager, rv, "乙收货")).findViewById(R.id.ll_address_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The address delete confirmation is a support-library AlertDialog; its message is
        // searched in the window's decor view.
        assertTrue(AppHost.texts(confirm.getWindow().getDecorView()).contains("您是否确定删除当前地址?"));
        ((android.support.v7.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // address returns null once the row has gone from the server table.
        assertNull(address(b));
        // The list must be exactly one row shorter than the count taken before the click.
        assertEquals(count - 1, rv.getAdapter().getItemCount());
        // the deleted default passes to a remaining address
        assertEquals(1, mine(AppHost.SHOP_OWNER).stream().filter(r -> State.intField(r, "is_default") == 1).count());
    }

    @Test
    public void selectForOrderPostsOnlyAddressesWithRealName() {
        Activity main = AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);
        int bound = addAddress(AppHost.CUSTOMER, "实名收货", 0);
        address(bound).addProperty("identity_id", "310101199506180000");
        // Catcher keeps the last SelectAddress posted on the default EventBus. It is unregistered
        // in finally so it does not affect later tests.
        Catcher catcher = new Catcher();
        EventBus.getDefault().register(catcher);
        try {
            // as ConfirmOrderActivity opens it
            AddressManagerActivity manager = AppHost.launch(AddressManagerActivity.class,
                    new Intent().putExtra("is_select_for_order", "yes"));
            // Opened with the select-for-order extra, so a row click selects an address instead of
            // editing it.
            RecyclerView rv = manager.findViewById(R.id.rv_address_list);
            // Waits until at least the seed address and the one added above are listed.
            assertTrue(AppHost.waitFor(() -> rv.getAdapter().getItemCount() >= 2, 5000));

            // the seed address has no real name bound: a tip, nothing posted
            AppHost.click(row(rv, indexOf(manager, rv, State.strField(address(9001), "name"))));
            // The refusal shows a TipsDialog carrying the customs real-name message.
            Dialog tip = ShadowDialog.getLatestDialog();
            assertTrue(tip instanceof TipsDialog);
            assertTrue(AppHost.texts(tip.getWindow().getDecorView()).contains("应海关清关政策，境外购物收货地址需要实名认证"));
            // With nothing posted and the screen still open, the click is shown to have been
            // refused.
            assertNull(catcher.got);
            assertFalse(manager.isFinishing());
            tip.dismiss();

            AppHost.click(row(rv, indexOf(manager, rv, "实名收货")));
            assertNotNull(catcher.got);
            // The posted selection carries the clicked address's id and name.
            assertEquals(bound, catcher.got.address_id);
            assertEquals("实名收货", catcher.got.name);
            assertTrue(manager.isFinishing());
        } finally {
            EventBus.getDefault().unregister(catcher);
            State st = StandInServer.get().state();
            // The added row is removed from the server state in finally, so other tests start
            // without it.
            st.table("addresses").remove(address(bound));
        }
    }

    @Test
    public void addAddressRefusesWhatItsCodeChecks() {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        // Counted before, to check at the end that none of the refused saves created a row.
        int before = mine(AppHost.SHOP_OWNER).size();
        AddAddressActivity add = AppHost.launch(AddAddressActivity.class, null);
        assertEquals("添加地址", text(add, R.id.tv_top_name));

        // the name field drops emoji, and keeps at most 10 characters
        AppHost.type(add, R.id.et_add_address_shouhuoren, "张三\uD83D\uDE00");
        assertEquals("张三", text(add, R.id.et_add_address_shouhuoren));
        assertEquals("不支持输入表情", ShadowToast.getTextOfLatestToast());
        // Twelve characters are typed; only the first ten stay in the field.
        AppHost.type(add, R.id.et_add_address_shouhuoren, "一二三四五六七八九十十一");
        assertEquals("一二三四五六七八九十", text(add, R.id.et_add_address_shouhuoren));
        assertEquals("超出最大限制", ShadowToast.getTextOfLatestToast());

        AppHost.type(add, R.id.et_add_address_shouhuoren, "张 三");
        AppHost.type(add, R.id.et_add_address_phone, "13911112222");
        // These refusals come from the screen's own checks before any request, so the toasts are
        // asserted without waiting.
        AppHost.click(add, R.id.tv_add_address_save);
        assertEquals("姓名不能有空格", ShadowToast.getTextOfLatestToast());

        AppHost.type(add, R.id.et_add_address_shouhuoren, "张三");
        AppHost.type(add, R.id.et_add_address_phone, "1391111");
        AppHost.click(add, R.id.tv_add_address_save);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        // no region picked: the server refuses, the screen shows its message and stays
        AppHost.type(add, R.id.et_add_address_phone, "13911112222");
        AppHost.type(add, R.id.et_add_address_details, "文三路1号");
        AppHost.click(add, R.id.tv_add_address_save);
        // Unlike the checks above, this message comes back from the server, so the test waits for
        // it.
        assertTrue(AppHost.waitFor(() -> "请选择省市区".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(add.isFinishing());
        // The server refused the save, so the user's address count is unchanged.
        assertEquals(before, mine(AppHost.SHOP_OWNER).size());
    }

    // ---------------------------------------------------------------- ID cards

    @Test
    public void addIdCardWithPhotosFromMine() throws IOException {
        Activity main = AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        IdCardListActivity list = open(main, R.id.ll_my, R.id.ll_user_real_name);
        assertEquals("实名认证", text(list, R.id.tv_top_name));
        RecyclerView rv = list.findViewById(R.id.rv_id_card);
        assertTrue(AppHost.waitFor(() -> rv.getAdapter() != null, 5000));
        int before = cards(AppHost.SHOP_OWNER).size();
        // The empty-list text is checked only when the user has no cards yet.
        if (before == 0) {
            assertTrue(AppHost.texts(rv).contains("还没有实名认证哦"));
        }

        AddIdCardActivity add = open(list, R.id.tv_add_id_card);
        AppHost.type(add, R.id.et_add_id_card_name, "王店主");
        AppHost.type(add, R.id.et_add_id_card_number, "310101199001011111");
        AppHost.type(add, R.id.et_add_id_card_moblie, "13800000001");
        // Different solid colours make the two picked photos differ in content; each call returns
        // the URL of its own upload.
        String front = pickPhoto(add, R.id.iv_add_id_card_person, 200, 40, 40);
        String back = pickPhoto(add, R.id.iv_add_id_card_country, 40, 40, 200);
        AppHost.click(add, R.id.btn_add_id_card_save);
        // On a successful save the add screen finishes itself.
        assertTrue(AppHost.waitFor(add::isFinishing, 5000));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // the list reloads on the UpdateAddressBean the add screen posts
        assertTrue(AppHost.waitFor(() -> rv.getAdapter().getItemCount() == before + 1
                && AppHost.texts(rv).contains("3101**********1111"), 5000));
        System.out.println("[addr] ID card list: " + AppHost.texts(rv));
        // The card's two picture fields must equal the URLs returned by the uploads, and both
        // files must be present in the server's image store.
        JsonObject card = cardByNumber("310101199001011111");
        assertEquals(front, State.strField(card, "pic_front"));
        assertEquals(back, State.strField(card, "pic_back"));
        assertNotNull(StandInServer.get().state().image(Uri.parse(front).getPath()));
        assertNotNull(StandInServer.get().state().image(Uri.parse(back).getPath()));
        // the newest is the default
        assertEquals(1, State.intField(card, "is_default"));
    }

    @Test
    public void idCardDefaultEditDeleteAndRefusals() {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        // addCard first removes any card with the same number, so seeding twice does not duplicate
        // a number.
        int first = addCard(AppHost.SHOP_OWNER, "甲实名", "110101198001012222", 1);
        int second = addCard(AppHost.SHOP_OWNER, "乙实名", "110101198001013333", 0);
        IdCardListActivity list = AppHost.launch(IdCardListActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.rv_id_card);
        assertTrue(AppHost.waitFor(() -> rv.getAdapter() != null && AppHost.texts(rv).contains("乙实名"), 5000));

        AppHost.click(row(rv, indexOf(list, rv, "乙实名")).findViewById(R.id.ll_default_id));
        assertTrue(AppHost.waitFor(() -> "已设为默认".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Making the second card the default clears the first card's flag on the server.
        assertEquals(1, State.intField(card(second), "is_default"));
        assertEquals(0, State.intField(card(first), "is_default"));

        // edit: a name with a space is refused by the screen, a wrong number by the server
        AppHost.click(row(rv, indexOf(list, rv, "甲实名")).findViewById(R.id.ll_id_card_edit));
        AddIdCardActivity edit = AppHost.launch(AppHost.waitForStart(3000));
        // The edit form is filled with the number of the card being edited.
        assertEquals("110101198001012222", text(edit, R.id.et_add_id_card_number));
        AppHost.type(edit, R.id.et_add_id_card_name, "甲 实名");
        AppHost.click(edit, R.id.btn_add_id_card_save);
        // Asserted without waiting because no request is made for a name with a space.
        assertEquals("姓名不能含有空格", ShadowToast.getTextOfLatestToast());
        AppHost.type(edit, R.id.et_add_id_card_name, "甲实名改");
        // A 14-digit number passes the screen's own checks and is sent to the server.
        AppHost.type(edit, R.id.et_add_id_card_number, "11010119800101");
        AppHost.click(edit, R.id.btn_add_id_card_save);
        assertTrue(AppHost.waitFor(() -> "请输入正确的身份证号码".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The server's refusal keeps the edit screen open.
        assertFalse(edit.isFinishing());
        // an empty mobile turns the save button off
        AppHost.type(edit, R.id.et_add_id_card_moblie, "");
        assertFalse(edit.findViewById(R.id.btn_add_id_card_save).isEnabled());
        AppHost.type(edit, R.id.et_add_id_card_moblie, "13800000001");
        // The original number is restored so the final save is accepted.
        AppHost.type(edit, R.id.et_add_id_card_number, "110101198001012222");
        AppHost.click(edit, R.id.btn_add_id_card_save);
        assertTrue(AppHost.waitFor(edit::isFinishing, 5000));
        assertEquals("甲实名改", State.strField(card(first), "name"));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(rv).contains("甲实名改"), 5000));

        // delete after the confirmation
        AppHost.click(row(rv, indexOf(list, rv, "乙实名")).findViewById(R.id.ll_id_card_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(confirm.getWindow().getDecorView()).contains("确认删除该实名人信息吗？"));
        // The ID-card confirmation is a different dialog from the address one and is confirmed
        // through btn_complete.
        AppHost.click(confirm.findViewById(R.id.btn_complete));
        assertTrue(AppHost.waitFor(() -> "已删除".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // card returns null once the row has gone from the id_cards table.
        assertNull(card(second));
        assertTrue(AppHost.waitFor(() -> !AppHost.texts(rv).contains("乙实名"), 5000));
        // the deleted default passes to a remaining card
        assertEquals(1, cards(AppHost.SHOP_OWNER).stream().filter(r -> State.intField(r, "is_default") == 1).count());
    }

    // ---------------------------------------------------------------- helpers

    public static class Catcher {
        /**
         * Last SelectAddress received; it stays null if nothing was posted while the catcher was
         * registered.
         */
        public SelectAddress got;

        @Subscribe
        public void on(SelectAddress selectAddress) {
            got = selectAddress;
        }
    }

    /** Clicks the entries in turn on the screen and opens the screen the last one starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, int... ids) {
        for (int id : ids) {
            AppHost.click(from, id);
        }
        // Fails if nothing is started within 3000 ms of the last click.
        Intent next = AppHost.waitForStart(3000);
        assertNotNull("nothing started", next);
        Activity reached = AppHost.launch(next);
        // Gives the new screen 300 ms to load before it is returned.
        AppHost.settle(300);
        return (T) reached;
    }

    /** The row view at the adapter position, laid out (the host has no frame clock driving layout). */
    static View row(RecyclerView rv, int position) {
        // Measures at a fixed 1080 by 6000 px so the layout manager creates views for many rows. A
        // position past what fits gives null and fails the assertion.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        View v = rv.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, v);
        return v;
    }

    /** The position of the first row that shows the text. */
    static int indexOf(Activity activity, RecyclerView rv, String text) {
        // Waits for the text to appear anywhere in the list, then scans rows from position 0. The
        // wait's result is ignored, so a missing text fails at the throw below.
        AppHost.waitFor(() -> AppHost.texts(rv).contains(text), 5000);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (AppHost.texts(row(rv, i)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text + ": " + AppHost.texts(rv));
    }

    /**
     * Reads a TextView's text by id; EditText is a TextView, so form fields work too.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks a photo from the "gallery" (a PNG file the test writes) and waits for its upload; returns its URL. */
    static String pickPhoto(AddIdCardActivity add, int imageId, int r, int g, int b) throws IOException {
        // The upload count is taken before the pick, so the wait below can tell when this photo's
        // upload has arrived.
        int uploads = StandInServer.get().state().table("uploads").size();
        AppHost.click(add, imageId);
        // Item 1 of the chooser dialog is taken as the gallery choice; the ACTION_PICK assertion
        // below confirms it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppHost.idle();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        AppHost.nextStarted();
        // nanoTime keeps the file names of successive picks distinct.
        File file = new File(add.getCacheDir(), "idcard_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Images.solidPng(64, 40, r, g, b));
        }
        // Delivers the file URI as the gallery result, which leads the screen to upload the file.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        List<JsonObject> rows = StandInServer.get().state().table("uploads");
        assertTrue(AppHost.waitFor(() -> rows.size() == uploads + 1, 5000));
        AppHost.settle(200);
        // The URL joins the server's base address with the newest upload row's path, in the form
        // the card row stores.
        return "http://203.0.113.1:18080" + State.strField(rows.get(rows.size() - 1), "path");
    }

    static int userId(String mobile) {
        return State.intField(StandInServer.get().state().userByMobile(mobile), "user_id");
    }

    static List<JsonObject> mine(String mobile) {
        // All address rows whose user_id matches the user found by login mobile.
        return StandInServer.get().state().findAll("addresses", "user_id", userId(mobile));
    }

    static JsonObject find(String mobile, String name) {
        for (JsonObject a : mine(mobile)) {
            if (name.equals(State.strField(a, "name"))) {
                return a;
            }
        }
        throw new AssertionError("no address of " + name);
    }

    static JsonObject address(int id) {
        return StandInServer.get().state().find("addresses", "address_id", id);
    }

    /** An address made on the server as the add screen would make it (for the list rules). */
    static int addAddress(String mobile, String name, int isDefault) {
        // Locks the state object, so choosing the next id and adding the row cannot be interleaved
        // with other code holding the same lock.
        State st = StandInServer.get().state();
        synchronized (st) {
            JsonObject a = new JsonObject();
            int id = st.nextId("addresses", "address_id", 9001);
            a.addProperty("address_id", id);
            a.addProperty("user_id", userId(mobile));
            a.addProperty("name", name);
            // Every seeded address gets the same phone, region and detail line; the edit test
            // expects these values in its form.
            a.addProperty("mobile", "13900000000");
            a.addProperty("province", "上海市");
            a.addProperty("city", "上海市");
            a.addProperty("county", "徐汇区");
            a.addProperty("address", "漕溪北路100号");
            a.addProperty("is_default", 0);
            // When a default is requested, every existing address of the user is cleared first, so
            // at most one default exists. The new row is added only afterwards, so it is not
            // cleared.
            if (isDefault == 1) {
                for (JsonObject other : mine(mobile)) {
                    other.addProperty("is_default", 0);
                }
                a.addProperty("is_default", 1);
            }
            st.table("addresses").add(a);
            return id;
        }
    }

    static List<JsonObject> cards(String mobile) {
        return StandInServer.get().state().findAll("id_cards", "user_id", userId(mobile));
    }

    static JsonObject card(int id) {
        // ID cards are keyed by certifie_id, the id addCard returns.
        return StandInServer.get().state().find("id_cards", "certifie_id", id);
    }

    static JsonObject cardByNumber(String number) {
        return StandInServer.get().state().find("id_cards", "id_number", number);
    }

    static int addCard(String mobile, String name, String number, int isDefault) {
        State st = StandInServer.get().state();
        synchronized (st) {
            // Removes any card with the same number first, so a number appears at most once.
            JsonObject old = cardByNumber(number);
            if (old != null) {
                st.table("id_cards").remove(old);
            }
            JsonObject c = new JsonObject();
            int id = st.nextId("id_cards", "certifie_id", 9101);
            c.addProperty("certifie_id", id);
            c.addProperty("user_id", userId(mobile));
            c.addProperty("name", name);
            c.addProperty("id_number", number);
            // The card's mobile is set to the user's login mobile.
            c.addProperty("mobile", mobile);
            c.addProperty("is_default", 0);
            if (isDefault == 1) {
                // As with addresses, every other card of the user loses the default flag before
                // the new one takes it.
                for (JsonObject other : cards(mobile)) {
                    other.addProperty("is_default", 0);
                }
                c.addProperty("is_default", 1);
            }
            st.table("id_cards").add(c);
            return id;
        }
    }
}
