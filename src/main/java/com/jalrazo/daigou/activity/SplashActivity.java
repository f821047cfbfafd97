/*
 * Shows a full-screen portrait splash image for 2.5 seconds, then chooses the next screen. Without
 * a stored Authorization token and a non-zero shop id, it goes to the login screen; otherwise
 * checkTimeOut checks the token's age. A token within 24 hours of its lifetime is renewed by
 * refreshToken, and any failure goes to removeToken, which clears it and opens login. With a fresh
 * token and a shopId from the launching URI, bindNewShop and then refreshTokenForShop bind and
 * store that shop before MainActivity opens. Token, refresh token, login time and lifetime are
 * kept in the "aqhg_ibuybuy" shared preferences and in MyApplication.tokenMap, which the shop
 * requests send as headers.
 */
package com.jalrazo.daigou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.RefreshTokenBean;
import com.jalrazo.daigou.bean.ResponseJavaBean;
import com.jalrazo.daigou.bean.ResultBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SplashActivity extends Activity{


	/**
	 * Carries the delayed routing runnable; onDestroy clears it so a finished splash does not
	 * start another screen.
	 */
	private Handler handler = new Handler();
	private  String shopId; // 店铺id
	private String sellerId; // 专员（卖家）id
	private ImageView iv_welcome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.layout_splash);
		Intent intent = getIntent();
		Uri uri = intent.getData();
		if (uri != null){
			// Query parameters of a deep-link URI; both stay null for a plain launch. Only shopId
			// decides whether a shop gets bound.
			shopId = uri.getQueryParameter("shopId");
			sellerId = uri.getQueryParameter("sellerId");
		}

		// If the app already has a task and the launcher starts this activity again, it finishes
		// at once. The existing task then comes back instead of the splash flow restarting on top
		// of it.
		if (!isTaskRoot()) {
			final Intent i = getIntent();
			final String action = i.getAction();
			if (i.hasCategory(Intent.CATEGORY_LAUNCHER)) {
				if (!TextUtils.isEmpty(action)) {
					if (action.equals(Intent.ACTION_MAIN)) {
						finish();
						return;
					}
				}
			}
		}
		findViews();

	}

	// 屏蔽返回键
	@Override
	public void onBackPressed() {
	}

	/**
	 * Besides finding the image, this picks the splash artwork by aspect ratio and schedules the
	 * routing. Nothing else happens until 2500 ms after this call.
	 */
	protected void findViews() {
		iv_welcome = (ImageView) findViewById(R.id.iv_welcome);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;      // 屏幕宽（像素，如：480px）
		int screenHeight = dm.heightPixels;

		// Height over width: 1080x2160 gives 2.0 and loads splash_19_9, while 1080x1920 gives
		// about 1.78 and loads splash16_9. The cut-off is 1.85.
		float scale = (float) screenHeight / (float) screenWidth;
		if (scale >= 1.85){
			Glide.with(this).load(R.drawable.splash_19_9).into(iv_welcome);
		}else{
			Glide.with(this).load(R.drawable.splash16_9).into(iv_welcome);
		}

		// 如果已有token且店铺id不为0，检查token是否过期，否则进入登录页面
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Both conditions must hold. A missing Authorization entry or a zero
				// MyApplication.shopId sends the user to login, passing the URI's shop and seller
				// ids on.
				if (MyApplication.tokenMap.get("Authorization") != null
						&& !TextUtils.isEmpty(MyApplication.tokenMap.get("Authorization").toString())
						&& MyApplication.shopId != 0) {
					checkTimeOut();
				} else { // token不存在，进入登录页面
					Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
					 intent.putExtra("shopId", shopId);// 店铺id
					intent.putExtra("sellerId",sellerId);// 专员（卖家）id
					startActivity(intent);
					finish();
				}
			}
		}, 2500);

	}

	/**
	 * Exchanges the stored refresh_token (an empty string if none was saved) for a new access
	 * token through a JSON POST. On success it rewrites the header value, refresh token, login
	 * time and lifetime, then opens MainActivity directly, skipping the shop binding that
	 * checkTimeOut would otherwise do. Any error or unsuccessful answer goes to removeToken.
	 */
	private void refreshToken(){
		final SharedPreferences sp = getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE);
		HashMap<String, String> map = new HashMap<>();
		map.put("client_id", "app");  // 客户端授权码
		map.put("client_secret", "YOUR_CLIENT_SECRET");  //客户端授权密码
		map.put("grant_type", "refresh_token");
		map.put("refresh_token", sp.getString("refresh_token", ""));
		String fullUrl = "http://203.0.113.1:18080/router/rest?method=aqsea.ib-account.refresh.token&version=v1";  // 刷新token的完整url
		// 发起刷新token请求
		OkHttpUtils
				.postString()
				.url(fullUrl)
				.content(JsonUtil.parseMapToJson(map))
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						removeToken(sp);
					}

					@Override
					public void onResponse(String response, int id) {
						RefreshTokenBean refreshTokenBean = JsonUtil.parseJsonToBean(response, RefreshTokenBean.class);
						if (refreshTokenBean != null && refreshTokenBean.data.is_success){
							// The header value is the token type, a space, then the access token;
							// for example, type bearer and token abc give "bearer abc".
							MyApplication.tokenMap.put("Authorization", refreshTokenBean.data.data.token_type + " " + refreshTokenBean.data.data.access_token);
							SharedPreferences.Editor edit = sp.edit();
							edit.putString("Authorization", refreshTokenBean.data.data.token_type + " " + refreshTokenBean.data.data.access_token);
							edit.putString("refresh_token", refreshTokenBean.data.data.refresh_token);
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
							String date = sdf.format(new java.util.Date());
							// loginTime is the current time cut to the minute by getTimeMillis,
							// and checkTimeOut measures the token's age from it.
							edit.putLong("loginTime", getTimeMillis(date));
							edit.putInt("expires_in", refreshTokenBean.data.data.expires_in);
							// commit writes synchronously, so the new values are stored before
							// MainActivity starts.
							edit.commit();
							Intent intent = new Intent(SplashActivity.this, MainActivity.class);
							startActivity(intent);
							finish();
						}else {
							removeToken(sp);
						}
					}
				});
	}

	/**
	 * Clears the in-memory headers and removes only the stored Authorization key, leaving
	 * refresh_token and loginTime in place. It then opens LoginActivity without the URI's shop and
	 * seller ids.
	 */
	private void removeToken(SharedPreferences sp){
		Toast.makeText(this, "登陆身份已过期，请重新登陆", Toast.LENGTH_LONG).show();
		MyApplication.tokenMap.clear();
		SharedPreferences.Editor edit = sp.edit();
		edit.remove("Authorization");
		edit.commit();
		Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	// 检查token时间 如果token属于正常使用时间，直接进入主页面
	private void checkTimeOut() {
		// Compares the token's age in whole hours with its lifetime minus a 24-hour margin.
		SharedPreferences sharedPreferences = getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE);
		// 当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String date = sdf.format(new java.util.Date());
		long timeMillis = getTimeMillis(date);
		// 登陆时间
		long loginTime = sharedPreferences.getLong("loginTime", 0);
		long longHours = (timeMillis - loginTime)/3600000;
		int expires_in = sharedPreferences.getInt("expires_in", 0);
		// For example, expires_in of 604800 seconds gives 168 - 24 = 144, so a token 145 or more
		// whole hours old is refreshed. A missing loginTime (0) makes the age huge, and a missing
		// expires_in (0) makes the limit -24, so either one forces a refresh.
		int time = expires_in/3600 - 24;
		if (longHours > time){
			refreshToken(); // 重新获取token
		}else if (!TextUtils.isEmpty(shopId)){ // shopId存在 绑定店铺，获取新的店铺信息
			bindNewShop();
		}else { // 直接进入主页面
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Binds the user to the URI's shop and seller through a PUT that carries the stored auth
	 * headers. Only a successful result goes on to refreshTokenForShop; a network error or failed
	 * result still opens MainActivity with the previously stored shop.
	 */
	private void bindNewShop(){
		HashMap<String, String> param = new HashMap<>();
		param.put("shop_id", shopId);
		param.put("seller_id", sellerId);
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), JsonUtil.parseMapToJson(param));
		OkHttpUtils
				.put()
				.url(CommonUtil.getFullUrl("user.shop.bind"))
				.requestBody(body)
				.headers(MyApplication.tokenMap)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						startMainActivity();
					}

					@Override
					public void onResponse(String response, int id) {
						ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
						if (resultBean != null && resultBean.data.is_success){
							refreshTokenForShop();
						}else {
							startMainActivity();
						}
					}
				});
	}

	/**
	 * Switches the session to shopId on the server. On success it stores the id in preferences
	 * under shop_id and in MyApplication.shopId, so later launches see it. Both outcomes end in
	 * MainActivity. Integer.parseInt needs shopId to be a decimal integer string and throws
	 * NumberFormatException otherwise.
	 */
	private void refreshTokenForShop(){
		HashMap param = new HashMap();
		param.put("shop_id", shopId);
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), JsonUtil.parseMapToJson(param));
		OkHttpUtils
				.put()
				.url(CommonUtil.getFullUrl("shop-java.change.get"))
				.requestBody(body)
				.headers(MyApplication.tokenMap)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						startMainActivity();
					}

					@Override
					public void onResponse(String response, int id) {
						ResponseJavaBean responseJavaBean = JsonUtil.parseJsonToBean(response, ResponseJavaBean.class);
						if (responseJavaBean != null && responseJavaBean.data != null && responseJavaBean.data.is_success){
							SharedPreferences sp = getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE);
							sp.edit().putInt("shop_id", Integer.parseInt(shopId)).commit();
							MyApplication.shopId = Integer.parseInt(shopId);
							startMainActivity();
						}else {
							startMainActivity();
						}
					}
				});
	}

	// 进入主页面activity
	private void startMainActivity(){
		// finish removes the splash, so pressing back from MainActivity does not return to it.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * The pattern stops at minutes, and parse ignores trailing text. A "yyyy/MM/dd HH:mm:ss"
	 * string therefore yields the start of its minute in the device time zone. An unparseable
	 * string leaves the result at 0.
	 */
	private long getTimeMillis(String strTime){
		long returnMillis = 0;
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm");
		Date d;
		try {
			d = sdf.parse(strTime);
			returnMillis = d.getTime();
		} catch (ParseException e) {
		}
		return  returnMillis;
	}

	// 中文转码
	private String encodeHeadInfo(String headInfo) {
		StringBuffer stringBuffer = new StringBuffer();
		int length = headInfo.length();
		for (int i = 0; i < length; i++) {
			char c = headInfo.charAt(i);
			if (c > 31 && c < 127) {     //参照ACSII编码表，此范围内为可显示字符，无需转换
				stringBuffer.append(c);
			} else
				stringBuffer.append(String.format("\\u%04x", (int) c));
		}
		return stringBuffer.toString();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports this screen to the analytics agent; it is paired with the call in onPause so the
		// session can be timed.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		// Removing callbacks before super stops the 2.5-second runnable from firing after
		// destruction, for example when the task-root check finished the activity early.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
