/*
 * Robolectric tests drive the withdrawal, bank-card and pay-password screens through AppHost,
 * talking to the server that StandInServer exposes. Each test signs in one account, launches
 * activities, types and clicks, and uses waitFor for toasts and views that change only after a
 * server reply. It then checks both the screen and the rows in the shared State tables fund_logs,
 * bank_cards and fund_accounts, using the helpers at the end. tearDown only finishes activities,
 * so tests read balances, card counts and withdrawal counts when they run instead of assuming
 * fixed values.
 */
package com.jalrazo.daigou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrazo.daigou.activity.AddBankCardActivity;
import com.jalrazo.daigou.activity.AvailableIncomeActivity;
import com.jalrazo.daigou.activity.BankCardListActivity;
import com.jalrazo.daigou.activity.GetValidateCodeActivity;
import com.jalrazo.daigou.activity.SetPayPwdActivity;
import com.jalrazo.daigou.activity.SetWithdrawCashPwdActivity;
import com.jalrazo.daigou.activity.WithdrawCashActivity;
import com.jalrazo.daigou.bean.BankCardBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.FundHandlers;
import server.State;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdrawal, bank cards and the pay password. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * user_id of the rows that AppHost.SHOP_OWNER owns in State; CUSTOMER_ID plays the same part
     * for AppHost.CUSTOMER.
     */
    private static final int OWNER_ID = 10001;
    private static final int CUSTOMER_ID = 10002;
    /**
     * Pay password the server accepts for the owner; the tests expect a withdrawal made with it to
     * succeed.
     */
    private static final String OWNER_PAY_PWD = "135790";
    /**
     * Toast the withdraw screen shows once the server has accepted a withdrawal.
     */
    private static final String SUBMITTED = "已提交提现申请，资金将在1-3个工作日到账，请耐心等待";

    @After
    public void tearDown() {
        // Closes every activity a test left open so the next test starts with no screens running.
        AppHost.finishAll();
    }

    // ---------------------------------------------------------------- withdrawal

    @Test
    public void withdrawalToTheDefaultCardTakesTheMoneyFromTheBalance() {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        Activity available = AppHost.launch(AvailableIncomeActivity.class, null);
        TextView income = available.findViewById(R.id.tv_income_money);
        // The balance is loaded asynchronously, so the field stays empty until the reply arrives.
        assertTrue(AppHost.waitFor(() -> income.getText().length() > 0, 5000));
        // The displayed text must parse as a plain number, and it must match the balance the
        // server derives from the owner's fund logs, within 0.001.
        double balance = Double.parseDouble(income.getText().toString());
        assertEquals(FundHandlers.balance(state(), OWNER_ID), balance, 0.001);
        // the screen's own withdraw button only tells that withdrawal is closed: the host opens the withdraw screen
        AppHost.click(available, R.id.btn_withdrawals);
        assertEquals("提现功能春节期间暂未开放，请关注版本更新。", ShadowToast.getTextOfLatestToast());

        // The displayed balance is handed on as the "commission" extra, the limit the withdraw
        // screen checks amounts against.
        WithdrawCashActivity withdraw = openWithdraw(balance);
        JsonObject card = defaultCard(OWNER_ID);
        assertEquals("尾号 " + tail(card), text(withdraw, R.id.tv_bank_number));
        assertEquals(State.strField(card, "bank_name"), text(withdraw, R.id.tv_bank_name));
        // Counted beforehand so the check below holds whatever earlier tests withdrew.
        int outs = withdrawals(OWNER_ID).size();

        AppHost.type(withdraw, R.id.et_withdraw_cash_money, "200");
        AppHost.type(withdraw, R.id.et_pay_pwd, OWNER_PAY_PWD);
        AppHost.click(withdraw, R.id.btn_enter);
        assertTrue(AppHost.waitFor(() -> SUBMITTED.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(withdraw.isFinishing());
        // Result code the withdraw screen hands back to its caller after a successful submit.
        assertEquals(88, shadowOf(withdraw).getResultCode());
        // Example: a balance of 500 leaves 300 after the 200 withdrawal.
        assertEquals(balance - 200, FundHandlers.balance(state(), OWNER_ID), 0.001);
        List<JsonObject> after = withdrawals(OWNER_ID);
        assertEquals(outs + 1, after.size());
        // The new fund_logs row records the receiving card under "bank_no".
        assertEquals(State.strField(card, "card_no"), State.strField(last(after), "bank_no"));
    }

    @Test
    public void withdrawalIsRefusedAsTheScreenAndTheServerCheckIt() {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        double balance = FundHandlers.balance(state(), OWNER_ID);
        // the screen checks against the balance it was opened with
        WithdrawCashActivity withdraw = openWithdraw(1000);
        int outs = withdrawals(OWNER_ID).size();

        // Local checks run in this order: empty amount, empty password, amount above the
        // commission (1001 > 1000), then amount below the 200 minimum (199).
        assertEquals("请输入提现金额", submit(withdraw, "", ""));
        assertEquals("请输入提现密码", submit(withdraw, "200", ""));
        assertEquals("输入金额不能大于可提现余额", submit(withdraw, "1001", OWNER_PAY_PWD));
        assertEquals("最少提现200元", submit(withdraw, "199", OWNER_PAY_PWD));
        // the amount field takes digits only, as the code reads it
        EditText money = withdraw.findViewById(R.id.et_withdraw_cash_money);
        // Text appended through the Editable passes the field's input filtering, so the dot is
        // dropped and 236.5 becomes 2365.
        money.setText("");
        money.getText().append("236.5");
        assertEquals("2365", money.getText().toString());
        // A wrong password passes the local checks, so the refusal comes back asynchronously and
        // submit's immediate return value is not used.
        submit(withdraw, "200", "000000");
        assertTrue(AppHost.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After a refused password the screen clears the password field.
        assertEquals("", text(withdraw, R.id.et_pay_pwd));

        // a balance shown larger than the server's: the server refuses and moves nothing
        WithdrawCashActivity stale = openWithdraw(100000);
        submit(stale, "99999", OWNER_PAY_PWD);
        assertTrue(AppHost.waitFor(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The refused request must add no balance_out row and leave the balance untouched.
        assertEquals(outs, withdrawals(OWNER_ID).size());
        assertEquals(balance, FundHandlers.balance(state(), OWNER_ID), 0.001);
    }

    @Test
    public void anotherCardPickedFromTheListReceivesTheWithdrawal() {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        State st = state();
        // A non-default bound card is needed to pick from the list, so one is added directly to
        // State when the owner has fewer than two.
        if (boundCards(OWNER_ID).size() < 2) {
            JsonObject c = new JsonObject();
            // nextId gives an id unused in the bank_cards table; with bound true and is_default
            // false, boundCards includes the card and defaultCard skips it.
            c.addProperty("id", st.nextId("bank_cards", "id", 1));
            c.addProperty("user_id", OWNER_ID);
            c.addProperty("card_no", "6228480099887766");
            c.addProperty("bank_code", "ABC");
            c.addProperty("bank_name", "中国农业银行");
            c.addProperty("owner", "王店主");
            c.addProperty("is_default", false);
            c.addProperty("bound", true);
            st.table("bank_cards").add(c);
        }
        // Adds a completed incoming fund log of 200, which raises the balance that
        // FundHandlers.balance reports, so the 200 withdrawal below passes the server check.
        if (FundHandlers.balance(st, OWNER_ID) < 200) {
            // enough for this withdrawal, whichever tests took from the balance before
            JsonObject in = new JsonObject();
            in.addProperty("log_id", st.nextId("fund_logs", "log_id", 1));
            in.addProperty("user_id", OWNER_ID);
            in.addProperty("fund_type", "6");
            in.addProperty("operate_type", "invitation_in");
            in.addProperty("status", "done");
            in.addProperty("total_amount", 200.0);
            in.addProperty("memo", "邀请好友开店奖励");
            in.addProperty("created", "2026-11-01 10:00:00");
            st.table("fund_logs").add(in);
        }
        WithdrawCashActivity withdraw = openWithdraw(FundHandlers.balance(st, OWNER_ID));
        // The bank row opens the card list in picking mode, marked by the "type" extra, instead of
        // the plain list.
        AppHost.click(withdraw, R.id.ll_select_bank);
        Intent pick = AppHost.waitForStart(1000);
        assertEquals(BankCardListActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("select_bank", pick.getStringExtra("type"));

        BankCardListActivity list = AppHost.launch(pick);
        RecyclerView rv = list.findViewById(R.id.rv_bank_card);
        List<JsonObject> cards = boundCards(OWNER_ID);
        assertTrue(AppHost.waitFor(() -> rv.getAdapter().getItemCount() == cards.size() + 1, 5000)); // + the add-card footer
        // Takes the first non-default card, relying on the adapter listing cards in the same order
        // as the bank_cards table.
        int position = 0;
        while (cards.get(position).get("is_default").getAsBoolean()) {
            position++;
        }
        JsonObject picked = cards.get(position);
        // Without a measure and layout pass the RecyclerView creates no child views, and
        // getChildAt would return null.
        layout(rv);
        // The list masks all but the last four digits of the card number.
        assertEquals("**** **** **** " + tail(picked),
                ((TextView) rv.getChildAt(position).findViewById(R.id.tv_bank_card_number)).getText().toString());
        AppHost.click(rv.getChildAt(position));
        assertTrue(list.isFinishing());
        // Picking a card finishes the list with result code 111 and the chosen card serialized
        // under "bankCardsBean".
        assertEquals(111, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        BankCardBean.DataBean.BankCardsBean bean = (BankCardBean.DataBean.BankCardsBean) result.getSerializableExtra("bankCardsBean");
        assertEquals(State.strField(picked, "card_no"), bean.card_no);

        // Delivers the list's result to the withdraw screen by hand; idle then runs the UI updates
        // that follow from it.
        shadowOf(withdraw).receiveResult(pick, 111, result);
        AppHost.idle();
        assertEquals("尾号 " + tail(picked), text(withdraw, R.id.tv_bank_number));
        assertEquals(State.strField(picked, "bank_name"), text(withdraw, R.id.tv_bank_name));
        // Withdrawing 200 here relies on the balance top-up above.
        submit(withdraw, "200", OWNER_PAY_PWD);
        assertTrue(AppHost.waitFor(() -> SUBMITTED.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(State.strField(picked, "card_no"), State.strField(last(withdrawals(OWNER_ID)), "bank_no"));
    }

    // ---------------------------------------------------------------- bank cards

    @Test
    public void cardListAddsACardAfterThePayPasswordAndUnbindsItOnLongPress() {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        BankCardListActivity list = AppHost.launch(BankCardListActivity.class, null);
        assertEquals("银行卡列表", text(list, R.id.tv_top_name));
        RecyclerView rv = list.findViewById(R.id.rv_bank_card);
        int before = boundCards(OWNER_ID).size();
        // One extra adapter item for the add-card footer.
        assertTrue(AppHost.waitFor(() -> rv.getAdapter().getItemCount() == before + 1, 5000));

        layout(rv);
        AppHost.click(rv.findViewById(R.id.rl_footer)); // the "+ 添加银行卡" footer
        EditText pwd = payPasswordBox();
        // The popup checks the password as soon as it is entered, with no button press; a refusal
        // clears the box.
        pwd.setText("000000");
        assertTrue(AppHost.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("", pwd.getText().toString());
        // A correct password starts the add-card screen.
        pwd.setText(OWNER_PAY_PWD);
        Intent next = AppHost.waitForStart(5000);
        assertEquals(AddBankCardActivity.class.getName(), next.getComponent().getClassName());
        AddBankCardActivity add = AppHost.launch(next);

        // Three refusals in turn: a malformed number, a number whose bank the server does not
        // support, and a card already bound; none of them adds a row.
        assertEquals("银行卡号格式不正确", addCard(add, "王店主", "123"));
        assertEquals("暂不支持该银行卡", addCard(add, "王店主", "9999888877776666"));
        assertEquals("该银行卡已绑定", addCard(add, "王店主", State.strField(defaultCard(OWNER_ID), "card_no")));
        assertEquals(before, boundCards(OWNER_ID).size());

        String cardNo = "6217000011112222333";
        // The server names the bank from the card number, and the new card becomes the default.
        assertEquals("添加成功", addCard(add, "王店主", cardNo));
        assertTrue(AppHost.waitFor(add::isFinishing, 5000));
        JsonObject added = defaultCard(OWNER_ID);
        assertEquals(cardNo, State.strField(added, "card_no"));
        assertEquals("中国建设银行", State.strField(added, "bank_name"));
        // the list heard of the new card and loaded again
        assertTrue(AppHost.waitFor(() -> rv.getAdapter().getItemCount() == before + 2, 5000));

        layout(rv);
        // Relies on the adapter position matching the card's index among the bound cards.
        int position = boundCards(OWNER_ID).indexOf(added);
        // A long press asks for confirmation, quoting the card's last four digits (2333 from the
        // number above) and its bank name.
        rv.getChildAt(position).performLongClick();
        AppHost.idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("你确定要删除尾号为2333中国建设银行卡吗？", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        AppHost.click(confirm.findViewById(R.id.tv_enter));
        assertTrue(AppHost.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The list drops back to the earlier card count plus the footer.
        assertEquals(before + 1, rv.getAdapter().getItemCount());
        // Unbinding deletes the row outright rather than clearing its bound flag.
        assertNull(state().find("bank_cards", "card_no", cardNo));
        // another card took over as default
        assertNotNull(defaultCard(OWNER_ID));
    }

    // ---------------------------------------------------------------- pay password

    @Test
    public void payPasswordIsSetWithTheSmsCodeThenTheFirstCardIsAddedForWithdrawal() {
        AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);
        GetValidateCodeActivity code = AppHost.launch(GetValidateCodeActivity.class, new Intent().putExtra("mobile", AppHost.CUSTOMER));
        assertEquals(AppHost.CUSTOMER, text(code, R.id.tv_mobile));
        // Pressing next with no code is refused on the screen before any request is sent.
        AppHost.click(code, R.id.btn_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        AppHost.click(code, R.id.btn_get_code);
        assertTrue(AppHost.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        String sms = StandInServer.get().lastSmsCode(AppHost.CUSTOMER);
        // Types a six-digit code sure to differ from the one sent: "000000", or "111111" when
        // "000000" was the code actually sent.
        AppHost.type(code, R.id.et_validate_code, sms.equals("000000") ? "111111" : "000000");
        AppHost.click(code, R.id.btn_next);
        assertTrue(AppHost.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()), 5000));
        AppHost.type(code, R.id.et_validate_code, sms);
        AppHost.click(code, R.id.btn_next);
        Intent next = AppHost.waitForStart(5000);
        assertEquals(SetWithdrawCashPwdActivity.class.getName(), next.getComponent().getClassName());
        // The verified code travels on to the password screen as the "code" extra.
        assertEquals(sms, next.getStringExtra("code"));

        SetWithdrawCashPwdActivity set = AppHost.launch(next);
        // Local checks in order: empty fields, a length other than six digits, then mismatched
        // entries.
        assertEquals("输入不能为空", setWithdrawPwd(set, "", ""));
        assertEquals("提现密码只能是6位数字", setWithdrawPwd(set, "12345", "12345"));
        assertEquals("两次输入的密码不一致", setWithdrawPwd(set, "246810", "246811"));
        setWithdrawPwd(set, "246810", "246810");
        assertTrue(AppHost.waitFor(() -> "提现密码设置成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Success closes both the password screen and the code screen that opened it.
        assertTrue(set.isFinishing());
        assertTrue(code.isFinishing());
        AppHost.destroyFinishedAndAdvance(2000);
        // The password is stored on the customer's fund_accounts row.
        assertEquals("246810", State.strField(state().find("fund_accounts", "user_id", CUSTOMER_ID), "pay_password"));

        // no card yet: the withdraw screen offers to add one, and refuses to withdraw
        WithdrawCashActivity withdraw = AppHost.launch(WithdrawCashActivity.class, new Intent().putExtra("commission", 500.0));
        View addRow = withdraw.findViewById(R.id.ll_add_bank_card);
        assertTrue(AppHost.waitFor(() -> addRow.getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, withdraw.findViewById(R.id.ll_select_bank).getVisibility());
        // Without a card the submit is refused on the screen, whatever the amount and password.
        assertEquals("清先添加银行卡", submit(withdraw, "200", "246810"));

        AppHost.click(addRow);
        // Adding a card asks for the pay password in the same popup, so the password just set is
        // entered.
        payPasswordBox().setText("246810");
        Intent addIntent = AppHost.waitForStart(5000);
        assertEquals(AddBankCardActivity.class.getName(), addIntent.getComponent().getClassName());
        AddBankCardActivity add = AppHost.launch(addIntent);
        assertEquals("添加成功", addCard(add, "李顾客", "6225880011223344"));
        // the first card is the default one; the withdraw screen shows it
        assertTrue(AppHost.waitFor(() -> "尾号 3344".equals(text(withdraw, R.id.tv_bank_number)), 5000));
        assertEquals("招商银行", text(withdraw, R.id.tv_bank_name));
        assertEquals("李顾客", State.strField(defaultCard(CUSTOMER_ID), "owner"));
    }

    @Test
    public void setPayPasswordScreenChecksItsFieldsAndTheServerTheMobileAndCode() {
        AppHost.signIn(AppHost.NO_SHOP_USER, AppHost.PASSWORD);
        SetPayPwdActivity set = AppHost.launch(SetPayPwdActivity.class, new Intent().putExtra("mobile", AppHost.NO_SHOP_USER));
        // The mobile field is prefilled from the "mobile" extra.
        assertEquals(AppHost.NO_SHOP_USER, text(set, R.id.et_set_pwd_mobile));
        // Local checks in order: empty mobile, a ten-digit mobile, empty code, empty password,
        // seven digits, then mismatched entries.
        assertEquals("请输入手机号", setPayPwd(set, "", "123456", "135246", "135246"));
        assertEquals("手机号码格式不正确", setPayPwd(set, "1380000000", "123456", "135246", "135246"));
        assertEquals("请输入验证码", setPayPwd(set, AppHost.NO_SHOP_USER, "", "135246", "135246"));
        assertEquals("密码不能为空", setPayPwd(set, AppHost.NO_SHOP_USER, "123456", "", "135246"));
        assertEquals("提现密码只能是6位数字", setPayPwd(set, AppHost.NO_SHOP_USER, "123456", "1352467", "1352467"));
        assertEquals("两次输入的密码不一致", setPayPwd(set, AppHost.NO_SHOP_USER, "123456", "135246", "135247"));

        // a code sent to another account's mobile does not set this account's password
        AppHost.type(set, R.id.et_set_pwd_mobile, AppHost.CUSTOMER);
        AppHost.click(set, R.id.tv_set_pwd_send_sms);
        assertTrue(AppHost.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        setPayPwd(set, AppHost.CUSTOMER, StandInServer.get().lastSmsCode(AppHost.CUSTOMER), "135246", "135246");
        assertTrue(AppHost.waitFor(() -> "手机号与当前账号不一致".equals(ShadowToast.getTextOfLatestToast()), 5000));

        AppHost.type(set, R.id.et_set_pwd_mobile, AppHost.NO_SHOP_USER);
        AppHost.click(set, R.id.tv_set_pwd_send_sms);
        // The earlier send's toast is still the latest one, since nothing reset it, so the wait
        // also requires a code recorded for this mobile.
        assertTrue(AppHost.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast())
                && StandInServer.get().lastSmsCode(AppHost.NO_SHOP_USER) != null, 5000));
        String sms = StandInServer.get().lastSmsCode(AppHost.NO_SHOP_USER);
        setPayPwd(set, AppHost.NO_SHOP_USER, sms.equals("000000") ? "111111" : "000000", "135246", "135246");
        assertTrue(AppHost.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()), 5000));
        setPayPwd(set, AppHost.NO_SHOP_USER, sms, "135246", "135246");
        assertTrue(AppHost.waitFor(() -> "提现密码设置成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(set.isFinishing());
        AppHost.destroyFinishedAndAdvance(2000);
        // The user_id is looked up by mobile because this account has no id constant.
        JsonObject user = state().userByMobile(AppHost.NO_SHOP_USER);
        assertEquals("135246", State.strField(state().find("fund_accounts", "user_id", State.intField(user, "user_id")), "pay_password"));
    }

    // ---------------------------------------------------------------- helpers

    private static State state() {
        // Every test reads and changes the data of the one server that StandInServer.get returns.
        return StandInServer.get().state();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static WithdrawCashActivity openWithdraw(double commission) {
        WithdrawCashActivity withdraw = AppHost.launch(WithdrawCashActivity.class, new Intent().putExtra("commission", commission));
        // Returns only after the default card's tail is shown, so use it only for an account that
        // already has a bound card.
        assertTrue(AppHost.waitFor(() -> text(withdraw, R.id.tv_bank_number).startsWith("尾号"), 5000));
        return withdraw;
    }

    /** Types amount and pay password, presses 确定 and returns the toast it shows at once (if any). */
    private static String submit(WithdrawCashActivity withdraw, String amount, String pwd) {
        // The reset means the returned toast comes from this click alone, or null if none appeared
        // at once; server replies arrive later, so callers wait for those separately.
        ShadowToast.reset();
        AppHost.type(withdraw, R.id.et_withdraw_cash_money, amount);
        AppHost.type(withdraw, R.id.et_pay_pwd, pwd);
        AppHost.click(withdraw, R.id.btn_enter);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String setWithdrawPwd(SetWithdrawCashPwdActivity set, String pwd, String again) {
        // Returns the toast of the local checks, or null when the request went on to the server.
        ShadowToast.reset();
        AppHost.type(set, R.id.et_pwd, pwd);
        AppHost.type(set, R.id.et_pwd_enter, again);
        AppHost.click(set, R.id.btn_enter);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String setPayPwd(SetPayPwdActivity set, String mobile, String code, String pwd, String again) {
        // Every field is retyped on each call, so one call's values never carry into the next.
        ShadowToast.reset();
        AppHost.type(set, R.id.et_set_pwd_mobile, mobile);
        AppHost.type(set, R.id.et_set_pwd_sms_code, code);
        AppHost.type(set, R.id.et_set_pwd_pwd, pwd);
        AppHost.type(set, R.id.et_set_pwd_pwd2, again);
        AppHost.click(set, R.id.btn_set_pwd_commit);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Fills the add-card form, confirms it in the dialog and returns the toast of the check (or of the binding). */
    private static String addCard(AddBankCardActivity add, String name, String cardNo) {
        ShadowToast.reset();
        AppHost.type(add, R.id.et_real_name, name);
        AppHost.type(add, R.id.et_bank_card_number, cardNo);
        AppHost.click(add, R.id.btn_enter);
        // The confirm dialog echoes the name and number entered, and both are checked before
        // confirming.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(name, ((TextView) dialog.findViewById(R.id.tv_account_name)).getText().toString());
        assertEquals(cardNo, ((TextView) dialog.findViewById(R.id.tv_bank_card_number)).getText().toString());
        AppHost.click(dialog.findViewById(R.id.tv_enter));
        // The result is ignored: if no toast arrives within 5 seconds, null is returned.
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        String toast = ShadowToast.getTextOfLatestToast();
        // Dismissed so the next call's getLatestDialog finds the dialog that call opens.
        dialog.dismiss();
        return toast;
    }

    /** The six-box pay password field of the popup the screen opened. */
    private static EditText payPasswordBox() {
        // The newest popup window shown anywhere in the application, expected to be the
        // pay-password popup the last click opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.ppe_pwd);
    }

    private static List<JsonObject> boundCards(int userId) {
        List<JsonObject> out = new ArrayList<>();
        // Rows whose bound flag is false are left out.
        for (JsonObject c : state().findAll("bank_cards", "user_id", userId)) {
            if (c.get("bound").getAsBoolean()) {
                out.add(c);
            }
        }
        return out;
    }

    private static JsonObject defaultCard(int userId) {
        // The first bound card flagged is_default, or null when none is.
        for (JsonObject c : boundCards(userId)) {
            if (c.get("is_default").getAsBoolean()) {
                return c;
            }
        }
        return null;
    }

    private static List<JsonObject> withdrawals(int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject log : state().findAll("fund_logs", "user_id", userId)) {
            // Withdrawals are the fund logs whose operate_type is balance_out, kept in table
            // order.
            if ("balance_out".equals(State.strField(log, "operate_type"))) {
                out.add(log);
            }
        }
        return out;
    }

    private static JsonObject last(List<JsonObject> rows) {
        // Takes the last element, which callers treat as the newest row; an empty list throws.
        return rows.get(rows.size() - 1);
    }

    private static String tail(JsonObject card) {
        String no = State.strField(card, "card_no");
        // Last four characters of card_no, e.g. 3344 for 6225880011223344.
        return no.substring(no.length() - 4);
    }

    private static void layout(RecyclerView rv) {
        // An exact 1080 by 1920 size gives the list room to lay out its rows as children before
        // the tests read them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        AppHost.idle();
    }
}
