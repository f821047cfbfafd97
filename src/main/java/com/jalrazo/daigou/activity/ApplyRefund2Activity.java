/*
 * Screen for filing a new refund, or editing an existing one, for a single order line. On creation
 * it reads the order and trade ids (and an optional existing refund) from the intent, fetches the
 * order, and works out the refundable ceiling; changePrice then scales that ceiling by the
 * quantity the user enters. Pictures are tracked in two lists: pathList holds everything shown,
 * whether local paths or remote URLs, and urlList holds server URLs, so equal sizes mean nothing
 * is left to upload. submit checks the form, uploads any local pictures as base64, and once every
 * picture has a URL sends either an apply (POST) or an update (PUT), chosen by isEdit.
 */
package com.jalrazo.daigou.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.ApplyRefundBean;
import com.jalrazo.daigou.bean.OrderDetailBean;
import com.jalrazo.daigou.bean.OrderInfoBean;
import com.jalrazo.daigou.bean.RefundDetailBean;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.UploadImgBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.selection.OptionPicker;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.EmojiFilter;
import com.jalrazo.daigou.util.FileUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.LoadingDialog;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends TakePhotoActivity, so getTakePhoto() opens the multi-picture picker, and the results
 * come back through takeSuccess, takeFail and takeCancel.
 */
public class ApplyRefund2Activity extends TakePhotoActivity {
	@BindView(R.id.tv_top_name)
	TextView tvTopName;
	@BindView(R.id.ll_back)
	LinearLayout llBack;
	@BindView(R.id.ll_select_refund_type)
	LinearLayout llSelectGoodsStatus;
	@BindView(R.id.tv_apply_refund_type)
	TextView tvApplyRefundType;
	@BindView(R.id.ll_select_refund_reason)
	LinearLayout llSelectRefundReason;
	@BindView(R.id.tv_apply_refund_reason)
	TextView tvReason;
	@BindView(R.id.et_apply_refund_money)
	EditText etApplyRefundMoney;
	@BindView(R.id.et_apply_refund_desc)
	EditText etApplyRefundDesc;
	@BindView(R.id.ll_apply_refund_pic_container)
	LinearLayout llApplyRefundPicContainer;
	@BindView(R.id.iv_apply_refund_add_pic)
	ImageView ivApplyRefundAddPic;
	@BindView(R.id.btn_apply_refund_submit)
	Button btnApplyRefundSubmit;
	@BindView(R.id.et_apply_refund_count)
	EditText etCount;
	@BindView(R.id.tv_apply_refund_money_info)
	TextView tvApplyRefundMoneyInfo;
	@BindView(R.id.tv_apply_refund_pic_count)
	TextView tvApplyRefundPicCount;

	/**
	 * Reason choices when goods are sent back; selectRefundCause shows whichever of the two arrays
	 * refundCauseOptions points to.
	 */
	private String[] refundReturnGoodsOptions = {"商品质量问题", "商品错发"};
	private String[] refundOnlyOptions = {"拍错/多拍/不想要", "协商一致退款", "缺货", "未按约定时间发货", "其他"};

	/**
	 * Every picture currently shown, local or remote; its size drives both the picker limit and
	 * the upload check in submit.
	 */
	private List<String> pathList = new ArrayList<>();
	/**
	 * Server URLs only; a picture enters this list when it is loaded from an existing refund or
	 * after its upload succeeds.
	 */
	private List<String> urlList = new ArrayList<>();

	/**
	 * How many more pictures the picker may return, recomputed on each tap as 5 minus the pictures
	 * already shown.
	 */
	private int pickCount = 5;
	private String[] refundCauseOptions;
	/**
	 * Serialized by JsonUtil.parseBeanToJson into the apply request body, so each field name is
	 * the JSON key the endpoint receives.
	 */
	class RefundParam {
		public String description;
		public int    num;
		public String order_id;
		public String pic_urls;
		public String reason;
		public double refund_fee;
		public String refund_type;
		public String trade_id;
	}
	private OrderInfoBean.DataBean.OrderBean order;
	/**
	 * Existing refund passed as the "refundDetail" extra; when it is non-null, parseData switches
	 * the screen into edit mode.
	 */
	private RefundDetailBean.DataBean.RefundBean refund;

