/*
 * Shows and edits the signed-in user's profile: avatar, nickname, intro text, birthday, sex,
 * region address and a WeChat image flag. A user bean arrives through the intent or is fetched
 * from the server, and fillData copies it into the views. Nickname, intro and WeChat image are
 * edited in child activities whose results come back through onActivityResult. Avatar, birthday,
 * sex and address are sent from this screen with PUT requests. Each successful change updates the
 * view and posts a UserEvent on the default EventBus. An avatar change takes two requests in
 * order: upload the cropped image as base64, then update the profile with the returned URL.
 */
package com.jalrazo.daigou.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.DistributionStatusBean;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.ResultBean;
import com.jalrazo.daigou.bean.UploadImgBean;
import com.jalrazo.daigou.bean.UserEvent;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.util.ToastUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.lljjcoder.city_20170724.CityPickerView;
import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends the photo library's TakePhotoActivity, so the takeSuccess, takeFail and takeCancel
 * callbacks arrive here after a camera capture or gallery pick, each followed by a crop.
 */
public class PersonalInformationActivity extends TakePhotoActivity {

	@BindView(R.id.tv_top_name)
	TextView tvTopName;
	@BindView(R.id.ll_back)
	LinearLayout llBack;
	@BindView(R.id.civ_head)
	CircleImageView civHead;
	@BindView(R.id.rl_head)
	RelativeLayout rlHead;
	@BindView(R.id.tv_nick_name)
	TextView tvNickName;
	@BindView(R.id.iv_next)
	ImageView ivNext;
	@BindView(R.id.ll_nick_name)
	LinearLayout llNickName;
	@BindView(R.id.tv_qian_ming)
	TextView tvQianMing;
	@BindView(R.id.ll_person_qianming)
	LinearLayout llPersonQianming;
	@BindView(R.id.tv_birthday)
	TextView tvBirthday;
	@BindView(R.id.ll_birthday)
	LinearLayout llBirthday;
	@BindView(R.id.tv_sex)
	TextView tvSex;
	@BindView(R.id.ll_change_sex)
	LinearLayout llChangeSex;
	@BindView(R.id.tv_address)
	TextView tvAddress;
	@BindView(R.id.ll_change_addr)
	LinearLayout llChangeAddr;
	@BindView(R.id.iv_has_bind_wechat)
	ImageView ivHasBindWechat;
	@BindView(R.id.tv_wechat_wei_shang_chuan)
	TextView tvWechatWeiShangChuan;
	@BindView(R.id.ll_wechat)
	LinearLayout llWechat;
	@BindView(R.id.ll_receiving_address)
	LinearLayout llReceivingAddress;
	@BindView(R.id.ll_personal_info_root)
	LinearLayout ll_personal_info_root;

