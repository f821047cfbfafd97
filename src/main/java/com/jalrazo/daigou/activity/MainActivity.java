/*
 * Hosts the home, cart and user tabs as fragments in the container fl. A tab switch adds that
 * fragment once, then hides every other fragment and shows it. fragmentList records the added
 * fragments and showFragment walks that list, so a fragment is hidden only if it went through
 * addFragment, or through addToList after a restore. The activity also listens on the default
 * EventBus for string messages. These messages switch tabs, close the screen, or flag a shop
 * change that restarts the activity on resume. It logs a visit event on destroy and, on a fresh
 * start, routes to a privacy screen or a product page.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.VersionNewBean;
import com.jalrazo.daigou.fragment.NewHomeFragment;
import com.jalrazo.daigou.fragment.NewUserFragment;
import com.jalrazo.daigou.fragment.ShoppingCartFragment;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.view.JianBianTextView;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity {

	@BindView(R.id.iv_selection)
	ImageView ivSelection;
	@BindView(R.id.tv_selection)
	JianBianTextView tvSelection;
	@BindView(R.id.ll_selection)
	LinearLayout llSelection;
	@BindView(R.id.iv_my)
	ImageView ivMy;
	@BindView(R.id.tv_my)
	JianBianTextView tvMy;
	@BindView(R.id.ll_my)
	LinearLayout llMy;
	@BindView(R.id.fl)
	FrameLayout fl;
	@BindView(R.id.iv_cart)
	ImageView ivCart;
	@BindView(R.id.tv_cart)
	JianBianTextView tvCart;
	@BindView(R.id.ll_cart)
	LinearLayout llCart;

	/**
	 * Bundle keys under which onSaveInstanceState stores the fragment references and onCreate
	 * fetches them back.
	 */
	private static final String HOME_FRAGMENT_KEY = "homeFragment";
	private static final String CART_FRAGMENT_KEY = "cartFragment";
	private static final String USER_FRAGMENT_KEY = "userFragment";

	private NewHomeFragment homeFragment;
	private ShoppingCartFragment cartFragment;
	private NewUserFragment userFragment;

	/**
	 * Message string that onMessageEvent matches to switch to the cart tab.
	 */
	private String msgCart = "cart";

	public static String EVENTBUS_MSG_PAIHANG = "paihang";
	public static String EVENTBUS_MSG_HOME = "home";
	private static final int USER_LOGIN = 8;
	/**
	 * Start time of the visit in yyyy-MM-dd HH:mm:ss, set in onCreate and sent by visitEvent as
	 * "begin".
	 */
	private String begin;
	private VersionNewBean versionBean;
	private int localVersionCode;
	/**
	 * Set by the "changeShop" event and consumed in onResume, where it triggers a restart.
	 */
	private boolean changeShop = false;
	/**
	 * Every fragment added to fl; showFragment hides each entry other than the target, so a
	 * fragment missing from here would stay visible.
	 */
	private List<Fragment> fragmentList = new ArrayList<>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This registration is paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);

		setContentView(R.layout.activity_main);

		StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
		ButterKnife.bind(this);


		// After recreation the fragment manager already holds the fragments, so they are fetched
		// by key instead of being rebuilt, which would stack copies in fl. Those that exist go
		// back into fragmentList, and the home tab is selected.
		if (savedInstanceState != null) {
			homeFragment = (NewHomeFragment) getSupportFragmentManager().getFragment(savedInstanceState, HOME_FRAGMENT_KEY);
			cartFragment = (ShoppingCartFragment) getSupportFragmentManager().getFragment(savedInstanceState, CART_FRAGMENT_KEY);
			userFragment = (NewUserFragment) getSupportFragmentManager().getFragment(savedInstanceState, USER_FRAGMENT_KEY);
			addToList(homeFragment);
			addToList(cartFragment);
			addToList(userFragment);
			initAllIconAndText();
			showHome();
		} else {
			// On a fresh start only the home fragment is built; cart and user are created on their
			// first tap.
			initView();
			initFragment();
		}

		begin = getDate();
		// The privacy and deep-link checks run only on a fresh start, not when the activity is
		// recreated from saved state.
		if (savedInstanceState == null) {
			showPrivacyInfo();
		}
	}

	private String getDate() {
		// A new formatter is made on each call and uses the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		return formatter.format(curDate);
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Only fragments that exist are saved; missing keys come back null on restore, and
		// addToList skips them.
		if (homeFragment != null) {
			getSupportFragmentManager().putFragment(outState, HOME_FRAGMENT_KEY, homeFragment);
		}
		if (cartFragment != null) {
			getSupportFragmentManager().putFragment(outState, CART_FRAGMENT_KEY, cartFragment);
		}
		if (userFragment != null) {
			getSupportFragmentManager().putFragment(outState, USER_FRAGMENT_KEY, userFragment);
		}
		super.onSaveInstanceState(outState);
	}

	private void addToList(Fragment fragment) {
		// Guards against null, because a tab that was never opened has no saved fragment.
		if (fragment != null) {
			fragmentList.add(fragment);
		}
	}

	/**
	 * 创建首页Fragment并显示
	 */
	private void initFragment() {
		// Unlike showHome, this path sets no "isFromStore" argument on the new fragment.
		homeFragment = new NewHomeFragment();

		addFragment(homeFragment);
		showFragment(homeFragment);
	}

	/**
	 * 添加Fragment
	 *
	 * @param fragment
	 */
	private void addFragment(Fragment fragment) {
		// The isAdded check means repeated taps do not add the same fragment twice to fl or to
		// fragmentList.
		if (!fragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().add(R.id.fl, fragment).commit();
			fragmentList.add(fragment);
		}
	}

	/**
	 * 根据需要传入的Fragment来选择显示或隐藏Fragment
	 *
	 * @param fragment
	 */
	private void showFragment(Fragment fragment) {
		// Each hide and the final show are separate commits; commits run later but in order, so
		// the add queued by addFragment is applied first.
		for (Fragment frag : fragmentList) {
			if (frag != fragment) {
				getSupportFragmentManager().beginTransaction().hide(frag).commit();
			}
		}
		getSupportFragmentManager().beginTransaction().show(fragment).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		visitEvent();
	}

	/**
	 * visit event
	 */
	private void visitEvent() {
		// The event carries begin, an end time of now, the shop id from MyApplication and the
		// stored user id, which is "" when none is stored. It is logged through MobclickAgent
		// under the id "100000".
		Map<String, Object> idMap = new HashMap<>();
		idMap.put("begin", begin);
		idMap.put("end", getDate());
		idMap.put("shop_id", MyApplication.shopId);
		SharedPreferences sharedPreferences = getSharedPreferences("aqhg_ibuybuy", 0);
		String userId = sharedPreferences.getString("userId", "");
		idMap.put("user_id", userId);
		MobclickAgent.onEventObject(this, "100000", idMap);
	}

	/**
	 * ThreadMode.MAIN delivers on the UI thread, so the handler may run fragment transactions and
	 * finish the activity.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(String msg) {
		// "logout" and "exit" both close the activity; "user" and msgCart switch tabs;
		// "changeShop" only sets a flag; any other string is ignored.
		if (TextUtils.equals(msg, "logout")) {
			finish();
		} else if (TextUtils.equals(msg, "user")) {
			showUserFragment();
		} else if (TextUtils.equals(msg, msgCart)) {
			showCartFragment();
		} else if (TextUtils.equals(msg, "exit")) {
			finish();
		} else if (TextUtils.equals(msg, "changeShop")) {
			changeShop = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The flag is cleared first, then this instance finishes and a new MainActivity starts,
		// which builds fresh fragments.
		if (changeShop) {
			changeShop = false;
			finish();
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
	}

	private void initView() {
		// Sets the tab-bar look for a fresh start with home selected; the restore path uses
		// initAllIconAndText and showHome instead.
		tvCart.setMultiColor(false);
		tvMy.setMultiColor(false);
		tvSelection.getPaint().setFakeBoldText(true);
		ivSelection.setImageResource(R.drawable.home_checked);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("MainActivity", "onNewIntent");
	}

	private void showPrivacyInfo() {
		SharedPreferences sharedPreferences = getSharedPreferences("aqhg_ibuybuy", 0);
		// isAgree defaults to false, so until it is stored as true the privacy screen opens and
		// the deep link below is skipped.
		boolean isAgree = sharedPreferences.getBoolean("isAgree", false);
		if (!isAgree) {
			Intent intent = new Intent(this, PrivacyInfoActivity.class);
			startActivity(intent);
		} else {
			String item_id = getIntent().getStringExtra("item_id");
			// A product page opens only for a non-empty item_id other than "0".
			if (!TextUtils.isEmpty(item_id) && !TextUtils.equals("0", item_id)) {
				Intent intent = new Intent(this, CommodityDetailsActivity.class);
				intent.putExtra("item_id", item_id);
				startActivity(intent);
			}
		}
	}

	/**
	 * Time of the last back press, used by onKeyDown for the double-press exit.
	 */
	private long firstTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		long secondTime = System.currentTimeMillis();
		boolean b;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Example: a press with firstTime 0 shows the toast and records the time; a second
				// press 800 ms later finishes, while one 1500 ms later shows the toast again and
				// resets the time.
				if (secondTime - firstTime < 1000) {
					finish();
				} else {
					Toast.makeText(this, "再按一次退出ibuybuy", Toast.LENGTH_SHORT).show();
					firstTime = System.currentTimeMillis();
				}
				b = true;

				break;

			default:
				b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	@OnClick({R.id.ll_selection, R.id.ll_my, R.id.ll_cart})
	public void onViewClicked(View view) {
		// All three tabs are reset to unselected before the tapped one is highlighted.
		initAllIconAndText();
		switch (view.getId()) {
			case R.id.ll_selection:
				showHome();
				break;
			case R.id.ll_cart:
				if (cartFragment == null) {
					cartFragment = new ShoppingCartFragment();
				}
				addFragment(cartFragment);
				showFragment(cartFragment);
				tvCart.setMultiColor(true);
				TextPaint cartPaint = tvCart.getPaint();
				cartPaint.setFakeBoldText(true);
				ivCart.setImageResource(R.drawable.cart_checked);
				break;
			case R.id.ll_my:
				if (userFragment == null) {
					userFragment = new NewUserFragment();
				}
				addFragment(userFragment);
				showFragment(userFragment);
				tvMy.setMultiColor(true);
				TextPaint myPaint = tvMy.getPaint();
				myPaint.setFakeBoldText(true);
				ivMy.setImageResource(R.drawable.my_checked);
				break;
			default:
				break;
		}
	}

	private void showHome() {
		// A home fragment created here, for example after a restore that returned none, gets
		// isFromStore set to false.
		if (homeFragment == null) {
			homeFragment = new NewHomeFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFromStore", false);
			homeFragment.setArguments(bundle);
		}
		addFragment(homeFragment);
		showFragment(homeFragment);
		tvSelection.setMultiColor(true);
		TextPaint selectionPaint = tvSelection.getPaint();
		selectionPaint.setFakeBoldText(true);
		ivSelection.setImageResource(R.drawable.home_checked);
	}

	/**
	 * Clears every tab's selected look: plain colour, normal weight and unchecked icon.
	 */
	private void initAllIconAndText() {
		tvSelection.setMultiColor(false);
		TextPaint selectionPaint = tvSelection.getPaint();
		selectionPaint.setFakeBoldText(false);
		ivSelection.setImageResource(R.drawable.home);
		tvMy.setMultiColor(false);
		TextPaint myPaint = tvMy.getPaint();
		myPaint.setFakeBoldText(false);
		ivMy.setImageResource(R.drawable.my);
		tvCart.setMultiColor(false);
		TextPaint cartPaint = tvCart.getPaint();
		cartPaint.setFakeBoldText(false);
		ivCart.setImageResource(R.drawable.cart);
	}


	/**
	 * Reached through the "user" event; it marks the tab with black text rather than
	 * setMultiColor(true).
	 */
	private void showUserFragment() {
		initAllIconAndText();
		if (userFragment == null) {
			userFragment = new NewUserFragment();
		}
		addFragment(userFragment);
		showFragment(userFragment);
		tvMy.setTextColor(getResources().getColor(R.color.black));
		TextPaint paint = tvMy.getPaint();
		paint.setFakeBoldText(true);
		ivMy.setImageResource(R.drawable.my_checked);
	}

	/**
	 * Reached through the cart message; it highlights the tab the same way showUserFragment does.
	 */
	private void showCartFragment() {
		initAllIconAndText();
		if (cartFragment == null) {
			cartFragment = new ShoppingCartFragment();
		}
		addFragment(cartFragment);
		showFragment(cartFragment);
		tvCart.setTextColor(getResources().getColor(R.color.black));
		TextPaint paint = tvCart.getPaint();
		paint.setFakeBoldText(true);
		ivCart.setImageResource(R.drawable.cart_checked);
	}

	/**
	 * Resets the tab bar, then selects home through showHome.
	 */
	private void showHomeFragment() {
		initAllIconAndText();
		showHome();
	}

	/**
	 * Adds a hide step for each existing tab fragment to the caller's transaction; the caller must
	 * commit it.
	 */
	private void hideAllFragment(FragmentTransaction fragmentTransaction) {
		if (userFragment != null) {
			fragmentTransaction.hide(userFragment);
		}
		if (homeFragment != null) {
			fragmentTransaction.hide(homeFragment);
		}

		if (cartFragment != null) {
			fragmentTransaction.hide(cartFragment);
		}
	}
}