	private boolean isEdit;
	private boolean isRefundOnly;
	private int refundCount;
	/**
	 * Ceiling for the whole quantity of the order line, set in parseData; changePrice and submit
	 * divide it per unit.
	 */
	private double canRefundMoney;

	/**
	 * Both doubles go through BigDecimal and the difference is turned back into a double;
	 * parseData chains two calls to take post fee and tax off the payment.
	 */
	private double subtract(double num1, double num2){
		BigDecimal db1 = new BigDecimal(num1);
		BigDecimal db2 = new BigDecimal(num2);

		return db1.subtract(db2).doubleValue();
	}
	@OnClick({R.id.ll_select_refund_type, R.id.ll_select_refund_reason, R.id.iv_apply_refund_add_pic, R.id.btn_apply_refund_submit,
			R.id.ll_back})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ll_select_refund_type:
				selectRefundType();
				break;

			case R.id.ll_select_refund_reason:
				selectRefundCause();
				break;

			case R.id.iv_apply_refund_add_pic:
				// With 2 pictures already shown, the picker may return at most 3 more.
				pickCount = 5 - pathList.size();
				getTakePhoto().onPickMultiple(pickCount);
				break;

			case R.id.btn_apply_refund_submit:
				submit();
				break;

			case R.id.ll_back:
				finish();
				break;
		}
	}

	/**
	 * Picking a type swaps the list of reasons and resets the reason label to the "请选择"
	 * placeholder, which makes submit refuse the form until a reason from the new list is chosen.
	 */
	private void selectRefundType() {
		OptionPicker picker = new OptionPicker(this, new String[]{"仅退款", "退货退款"});
		picker.setCanceledOnTouchOutside(true);
		picker.setDividerRatio(0.0F);
		picker.setShadowColor(Color.WHITE, 40);
		picker.setSelectedIndex(0);
		picker.setCycleDisable(true);
		picker.setTextSize(18);
		picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(int index, String item) {
				tvApplyRefundType.setText(item);
				if (TextUtils.equals(item, "仅退款")) {
					isRefundOnly = true;
					refundCauseOptions = refundOnlyOptions;
				} else {
					isRefundOnly = false;
					refundCauseOptions = refundReturnGoodsOptions;
				}
				tvReason.setText("请选择");
			}
		});
		picker.show();
	}

	private LoadingDialog loadingDialog;

	/**
	 * Fetches the order with the ids read in initView and the token headers. On error only the
	 * dialog closes and order stays null, so a later submit calls this again rather than sending
	 * anything.
	 */
	private void initData() {
		  loadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
		loadingDialog.show();
		OkHttpUtils.get().url(CommonUtil.getFullUrl("trade.page.order.get")).addParams("order_id", order_id)
				.addParams("trade_id", trade_id).headers(MyApplication.tokenMap).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				loadingDialog.dismiss();
			}

			@Override
			public void onResponse(String response, int id) {
				parseData(response);
				loadingDialog.dismiss();
			}
		});
	}

	private OrderDetailBean orderDetailBean;
	private OrderDetailBean.DataBean.TradeBean trade;
	/**
	 * Builds the form from the fetched order. Before the seller ships, the ceiling is the full
	 * payment and the post fee and tax are shown as included; after that, both are taken off. For
	 * example, payment 100, post 10 and tax 5 give 85 with both fees shown as 0. Nothing changes
	 * if the response fails to parse or has no order.
	 */
	private void parseData(String response) {
		OrderInfoBean orderInfoBean = JsonUtil.parseJsonToBean(response, OrderInfoBean.class);
		if (orderInfoBean != null && orderInfoBean.data.order != null) {
			order = orderInfoBean.data.order;
			refundCount = order.num;
			double postFee;
			double taxFee;
			if (TextUtils.equals(order.status.key, "wait_seller_send_goods")) {
				canRefundMoney = order.payment;
				postFee = order.post_fee;
				taxFee = order.tax_fee;
			} else {
				canRefundMoney = subtract(subtract(order.payment, order.post_fee), order.tax_fee);
				postFee = 0.0f;
				taxFee = 0.0f;
			}
			tvApplyRefundMoneyInfo.setText("最多¥" + CommonUtil.formatDouble2(canRefundMoney) + ", 含发货邮费¥" + CommonUtil
					.formatDouble2(postFee) +
					", 税费¥" + CommonUtil.formatDouble2(taxFee));

			etApplyRefundMoney.setText(CommonUtil.formatDouble2(canRefundMoney));
			// Setting the count fires the TextWatcher, and because order is already set,
			// changePrice rewrites the amount and the info line from the per-unit share; for 85
			// over 3 units, that is 28.33 × 3 = 84.99.
			etCount.setText(order.num+"");

			if (TextUtils.equals(order.status.key, "wait_seller_send_goods")) {
				isRefundOnly = true;
				llSelectGoodsStatus.setVisibility(View.GONE);
			} else {
				llSelectGoodsStatus.setVisibility(View.VISIBLE);

				// A "refund_type" extra fixes the type ("1" means return goods, any other
				// non-empty value means refund only) and hides the selector; without it, an
				// existing refund's type key decides.
				String refund_type = getIntent().getStringExtra("refund_type");
				if (!TextUtils.isEmpty(refund_type)) {
					if (TextUtils.equals(refund_type, "1")) {
						// 退货退款
						isRefundOnly = false;
						tvApplyRefundType.setText("退货退款");
					} else {
						// 仅退款
						isRefundOnly = true;
						tvApplyRefundType.setText("仅退款");
					}

					llSelectGoodsStatus.setVisibility(View.GONE);

				} else {
					if (refund != null) {
						if (TextUtils.equals(refund.refund_type.key, "return_goods")) {
							isRefundOnly = false;
						} else {
							isRefundOnly = true;
						}
					}
				}
			}

			// The reason list must follow the final isRefundOnly, which this method may have
			// changed from the intent's value.
			if (isRefundOnly) {
				// 不用退货
				refundCauseOptions = refundOnlyOptions;
			} else {
				refundCauseOptions = refundReturnGoodsOptions;
			}

			if (refund != null) {
				isEdit = true;
				tvApplyRefundType.setText(refund.refund_type.value);
				tvReason.setText(refund.reason);
				// The count is set before the amount because setting the count runs changePrice,
				// which overwrites the amount field; setting refund_fee afterwards keeps the
				// stored value on screen.
				etCount.setText(refund.refund_num+"");
				etApplyRefundMoney.setText(CommonUtil.formatDouble2(refund.refund_fee));
				etApplyRefundDesc.setText(refund.description);
				if (!TextUtils.isEmpty(refund.refund_pic_urls)) {
					// The stored pictures form one comma-joined string; each URL goes into both
					// lists, so the sizes stay equal and submit sees nothing to upload.
					String[] refundPicUrls = refund.refund_pic_urls.split(",");
					if (refundPicUrls.length > 0) {
						for (int i = 0; i < refundPicUrls.length; i++) {
							final String refundPicUrl = refundPicUrls[i];
							urlList.add(refundPicUrl);
							pathList.add(refundPicUrl);
							final View v = View.inflate(ApplyRefund2Activity.this, R.layout.item_select_img, null);
							final ImageView ivRefundImg = (ImageView) v.findViewById(R.id.iv_selected_img);
							ImageView ivDelete = (ImageView) v.findViewById(R.id.iv_delete_selected);
							Glide.with(ApplyRefund2Activity.this).load(refundPicUrl).into(ivRefundImg);
							ivDelete.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									llApplyRefundPicContainer.removeView(v);
									// List.remove(Object) drops the first equal entry from each
									// list, keeping both lists in step for this URL.
									urlList.remove(refundPicUrl);
									pathList.remove(refundPicUrl);
									tvApplyRefundPicCount.setText(pathList.size() + "");
									ivApplyRefundAddPic.setVisibility(View.VISIBLE);
								}
							});
							llApplyRefundPicContainer.addView(v);
							// Hides the add button once five pictures are loaded, matching the
							// picker limit of 5 minus pathList.size().
							if (urlList.size() >= 5) {
								ivApplyRefundAddPic.setVisibility(View.GONE);
							}
						}
					} else {
						urlList.add(refund.refund_pic_urls);
						pathList.add(refund.refund_pic_urls);
						final View v = View.inflate(ApplyRefund2Activity.this, R.layout.item_select_img, null);
						final ImageView ivRefundImg = (ImageView) v.findViewById(R.id.iv_selected_img);
						ImageView ivDelete = (ImageView) v.findViewById(R.id.iv_delete_selected);
						Glide.with(ApplyRefund2Activity.this).load(refund.refund_pic_urls).into(ivRefundImg);
						ivDelete.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								llApplyRefundPicContainer.removeView(v);
								urlList.remove(refund.refund_pic_urls);
								pathList.remove(refund.refund_pic_urls);
							}
						});
						llApplyRefundPicContainer.addView(v);
					}
				}
			}
		}
	}

	private String refundDesc;
	private String order_id;
	private String trade_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_refund);
		ButterKnife.bind(this);

		// initView must run first, because it reads order_id, trade_id and refund, and initData
		// and parseData use all three.
		initView();
		initData();
	}

	private void initView() {
		StatusBarUtil.setColorForSwipeBack(this, Color.WHITE, 38);
		tvTopName.setText("申请退款");
		Intent intent = getIntent();
		order_id = intent.getStringExtra("order_id");
		trade_id = intent.getStringExtra("trade_id");
		// A default reason list from the intent flag; parseData may replace it once the order
		// status is known.
		isRefundOnly = intent.getBooleanExtra("isRefundOnly", false);
		if (isRefundOnly) {
			// 不用退货
			refundCauseOptions = refundOnlyOptions;
		} else {
			refundCauseOptions = refundReturnGoodsOptions;
		}

		refund = (RefundDetailBean.DataBean.RefundBean) intent.getSerializableExtra("refundDetail");

		etCount.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Skipped on empty text because Integer.parseInt("") throws.
				if (s.toString().isEmpty()) return;
				changePrice(s.toString());
			}
		});
		InputFilter emojiFilter = new EmojiFilter(this);
		etApplyRefundDesc.setFilters(new InputFilter[] { emojiFilter });
	}

	/**
	 * Over the order quantity, the count is clamped to order.num, and that setText fires the
	 * watcher again so the clamped value goes through the else branch. Otherwise the ceiling is
	 * split per unit, rounded half-up to cents, then multiplied; for a ceiling of 85, 3 units and
	 * a count of 2, that gives 28.33 × 2 = 56.66. Post fee and tax are split the same way only
	 * before the seller ships. Nothing happens while order is null.
	 */
	private void changePrice(String s) {
		if (order != null) {
			int num = Integer.parseInt(s);
			if (num > order.num) {
				etCount.setText(order.num + "");
				etCount.setSelection(etCount.getText().toString().length());
				Toast.makeText(this, "最多可退" + order.num +"件", Toast.LENGTH_SHORT).show();
			} else {
				BigDecimal dbCanRefundMoney = new BigDecimal(canRefundMoney);
				BigDecimal dbCount = new BigDecimal(etCount.getText().toString());
				double numMoney = dbCanRefundMoney.divide(new BigDecimal(order.num), 2, BigDecimal.ROUND_HALF_UP)
						.multiply(dbCount).doubleValue();
				double postFee = 0.0f;
				double taxFee = 0.0f;
				if (TextUtils.equals(order.status.key, "wait_seller_send_goods")) {
					postFee = new BigDecimal(order.post_fee).divide(new BigDecimal(order.num), 2, BigDecimal.ROUND_HALF_UP).multiply(
							dbCount).doubleValue();
					taxFee = new BigDecimal(order.tax_fee).divide(new BigDecimal(order.num), 2, BigDecimal.ROUND_HALF_UP).multiply(dbCount).doubleValue();
				}
				tvApplyRefundMoneyInfo.setText("最多¥" + CommonUtil.formatDouble2(numMoney) + ", 含发货邮费¥" + CommonUtil
						.formatDouble2(
								postFee) + ", 税费¥" + CommonUtil.formatDouble2(taxFee));

				etApplyRefundMoney.setText(CommonUtil.formatDouble2(numMoney));
			}
		}
	}


	@Override
	public void takeFail(TResult result, String msg) {
		super.takeFail(result, msg);
	}

	@Override
	public void takeSuccess(TResult result) {
		super.takeSuccess(result);
		ArrayList<TImage> images = result.getImages();
		for (final TImage image : images) {
			pathList.add(image.getOriginalPath());
			final View inflate = View.inflate(this, R.layout.item_take_pic, null);
			final ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_take_pic);
			final ImageView iv_delete_pic = (ImageView) inflate.findViewById(R.id.iv_delete_pic);
			Glide.with(this).load(image.getOriginalPath()).into(imageView);
			iv_delete_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					llApplyRefundPicContainer.removeView(inflate);
					pathList.remove(image.getOriginalPath());
					tvApplyRefundPicCount.setText(pathList.size() + "");
					ivApplyRefundAddPic.setVisibility(View.VISIBLE);
				}
			});
			// Each new picture is placed before the container's last existing child rather than
			// appended.
			llApplyRefundPicContainer.addView(inflate, llApplyRefundPicContainer.getChildCount() - 1);
			// The check counts the container's children, not pathList, so the add button hides
			// when five views are present.
			if (llApplyRefundPicContainer.getChildCount() >= 5) {
				ivApplyRefundAddPic.setVisibility(View.INVISIBLE);
			}
		}
		tvApplyRefundPicCount.setText(pathList.size() + "");
	}

	@Override
	public void takeCancel() {
		super.takeCancel();
	}

	private void selectRefundCause() {
		// Uses whichever reason list the type selection or parseData set last.
		OptionPicker picker = new OptionPicker(this, refundCauseOptions);
		picker.setCanceledOnTouchOutside(true);
		picker.setDividerRatio(0.0F);
		picker.setShadowColor(Color.WHITE, 40);
		picker.setSelectedIndex(0);
		picker.setCycleDisable(true);
		picker.setTextSize(18);
		picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(int index, String item) {
				tvReason.setText(item);
			}
		});
		picker.show();
	}

	private  ProgressDialog pd;

	/**
	 * Form values captured by submit and read later by the request builders and upload callbacks,
	 * so they must be set before any of those run.
	 */
	private  String goodsStatus;
	private  String reason;
	private int countI;
	private  String money;
	private  String count;
	private  String refundType;

	/**
	 * Before the order has loaded, a tap only retries the fetch. The amount is checked against the
	 * per-unit share times the count, but the toast quotes the full ceiling. refundType "0" means
	 * refund only and "1" means return goods. The progress dialog cannot be cancelled; every
	 * request path dismisses it.
	 */
	private void submit() {
		if (order == null) {
			initData();
		} else {
			goodsStatus = tvApplyRefundType.getText().toString();
			reason = tvReason.getText().toString();
			money = etApplyRefundMoney.getText().toString().trim();
			refundDesc = etApplyRefundDesc.getText().toString().trim();
			count = etCount.getText().toString().trim();
			if (TextUtils.equals("请选择", reason)) {
				Toast.makeText(this, "请选择退款原因", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(money)) {
				Toast.makeText(this, "请输入退款金额", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(count)) {
				Toast.makeText(this, "请输入退款数量", Toast.LENGTH_SHORT).show();
			} else {
				countI = Integer.parseInt(count);
				if (countI == 0) {
					Toast.makeText(this, "退款数量必须大于0", Toast.LENGTH_SHORT).show();
				} else {
					double m = Double.parseDouble(money);
					BigDecimal dbCanRefundMoney = new BigDecimal(canRefundMoney);
					BigDecimal dbCount = new BigDecimal(count);
					double numMoney = dbCanRefundMoney.divide(new BigDecimal(order.num), 2, BigDecimal.ROUND_HALF_UP)
							.multiply(dbCount).doubleValue();
					if (m > numMoney) {
						Toast.makeText(this,
								"退款金额不能超过" + CommonUtil
										.formatDouble2(canRefundMoney), Toast.LENGTH_SHORT).show();
					} else {
						if (isRefundOnly) {
							refundType = "0";
						} else {
							refundType = "1";
						}
						pd = new ProgressDialog(this);
						pd.setMessage("正在提交，请稍候");
						pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pd.setCancelable(false);
						pd.show();

						if (pathList.size() > 0) {
							if (pathList.size() == urlList.size()) {
								if (isEdit) {
									updateRefund();
								} else {
									applyRefund();
								}
							} else {
								// Drops URLs whose picture is no longer shown, and URLs left from
								// an earlier partial upload whose local paths are still in
								// pathList, so each local picture is uploaded again and counted
								// once.
								urlList.retainAll(pathList);
								// With 2 remote pictures kept and 1 local one, urlList has 2 and
								// pathList 3: the remote paths return without uploading, and the
								// local upload brings urlList to 3, which sends the request.
								for (String path : pathList) {
									uploadImg(path);
								}
							}
						} else {
							if (isEdit) {
								updateRefund();
							} else {
								applyRefund();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sends the edited refund as JSON by PUT, with the pictures joined by commas in urlList order.
	 * On success the screen returns result code 333 with its launching intent and closes;
	 * otherwise the server message is shown.
	 */
	private void updateRefund() {
		StringBuilder sbUrls = new StringBuilder("");
		for (int i = 0; i < urlList.size(); i++) {
			sbUrls.append(urlList.get(i));
			if (i != urlList.size() - 1) {
				sbUrls.append(",");
			}
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("description", this.refundDesc);
		params.put("num", countI + "");
		params.put("refund_id", refund.refund_id + "");
		params.put("pic_urls", sbUrls.toString());
		params.put("reason", reason);
		params.put("refund_fee", money);
		params.put("refund_type", refundType);

		RequestBody rb = RequestBody.create(MediaType.parse("application/json"), JsonUtil.parseMapToJson(params));


		OkHttpUtils.put().url(CommonUtil.getFullUrl("refund.page.update"))
				.headers(MyApplication.tokenMap).requestBody(rb).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				pd.dismiss();
			}

			@Override
			public void onResponse(String response, int id) {
				ResponseMessageBean messageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
				if (messageBean.data.is_success) {
					Toast.makeText(ApplyRefund2Activity.this, "修改成功", Toast.LENGTH_SHORT).show();
					Intent intent = getIntent();
					setResult(333, intent);
					finish();
				} else {
					Toast.makeText(ApplyRefund2Activity.this, messageBean.data.msg, Toast.LENGTH_SHORT).show();
				}
				pd.dismiss();
			}
		});
	}

	/**
	 * Sends the new refund by POST. Uploaded URLs were appended as uploads finished, so pic_urls
	 * follows completion order, not display order.
	 */
	private void applyRefund() {

		StringBuilder sbUrls = new StringBuilder("");
		for (int i = 0; i < urlList.size(); i++) {
			sbUrls.append(urlList.get(i));
			if (i != urlList.size() - 1) {
				sbUrls.append(",");
			}
		}
		RefundParam refundParam = new RefundParam();
		refundParam.description = refundDesc;
		refundParam.num = countI;
		refundParam.order_id = order_id;
		refundParam.pic_urls = sbUrls.toString();
		refundParam.reason = reason;
		refundParam.refund_fee = Double.valueOf(money);
		refundParam.refund_type = refundType;
		refundParam.trade_id = trade_id;

		String s = JsonUtil.parseBeanToJson(refundParam);

		OkHttpUtils.postString().url(CommonUtil.getFullUrl("refund.page.apply")).headers(MyApplication.tokenMap)
				.content(s).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				pd.dismiss();
			}

			@Override
			public void onResponse(String response, int id) {
				pd.dismiss();
				ApplyRefundBean messageBean = JsonUtil.parseJsonToBean(response, ApplyRefundBean.class);
				if (messageBean.data.is_success) {
					Toast.makeText(ApplyRefund2Activity.this, "申请成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(ApplyRefund2Activity.this, RefundDetailActivity.class);
					intent.putExtra("refund_id", messageBean.data.refund_id);
					startActivity(intent);
					// The "refreshOrderData" event lets any EventBus subscriber reload its order
					// data before this screen closes.
					EventBus.getDefault().post("refreshOrderData");
					finish();
				} else {
					// The failure body is parsed again as ResponseMessageBean to read its message.
					ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
					Toast.makeText(ApplyRefund2Activity.this, responseMessageBean.data.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Remote paths need no upload; one only triggers the send if the counts already match, which
	 * ensures the request goes out even if the local uploads finish first. Local files are sent as
	 * a data URI of base64 JPEG under app_type "refund". Each successful upload appends its URL,
	 * and whichever upload brings urlList up to pathList's size sends the request.
	 */
	private void uploadImg(String path) {
		if (path.startsWith("http")) {
			if (pathList.size() == urlList.size()) {
				if (isEdit) {
					updateRefund();
				} else {
					applyRefund();
				}
			}
			return;
		}
		File file = new File(path);
		if (file.exists()) {
			String encodeStr = FileUtil.encode(path);
			encodeStr = "data:image/jpeg;base64," + encodeStr;
			Map<String, String> params = new HashMap<>();
			params.put("app_type", "refund");
			params.put("file_name", file.getName());
			params.put("image_base64", encodeStr);
			String content = JsonUtil.parseMapToJson(params);
			OkHttpUtils.postString().url(CommonUtil.getFullUrl("upload.page.image.base64")).headers(MyApplication.tokenMap)
					.content(content).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new
					StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					pd.dismiss();
					// After the uploaded URLs are dropped from urlList its size no longer matches
					// pathList, so no later callback sends the request. The next submit goes back
					// to the upload branch.
					urlList.retainAll(pathList);
				}

				@Override
				public void onResponse(String response, int id) {
					UploadImgBean uploadImgBean = JsonUtil.parseJsonToBean(response, UploadImgBean.class);
					if (uploadImgBean.data.is_success) {
						urlList.add(uploadImgBean.data.pic_url);
						if (urlList.size() == pathList.size()) {
							if (isEdit) {
								updateRefund();
							} else {
								applyRefund();
							}
						}
					} else {
						pd.dismiss();
						// The same reset as onError: the dialog closes and the next submit uploads
						// every local picture again.
						urlList.retainAll(pathList);
					}
				}
			});
		} else {
			// A local path whose file is missing only closes the dialog; no request is sent for
			// it, and uploads started for other pictures carry on.
			pd.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