	/**
	 * Profile being shown. It is set from the intent extra or from the user-info response, then
	 * patched in place by some edits, so later reads such as the WeChat extra or recoveryCivHead's
	 * avatar reload use the latest values. It stays null until one of those sources supplies it.
	 */
	private DistributionStatusBean.DataBean.UserBean user;
	/**
	 * True when the last pick came from the camera, false for the gallery. getCropOptions reads
	 * it, so showSelectDialog sets it before building the crop options.
	 */
	private boolean isTake;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_personal_information);
		ButterKnife.bind(this);
		initView();
	}

	private void initView() {
		tvTopName.setText("个人资料");
		// A caller may pass the user under the key "user". Without it, the labels stay as laid out
		// until requestUserInfo answers.
		user = (DistributionStatusBean.DataBean.UserBean) getIntent().getSerializableExtra("user");
		if(user != null){
			fillData();
		}else{
			requestUserInfo();
		}
	}

	//请求user信息
	private void requestUserInfo() {
		OkHttpUtils.get()
				.url(CommonUtil.getFullUrl("user-java.info.get"))
				.headers(MyApplication.tokenMap)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {

						Toast.makeText(PersonalInformationActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onResponse(String response, int id) {

						DistributionStatusBean distributionStatusBean = JsonUtil.parseJsonToBean(response, DistributionStatusBean.class);
						// Only a parsed bean that carries a user replaces the field and refills
						// the views. Otherwise nothing on screen changes and no error is shown.
						if(distributionStatusBean != null){
							if(distributionStatusBean.data.user != null){
								user = distributionStatusBean.data.user;
								fillData();
							}
						}

					}
				});
	}

	/**
	 * Copies user into the views. It runs once, from initView or from the fetch callback. An empty
	 * intro and an empty address show the same placeholder text.
	 */
	private void fillData() {

		tvNickName.setText(user.nick);
		Glide.with(this)
				.load(user.avatar)
				.error(R.drawable.avatar)
				.into(civHead);

		if(TextUtils.isEmpty(user.intro)){
			tvQianMing.setText("未填写");
		}else{
			tvQianMing.setText(user.intro);
		}

		// The exact value "0001-01-01 00:00:00" is treated as an unset birthday and shows the
		// placeholder.
		if (TextUtils.equals("0001-01-01 00:00:00", user.birthday)) {
			tvBirthday.setText("未填写");
		} else {
			// For example, "1990-05-12 00:00:00" becomes "1990-05-12 " with a trailing space,
			// because replace removes only the time text. The trimmed value is also written back
			// into user.
			if(user.birthday.endsWith("00:00:00")){
				//去除掉尾部
				user.birthday = user.birthday.replace("00:00:00","");
			}
			tvBirthday.setText(user.birthday);
		}
		// The sex label is shown as the server sent it. changeSex later sets this text directly
		// from the code it sent.
		tvSex.setText(user.sex.value);
		if(TextUtils.isEmpty(user.address)){
			tvAddress.setText("未填写");
		}else{
			tvAddress.setText(user.address);
		}

		//微信图片无地址，未填写
		if(TextUtils.isEmpty(user.wechat_img)){
			// The bound icon and the not-uploaded label are never visible together. The 380 branch
			// of onActivityResult switches them the same way.
			ivHasBindWechat.setVisibility(View.GONE);
			tvWechatWeiShangChuan.setVisibility(View.VISIBLE);
		}else{
			ivHasBindWechat.setVisibility(View.VISIBLE);
			tvWechatWeiShangChuan.setVisibility(View.GONE);
		}

	}

	/**
	 * 显示选择对话框
	 */
	private void showSelectDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		String[] items = {"拍摄照片", "从相册选择", "取消"};
		dialog.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 captures from the camera and index 1 picks from the gallery, each
				// cropping into a fresh output URI. Index 2 only dismisses the dialog. isTake is
				// assigned first, because getCropOptions is evaluated as an argument and reads it.
				switch (which) {
					case 0:
						isTake = true;
						getTakePhoto().onPickFromCaptureWithCrop(getOutputUri(), getCropOptions());
						break;
					case 1:
						isTake = false;
						getTakePhoto().onPickFromGalleryWithCrop(getOutputUri(), getCropOptions());
						break;
					case 2:
						dialog.dismiss();
						break;
				}
			}

		});
		dialog.show();
	}

	private Uri getOutputUri() {
		// Each call builds a new JPEG path named by the current time, inside a folder named after
		// the package on external storage, so successive picks do not overwrite each other. mkdirs
		// creates that folder on first use.
		File file = new File(Environment.getExternalStorageDirectory(), "/" + getPackageName() + "/" + System.currentTimeMillis() + ".jpg");
		if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
		return Uri.fromFile(file);

	}

	private CropOptions getCropOptions() {

		int height = 300;
		int width = 300;
		boolean withWonCrop = false;

		CropOptions.Builder builder = new CropOptions.Builder();

		// A camera capture gets a 300:300 aspect ratio with its output size left open. A gallery
		// pick gets a fixed 300 by 300 output size instead.
		if (isTake) {
			builder.setAspectX(width).setAspectY(height);
		} else {
			builder.setOutputX(width).setOutputY(height);
		}
		builder.setWithOwnCrop(withWonCrop);
		return builder.create();
	}

	@Override
	public void takeCancel() {
		super.takeCancel();
	}

	@Override
	public void takeFail(TResult result, String msg) {
		super.takeFail(result, msg);
	}

	@Override
	public void takeSuccess(TResult result) {
		super.takeSuccess(result);
		// The new image is shown at once from its local path, before any upload finishes. If the
		// upload or the profile update fails, recoveryCivHead reloads user.avatar.
		Glide.with(this)
				.load(result.getImage().getOriginalPath())
				.into(civHead);
		//调用接口修改头像
		uploadImg(result.getImage().getOriginalPath());
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch is chosen by result code, not request code. The child screens return 360 for
		// nickname, 370 for intro and 380 for the WeChat image, the same numbers onViewClicked
		// uses as request codes. A null data intent is ignored.
		if (resultCode == 360) {
			if (data != null) {
				String new_nick = data.getStringExtra("new_nick");
				// A nickname change posts UPDATE_NICK instead of the CHANGE_INFO event the other
				// fields use.
				if (user != null) user.nick = new_nick;
				tvNickName.setText(new_nick);
				UserEvent event = new UserEvent();
				event.type = UserEvent.UPDATE_NICK;
				event.data = new_nick;
				EventBus.getDefault().post(event);
			}
		}else if(resultCode == 370){
			if (data != null){
				String qianMing = data.getStringExtra("new_qian_ming");
				if (user != null) user.intro = qianMing;
				tvQianMing.setText(qianMing);
				notifyUserFragment(qianMing);
			}
		}else if(resultCode == 380){
			//上传微信图片后的返回
			if (data != null){
				String url = data.getStringExtra("wechat_img");
				user.wechat_img = url;
				ivHasBindWechat.setVisibility(View.VISIBLE);
				tvWechatWeiShangChuan.setVisibility(View.GONE);
				notifyUserFragment(url);
			}
		}
	}

	/**
	 * Posts a CHANGE_INFO UserEvent with the new value as data. The event does not say which field
	 * changed, so subscribers receive only the value: intro, WeChat URL, address, birthday or sex
	 * code.
	 */
	private void notifyUserFragment(String data) {
		UserEvent event = new UserEvent();
		event.type = UserEvent.CHANGE_INFO;
		event.data = data;
		EventBus.getDefault().post(event);
	}

	//上传本地图片到服务器
	private void uploadImg(String path) {

		final File file = new File(path);
		// A missing file sends nothing and shows no message.
		if (file.exists()) {

			String encodeStr = encode(path);
			// The base64 text is sent as a data URI with a JPEG prefix, matching the JPEG bytes
			// that encode produces.
			encodeStr = "data:image/jpeg;base64," + encodeStr;
			Map<String, String> params = new HashMap<>();
			params.put("app_type", "avatar");
			params.put("file_name", file.getName());
			params.put("image_base64", encodeStr);

			String content = JsonUtil.parseMapToJson(params);
			// Posted as a JSON string body that holds app_type "avatar", the file name and the
			// data URI.
			PostStringBuilder builder = OkHttpUtils.postString()
					.url(CommonUtil.getFullUrl("upload.page.image.base64"))
					.headers(MyApplication.tokenMap)
					.content(content)
					.mediaType(MediaType.parse("application/json; charset=utf-8"));
			builder.build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					recoveryCivHead();
				}

				@Override
				public void onResponse(String response, int id) {

					UploadImgBean uploadImgBean = JsonUtil.parseJsonToBean(response, UploadImgBean.class);
					// A successful upload only stores the image. updateAvatar must follow with the
					// returned pic_url before the profile's avatar changes.
					if (uploadImgBean.data.is_success) {
						updateAvatar(uploadImgBean.data.pic_url);
					} else {
						recoveryCivHead();
					}
				}
			});
		}

	}

	//头像图片上传失败，恢复原来的样式
	private void recoveryCivHead() {
		// Shared failure path for both avatar requests. It shows a toast and reloads the previous
		// avatar URL, falling back to the default drawable.
		ToastUtil.showToast("头像上传失败");
		Glide.with(this)
				.load(user.avatar)
				.error(R.drawable.avatar)
				.into(civHead);
	}

	//调用接口修改头像
	private void updateAvatar(String pic_url) {
		HashMap<String, String> map = new HashMap<>();
		map.put("avatar", pic_url);
		String content = JsonUtil.parseMapToJson(map);

		// Second step of the avatar change: sends the uploaded URL as a JSON body in a PUT.
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
		OkHttpUtils.put()
				.url(CommonUtil.getFullUrl("user.page.avatar.update"))
				.headers(MyApplication.tokenMap)
				.requestBody(body)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						recoveryCivHead();
					}

					@Override
					public void onResponse(String response, int id) {

						ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
						// On success it posts UPDATE_AVATAR with the new URL. user.avatar itself
						// is not updated here.
						if (responseMessageBean.data.is_success) {
							ToastUtil.showToast("头像修改成功");
							UserEvent event = new UserEvent();
							event.type = UserEvent.UPDATE_AVATAR;
							event.data = pic_url;
							EventBus.getDefault().post(event);
						} else {
							recoveryCivHead();
						}
					}
				});
	}

	/**
	 * 把图片变成Base64
	 * @param path
	 * @return
	 */
	private String encode(String path) {
		String encode;
		try {
			//decode to bitmap
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			//convert to byte array
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Decodes the file and re-encodes it as JPEG at quality 60, so the uploaded bytes
			// differ from the file on disk. Closing a ByteArrayOutputStream has no effect, so
			// toByteArray still returns the data afterwards.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			baos.close();
			// Base64.DEFAULT wraps the output with line breaks, and these end up inside the data
			// URI string.
			byte[] bytes = baos.toByteArray();

			//base64 encode
			encode = Base64.encodeToString(bytes, 0, bytes.length, Base64.DEFAULT);
		} catch (IOException e) {
			e.printStackTrace();
			encode = null;
		}
		return encode;
	}

	@OnClick({R.id.ll_back, R.id.rl_head, R.id.ll_nick_name, R.id.ll_person_qianming, R.id.ll_birthday, R.id.ll_change_sex, R.id.ll_change_addr, R.id.ll_wechat, R.id.ll_receiving_address})
	public void onViewClicked(View view) {
		// Request codes 360, 370 and 380 match the result codes checked in onActivityResult. The
		// WeChat row does nothing until user is loaded, because its current image is passed as an
		// extra. Birthday, sex and address are edited here with pickers and network calls. The
		// receiving-address screen opens without expecting a result.
		switch (view.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.rl_head:
				//弹出dialog选择获取图片的方式
				showSelectDialog();
				break;
			case R.id.ll_nick_name:
				Intent intentNick = new Intent(PersonalInformationActivity.this, UpdateNickNameActivity.class);
				startActivityForResult(intentNick, 360);
				break;
			case R.id.ll_person_qianming:
				Intent intent = new Intent(PersonalInformationActivity.this,UpdateQianMingActivity.class);
				startActivityForResult(intent,370);
				break;
			case R.id.ll_birthday:
				showTimePicker();
				break;
			case R.id.ll_change_sex:
				showChangeSexPopup();
				break;
			case R.id.ll_change_addr:
				showCityPicker();
				break;
			case R.id.ll_wechat:
				if(user != null){
					Intent intent2 = new Intent(PersonalInformationActivity.this, UploadWechatActivity.class);
					intent2.putExtra("wechat_img", user.wechat_img);
					startActivityForResult(intent2,380);
				}
				break;
            case R.id.ll_receiving_address:
                Intent intent3 = new Intent(PersonalInformationActivity.this, AddressManagerActivity.class);
                startActivity(intent3);
                break;
		}
	}

	private void showCityPicker() {

		// The picker opens preset to Zhejiang, Hangzhou and Gongshu, and only the province wheel
		// wraps around.
		final CityPickerView cityPicker = new CityPickerView.Builder(this)
				.textSize(18)
				.title("地址选择")
				.backgroundPop(0xa0000000)
				.titleBackgroundColor("#eeeeee")
				.titleTextColor("#000000")
				.backgroundPop(0xa0000000)
				.confirTextColor("#000000")
				.cancelTextColor("#000000")
				.province("浙江省")
				.city("杭州市")
				.district("拱墅区")
				.textColor(Color.parseColor("#000000"))
				.provinceCyclic(true)
				.cityCyclic(false)
				.districtCyclic(false)
				.visibleItemsCount(7)
				.itemPadding(10)
				.onlyShowProvinceAndCity(false)
				.build();

		cityPicker.show();
		//监听选择点击事件及返回结果
		cityPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
			@Override
			public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
				// The address joins the toString values of the three beans with hyphens into one
				// string. That string is both sent to the server and shown as the label.
				String state = province.toString();
				String city1 = city.toString();
				String district1 = district.toString();
				final String address = state + "-" + city1 + "-" + district1;
				modifyAddress(address);
			}

			@Override
			public void onCancel() {
			}
		});

	}

	/**
	 * 修改地址网络请求
	 * @param address
	 */
	private void modifyAddress(final String address) {
		// The label updates and the event is posted only after the server reports success. A
		// failed save keeps the old text and shows a toast.
		HashMap<String, String> params = new HashMap<>();
		params.put("address", address);
		String content = JsonUtil.parseMapToJson(params);
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
		OkHttpUtils.put()
				.url(CommonUtil.getFullUrl("user.page.person.address.modify"))
				.headers(MyApplication.tokenMap)
				.requestBody(body)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(PersonalInformationActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}

					@Override
					public void onResponse(String response, int id) {
						ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
						if (resultBean.data.is_success) {
							tvAddress.setText(address);
							notifyUserFragment(address);
						} else {
							Toast.makeText(PersonalInformationActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	private void showTimePicker() {

		TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				// The picker hands the chosen Date straight to changeBirthday.
				changeBirthday(date);
			}
		}).build();

		pvTime.show();

	}

	/**
	 * 修改生日网络请求
	 * @param date
	 */
	private void changeBirthday(Date date) {
		// Formats the date without a time. For example, a Date on 12 May 1990 becomes
		// "1990-05-12", the same shape fillData shows after removing the time.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		final String birthday = simpleDateFormat.format(date);
		HashMap<String, String> params = new HashMap<>();
		params.put("birthday", birthday);
		String content = JsonUtil.parseMapToJson(params);
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
		OkHttpUtils.put().url(CommonUtil.getFullUrl("user.page.person.birthday.modify"))
				.headers(MyApplication.tokenMap)
				.requestBody(body).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(PersonalInformationActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}

					@Override
					public void onResponse(String response, int id) {
						ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
						// On success the label, the cached user and the subscribers all get the
						// formatted date string.
						if (resultBean.data.is_success) {
							tvBirthday.setText(birthday);
							if (user != null) user.birthday = birthday;
							notifyUserFragment(birthday);
						} else {
							Toast.makeText(PersonalInformationActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	private void showChangeSexPopup() {
		View inflate = View.inflate(this, R.layout.popup_change_sex, null);
		final TextView tvMale = (TextView) inflate.findViewById(R.id.tv_sex_male);
		final TextView tvFemale = (TextView) inflate.findViewById(R.id.tv_sex_female);
		Button btnCancel = (Button) inflate.findViewById(R.id.btn_sex_cancel);
		// A focusable, full-width popup that fills its content height and is anchored to the
		// bottom of the root layout.
		final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.popupAnim);
		popupWindow.showAtLocation(ll_personal_info_root, Gravity.BOTTOM, 0, 0);
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		// Dims the whole activity window to 0.6 alpha while the popup is open. The dismiss
		// listener restores 1.0, so every way of closing the popup clears the dimming: cancel, a
		// choice, or an outside dismiss.
		attributes.alpha = 0.6f;
		getWindow().setAttributes(attributes);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams attributes = getWindow().getAttributes();
				attributes.alpha = 1.0f;
				getWindow().setAttributes(attributes);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		tvMale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Male sends code "0" and female sends "1". changeSex maps the same codes back to
				// the label text.
				changeSex("0");
				popupWindow.dismiss();
			}
		});

		tvFemale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeSex("1");
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 修改性别网络请求
	 * @param sex
	 */
	private void changeSex(final String sex) {
		HashMap<String, String> params = new HashMap<>();
		params.put("sex", sex);
		String content = JsonUtil.parseMapToJson(params);
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
		OkHttpUtils.put().url(CommonUtil.getFullUrl("user.page.person.sex.modify"))
				.headers(MyApplication.tokenMap)
				.requestBody(body).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(PersonalInformationActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}

					@Override
					public void onResponse(String response, int id) {
						ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
						if (resultBean.data.is_success) {
							// The label is chosen from the code that was sent, not from the
							// response. user.sex is not updated.
							if(TextUtils.equals("0",sex)){
								tvSex.setText("男");
							}else{
								tvSex.setText("女");
							}
							notifyUserFragment(sex);
						} else {
							Toast.makeText(PersonalInformationActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause to mark the start and end of this screen's session for the analytics
		// agent.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
