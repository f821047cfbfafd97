/*
 * Shows a refund's details and the ordered goods, and lets the user submit the shipping details
 * for returning them. initData reads the refund from the launching intent, fills the views, and
 * fetches a remote config whose logistics_company enum fills the list the company picker offers. A
 * gallery pick stores one file path in path and shows a thumbnail. On submit, if path is set,
 * uploadImg first sends the photo as base64 JSON and passes the returned pic_url to returnGoods;
 * otherwise returnGoods runs with an empty string. The progress dialog pd opened by showProgress
 * is dismissed in the network callbacks and when the photo file is missing.
 */
package com.jalrazo.daigou.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.ConfigBean;
import com.jalrazo.daigou.bean.RefundDetailBean;
import com.jalrazo.daigou.bean.ResultBean;
import com.jalrazo.daigou.bean.UploadImgBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.selection.OptionPicker;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ReturnGoodsActivity extends BaseActivity {
	@BindView(R.id.ll_back)
	LinearLayout llBack;
	@BindView(R.id.tv_top_name)
	TextView tvTopName;
	@BindView(R.id.et_refund_logistics_no)
	EditText etRefundLogisticsNo;
	@BindView(R.id.tv_logistics_company)
	TextView tvLogisticsCompany;
	@BindView(R.id.rl_select_logistics_company)
	RelativeLayout rlSelectLogisticsCompany;
	@BindView(R.id.ll_logistics_img_container)
	LinearLayout llLogisticsImgContainer;
	@BindView(R.id.iv_logistics_add_img)
	ImageView ivLogisticsAddImg;
	@BindView(R.id.iv_order_goods_img)
	ImageView ivOrderGoodsImg;
	@BindView(R.id.tv_order_goods_title)
	TextView tvOrderGoodsTitle;
	@BindView(R.id.tv_order_goods_price)
	TextView tvOrderGoodsPrice;
	@BindView(R.id.tv_order_goods_number)
	TextView tvOrderGoodsNumber;
	@BindView(R.id.tv_goods_properties_name)
	TextView tvGoodsPropertiesName;
	@BindView(R.id.tv_refund_detail_type)
	TextView tvRefundDetailType;
	@BindView(R.id.tv_refund_detail_num)
	TextView tvRefundDetailNum;
	@BindView(R.id.tv_refund_detail_money)
	TextView tvRefundDetailMoney;
	@BindView(R.id.tv_refund_detail_cause)
	TextView tvRefundDetailCause;
	@BindView(R.id.tv_refund_detail_description)
	TextView tvRefundDetailDescription;
	@BindView(R.id.ll_refund_detail_img_container)
	LinearLayout llRefundDetailImgContainer;
	@BindView(R.id.btn_submit)
	Button btnSubmit;
	/**
	 * Filled asynchronously by the config request in initData, so it holds nothing until that
	 * response arrives.
	 */
	private List<String> logisticsCompanyList;
	/**
	 * Refund passed in under the extra refundDetail; its refund_id is sent with the return.
	 */
	private RefundDetailBean.DataBean.RefundBean refund;
	/**
	 * Created anew by each showProgress call and dismissed from the request callbacks.
	 */
	private ProgressDialog pd;


	@Override
	protected int getLayoutId() {
		return R.layout.layout_return_goods;
	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void initView() {
		tvTopName.setText("寄回商品");
		StatusBarUtil.setColorForSwipeBack(this, 0xffffffff, 38);
	}

	@Override
	protected void initData() {
		// The cast assumes the launcher put a RefundBean under refundDetail; every displayed
		// refund field below comes from it.
		refund = (RefundDetailBean.DataBean.RefundBean) getIntent().getSerializableExtra("refundDetail");
		tvRefundDetailType.setText(refund.refund_type.value);
		// Concatenating with "" makes the number text, because setText with an int would be read
		// as a resource id.
		tvRefundDetailNum.setText(refund.refund_num + "");
		tvRefundDetailMoney.setText("¥" + refund.refund_fee);
		tvRefundDetailCause.setText(refund.reason);
		tvRefundDetailDescription.setText(refund.description);

		String refund_pic_urls = refund.refund_pic_urls;
		// Pictures arrive as one comma-separated URL string; each part becomes a thumbnail with
		// its delete icon hidden.
		if (refund_pic_urls != null && refund_pic_urls.length() > 0) {
			// Cleared first so that no items already in the container remain alongside the new
			// ones.
			llRefundDetailImgContainer.removeAllViews();
			String[] refundPicUrls = refund_pic_urls.split(",");
			if (refundPicUrls.length > 0) {
				for (int i = 0; i < refundPicUrls.length; i++) {
					View inflate = View.inflate(ReturnGoodsActivity.this, R.layout.item_select_img, null);
					ImageView ivRefundImg = inflate.findViewById(R.id.iv_selected_img);
					ImageView ivDelete = inflate.findViewById(R.id.iv_delete_selected);
					Glide.with(ReturnGoodsActivity.this).load(refundPicUrls[i]).into(ivRefundImg);
					ivDelete.setVisibility(View.GONE);

					llRefundDetailImgContainer.addView(inflate);
				}
			} else {
				View inflate = View.inflate(ReturnGoodsActivity.this, R.layout.item_select_img, null);
				ImageView ivRefundImg = inflate.findViewById(R.id.iv_selected_img);
				ImageView ivDelete = inflate.findViewById(R.id.iv_delete_selected);
				Glide.with(ReturnGoodsActivity.this).load(refund_pic_urls).into(ivRefundImg);
				ivDelete.setVisibility(View.GONE);

				llRefundDetailImgContainer.addView(inflate);
			}
		}

		Glide.with(this).load(refund.pic_url).into(ivOrderGoodsImg);
		tvOrderGoodsTitle.setText(refund.title);
		tvOrderGoodsPrice.setText("¥" + refund.price);
		tvOrderGoodsNumber.setText("X" + refund.refund_num);
		tvGoodsPropertiesName.setText(refund.properties_name);

		logisticsCompanyList = new ArrayList<>();
		// The config is fetched from a fixed URL on each initData; on failure only a toast is
		// shown and the company list stays empty.
		OkHttpUtils.get().url("http://static.vendor.example/js/config.json").build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				Toast.makeText(ReturnGoodsActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(String response, int id) {
				ConfigBean configBean = JsonUtil.parseJsonToBean(response, ConfigBean.class);
				List<ConfigBean.ConfigsBean.EnumBean> enumX = configBean.configs.enumX;
				// Only the first enum named logistics_company is used; the break ends the scan
				// once its values have been copied in order.
				for (ConfigBean.ConfigsBean.EnumBean enumBean : enumX) {
					if (TextUtils.equals(enumBean.name, "logistics_company")) {
						List<ConfigBean.ConfigsBean.EnumBean.ValuesBean.ValueBean> value = enumBean.values.value;
						for (ConfigBean.ConfigsBean.EnumBean.ValuesBean.ValueBean valueBean : value) {
							logisticsCompanyList.add(valueBean.value);
						}
						break;
					}
				}
			}
		});
	}

	/**
	 * Builds a fresh picker on each call from logisticsCompanyList, starting at index 0; the
	 * chosen item is written into tvLogisticsCompany, which submit later reads as the company
	 * name.
	 */
	private void selectLogiscticsCompany() {
		OptionPicker picker = new OptionPicker(this, logisticsCompanyList);
		picker.setCanceledOnTouchOutside(true);
		picker.setDividerRatio(0f);
		picker.setShadowColor(0xffffffff, 40);
		picker.setSelectedIndex(0);
		picker.setCycleDisable(true);
		picker.setTextSize(18);
		picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(int index, String item) {
				tvLogisticsCompany.setText(item);
			}
		});
		picker.show();
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void setDataOnView() {

	}


	@Override
	public void onClick(View v) {

	}

	/**
	 * Wired through the binding class for these four ids, so clicks on them arrive here rather
	 * than in the empty onClick above.
	 */
	@OnClick({R.id.ll_back, R.id.rl_select_logistics_company, R.id.iv_logistics_add_img, R.id.btn_submit})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.rl_select_logistics_company:
				selectLogiscticsCompany();
				break;
			case R.id.iv_logistics_add_img:
				addImg();
				break;
			case R.id.btn_submit:
				// Submit needs a non-blank tracking number and a company label other than 请选择;
				// both checks run before showProgress, so a rejected submit opens no dialog.
				String logisticsCompany = tvLogisticsCompany.getText().toString().trim();
				String logisticsNo = etRefundLogisticsNo.getText().toString().trim();
				if (TextUtils.isEmpty(logisticsNo)) {
					Toast.makeText(this, "请输入快递单号", Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.equals(logisticsCompany, "请选择")) {
					Toast.makeText(this, "请选择快递公司", Toast.LENGTH_SHORT).show();
					return;
				}
				showProgress();
				// With a picked photo the upload runs first and returnGoods follows from its
				// callback; without one the return is filed with an empty picture URL.
				if (!TextUtils.isEmpty(path)) {
					uploadImg();
				} else {
					returnGoods("");
				}
				break;
		}
	}

	/**
	 * Not cancelable, so the user waits until a request callback dismisses it.
	 */
	private void showProgress() {
		pd = new ProgressDialog(this);
		pd.setMessage("正在提交，请稍候");
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setCancelable(false);
		pd.show();
	}

	//选取图片
	private void addImg() {
		// Asks for the storage permission group; the gallery opens only once it is granted, using
		// request code 309, which onActivityResult matches.
		AndPermission.with(this)
				.permission(Permission.Group.STORAGE)
				.onDenied(new Action() {
					@Override
					public void onAction(List<String> permissions) {
						Toast.makeText(ReturnGoodsActivity.this, "未授予权限，无法选取照片", Toast.LENGTH_SHORT).show();
					}
				})
				.onGranted(new Action() {
					@Override
					public void onAction(List<String> permissions) {
						pickPictureFromSystemGallery(309);
					}
				})
				.start();
	}

	/**
	 * 从系统相册选择图片
	 */
	private void pickPictureFromSystemGallery(int requestCode) {
		Intent intentPick = new Intent();
		// 设置文件类型
		intentPick.setAction(Intent.ACTION_PICK);
		intentPick.setType("image/*");
		startActivityForResult(intentPick, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ContentResolver resolver = getContentResolver();
		// Only request 309 with non-null data is handled.
		if (requestCode == 309 && data != null) {
			try {
				Uri originalUri = data.getData();
				// The full bitmap is decoded only to make the 100x100 thumbnail; the upload later
				// re-reads the file from path.
				final Bitmap bm = MediaStore.Images.Media.getBitmap(resolver, originalUri);
				final View inflate = View.inflate(this, R.layout.item_select_img, null);
				ImageView ivSelectedImg = inflate.findViewById(R.id.iv_selected_img);
				ImageView ivDeleteSelected = inflate.findViewById(R.id.iv_delete_selected);
				// Deleting the thumbnail also clears path and shows the add button again, so a
				// later submit skips the upload.
				ivDeleteSelected.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						llLogisticsImgContainer.removeView(inflate);
						ivLogisticsAddImg.setVisibility(View.VISIBLE);
						path = null;
					}
				});
				ivSelectedImg.setImageBitmap(ThumbnailUtils.extractThumbnail(bm, 100, 100));

				String[] proj = {MediaStore.Images.Media.DATA};
				// The DATA column gives a file path for the picked Uri; an empty value clears path
				// and shows a toast without adding the thumbnail.
				Cursor cursor = managedQuery(originalUri, proj, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(column_index);
				if (TextUtils.isEmpty(path)) {
					path = null;
					Toast.makeText(this, "无法读取照片", Toast.LENGTH_SHORT).show();
					return;
				}
				llLogisticsImgContainer.addView(inflate);
				// Hiding the add button keeps the pick to one photo until its delete icon is
				// tapped.
				ivLogisticsAddImg.setVisibility(View.INVISIBLE);
			} catch (IOException e) {
				Toast.makeText(this, "无法读取照片", Toast.LENGTH_SHORT).show();
			} catch (Throwable e) {
				Toast.makeText(this, "无法读取照片", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Path of the single picked photo, or null when there is none; whether it is set decides if
	 * submit uploads first.
	 */
	private String path;

	/**
	 * Sends the photo as a data URI inside JSON with app_type refund and the file name, using the
	 * shared token headers; on success it hands the returned pic_url to returnGoods, which then
	 * dismisses the dialog.
	 */
	private void uploadImg() {
		String logisticsCompany = tvLogisticsCompany.getText().toString().trim();
		String logisticsNo = etRefundLogisticsNo.getText().toString().trim();
		if (TextUtils.isEmpty(logisticsNo)) {
			Toast.makeText(this, "请输入快递单号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.equals(logisticsCompany, "请选择")) {
			Toast.makeText(this, "请选择快递公司", Toast.LENGTH_SHORT).show();
			return;
		}

		File file = new File(path);
		// If the file is gone by submit time, the dialog closes and nothing is sent.
		if (file.exists()) {
			String encodeStr = encode(path);
			// encode always compresses to JPEG, which matches this prefix.
			encodeStr = "data:image/jpeg;base64," + encodeStr;

			Map<String, String> params = new HashMap<>();
			params.put("app_type", "refund");
			params.put("file_name", file.getName());
			params.put("image_base64", encodeStr);

			String content = JsonUtil.parseMapToJson(params);
			OkHttpUtils.postString()
					.url(CommonUtil.getFullUrl("upload.page.image.base64"))
					.headers(MyApplication.tokenMap)
					.content(content)
					.mediaType(MediaType.parse("application/json; charset=utf-8"))
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							pd.dismiss();
							requestFailed(e);
						}

						@Override
						public void onResponse(String response, int id) {
							UploadImgBean uploadImgBean = JsonUtil.parseJsonToBean(response, UploadImgBean.class);
							// Success needs both a parsed body and data.is_success; otherwise the
							// failure handler runs and the dialog closes.
							if (uploadImgBean != null && uploadImgBean.data.is_success) {
								returnGoods(uploadImgBean.data.pic_url);
							} else {
								requestFailed(null);
								pd.dismiss();
							}
						}
					});
		} else {
			pd.dismiss();
			Toast.makeText(this, "照片不存在", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reads the company and tracking number from the views again and PUTs them as JSON with
	 * refund_id and the picture URL, which is "" when no photo was uploaded.
	 */
	private void returnGoods(String pic_url) {
		String logisticsCompany = tvLogisticsCompany.getText().toString().trim();
		String logisticsNo = etRefundLogisticsNo.getText().toString().trim();
		HashMap<String, String> params = new HashMap<>();
		params.put("company_name", logisticsCompany);
		params.put("refund_id", refund.refund_id + "");
		params.put("shipping_no", logisticsNo);
		params.put("shipping_pic_urls", pic_url);
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), JsonUtil.parseMapToJson(params));
		OkHttpUtils.put()
				.url(CommonUtil.getFullUrl("refund.page.returngoods.fill"))
				.headers(MyApplication.tokenMap)
				.requestBody(body)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						pd.dismiss();
						requestFailed(e);
					}

					@Override
					public void onResponse(String response, int id) {
						ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
						// On success the launching intent is returned with result code 333 and the
						// screen finishes; the dialog is dismissed after either branch.
						if (resultBean != null && resultBean.data.is_success) {
							Toast.makeText(ReturnGoodsActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
							Intent intent = getIntent();
							setResult(333, intent);
							finish();
						} else {
							requestFailed(null);
						}
						pd.dismiss();
					}
				});
	}

	/**
	 * Decodes the file at full size, recompresses it as JPEG at quality 30 and Base64-encodes it
	 * with DEFAULT flags, which wrap lines every 76 characters; if an IOException is caught, "" is
	 * returned.
	 */
	private String encode(String path) {
		String str = "";
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
			baos.close();

			byte[] appicon = baos.toByteArray();        // 转为byte数组
			str = Base64.encodeToString(appicon, 0, appicon.length, Base64.DEFAULT);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}
}
