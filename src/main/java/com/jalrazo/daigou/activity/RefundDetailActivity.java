/*
 * Shows one refund request loaded by the id passed in the launching intent. initView reads
 * refund_id, and initData sends a GET for it. parseData fills the product, status-specific panels,
 * evidence pictures and server-defined action buttons, and keeps the parsed bean in refund for
 * later clicks. Buttons open return-goods, logistics or edit screens, or cancel the request with a
 * PUT. A successful cancel or any result from a launched child screen reloads through initData and
 * posts an EventBus string, and onDestroy cancels pending requests by this activity's tag.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.RefundDetailBean;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.global.MyStringCallBack;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 说明：退款详情
 */


public class RefundDetailActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;//返回
    @BindView(R.id.tv_top_name)
    TextView tvTopName;//顶部标题
    @BindView(R.id.iv_order_goods_img)
    ImageView ivOrderGoodsImg;//订单商品图片
    @BindView(R.id.tv_order_goods_title)
    TextView tvOrderGoodsTitle;//订单商品标题
    @BindView(R.id.tv_order_goods_price)
    TextView tvOrderGoodsPrice;//订单商品价格
    @BindView(R.id.tv_order_goods_number)
    TextView tvOrderGoodsNumber;//订单商品数量
    @BindView(R.id.tv_goods_properties_name)
    TextView tvGoodsPropertiesName;//订单商品属性
    @BindView(R.id.btn_refund_record)
    Button btnRefundRecord;//退款流程按钮
    @BindView(R.id.tv_refund_detail_desc)
    TextView tvRefundDetailDesc;//退款描述
    @BindView(R.id.tv_refund_detail_type)
    TextView tvRefundDetailType;//退款类型
    @BindView(R.id.tv_refund_detail_status)
    TextView tvRefundDetailStatus;//退款状态
    @BindView(R.id.tv_refund_detail_num)
    TextView tvRefundDetailNum;//退款数量
    @BindView(R.id.tv_refund_detail_logistics_company)
    TextView tvRefundDetailLogisticsCompany;//退款_物流公司名称
    @BindView(R.id.tv_refund_detail_logistics_no)
    TextView tvRefundDetailLogisticsNo;//退款_物流单号
    @BindView(R.id.tv_refund_detail_money)
    TextView tvRefundDetailMoney;//退款金额
    @BindView(R.id.tv_refund_detail_cause)
    TextView tvRefundDetailCause;//退款原因
    @BindView(R.id.tv_refund_detail_description)
    TextView tvRefundDetailDescription;//退款说明
    @BindView(R.id.ll_refund_detail_img_container)
    LinearLayout llRefundDetailImgContainer;//退款图片容器
    @BindView(R.id.ll_waiting_seller_process_info)
    LinearLayout llWaitingSellerProcessInfo;//等待卖家处理退款布局
    @BindView(R.id.ll_refund_detail_logistics_info)
    LinearLayout llRefundDetailLogisticsInfo;//退货物流信息布局
    @BindView(R.id.ll_refund_success_info)
    LinearLayout llRefundSuccessInfo;//退款成功后信息布局
    @BindView(R.id.tv_refund_money)
    TextView tvRefundMoney;//退款成功金额
    @BindView(R.id.ll_refund_operate)
    LinearLayout llRefundOperate;//售后订单的可操作按钮，后台返回如：refund_edit:编辑退款申请,refund_cancle:撤销退款申请
    @BindView(R.id.tv_refund_closed)
    TextView tvClosed;//退款关闭
    @BindView(R.id.ll_time_info)
    LinearLayout llTimeInfo;//预留时间布局，默认隐藏。状态是等待商家处理时显示
    @BindView(R.id.tv_refund_day)
    TextView tvRefundDay;//预留时间显示天
    @BindView(R.id.tv_refund_hour)
    TextView tvRefundHour;//预留时间显示小时
    @BindView(R.id.tv_refund_min)
    TextView tvRefundMin;//预留时间显示分钟
    @BindView(R.id.ll_waiting_return_goods)
    LinearLayout llWaitingReturnGoods;//等待退货布局
    @BindView(R.id.tv_refund_address_name)
    TextView tvRefundAddressName;//退货地址
    @BindView(R.id.tv_refund_address_detail)
    TextView tvRefundAddressDetail;//退货地址详细信息
    /**
     * Read from the intent in initView and 0 when the extra is absent. It is sent by the detail
     * GET, the cancel PUT and the refund record screen.
     */
    private int refund_id;//退款id
    /**
     * Null until the first successful parse and replaced on every reload. Button handlers read it
     * when clicked, so they see the latest loaded data.
     */
    private RefundDetailBean.DataBean.RefundBean refund;
    /**
     * Rebuilt on each parse that has pictures, in the same order the picture views are added. A
     * child's index in the image container therefore matches its URL's index here.
     */
    private List<String> picUrlList;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refund_detail;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void setDataOnView() {
    }

    @Override
    protected void initView() {
        // Tints the status bar white, with 38 passed as the library's alpha argument.
        StatusBarUtil.setColorForSwipeBack(this, Color.WHITE, 38);
        tvTopName.setText("退款详情");
        Intent intent = getIntent();
        refund_id = intent.getIntExtra("refund_id", 0);

    }

    @Override
    protected void initData() {
        // This request needs refund_id already set by initView, or it asks for id 0. It is tagged
        // with this activity so onDestroy can cancel it, and a successful response goes to
        // parseData.
        OkHttpUtils
                .get()
                .url(CommonUtil.getFullUrl("refund.page.apply.detail.get"))
                .headers(MyApplication.tokenMap)
                .addParams("refund_id", refund_id + "")
                .tag(this)
                .build()
                .execute(new MyStringCallBack() {
                    @Override
                    protected void onRequestError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the detail request tagged with this activity so its callback does not update
        // views after destroy. The cancel request in cancelRefund carries the same tag and is
        // cancelled here too.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Runs on the first load and again after a cancel or a child result. A null bean or a missing
     * data.refund only shows a toast and leaves the current views as they are.
     */
    private void parseData(String response) {
        //解析请求到的数据,json转对象
        RefundDetailBean refundDetailBean = JsonUtil.parseJsonToBean(response, RefundDetailBean.class);
        //判断数据来源
        if (refundDetailBean != null && refundDetailBean.data.refund != null) {
            refund = refundDetailBean.data.refund;
            //全部设置隐藏
            llWaitingSellerProcessInfo.setVisibility(View.GONE);
            // Every status panel is reset to GONE first, so a reload after a status change does
            // not keep the previous status's panels visible.
            llTimeInfo.setVisibility(View.GONE);
            llRefundDetailLogisticsInfo.setVisibility(View.GONE);
            llRefundOperate.setVisibility(View.GONE);
            llRefundSuccessInfo.setVisibility(View.GONE);
            llWaitingReturnGoods.setVisibility(View.GONE);
            //设置退款详情，退款类型+退货状态
            tvRefundDetailStatus.setText(refund.refund_type.value + refund.refund_status.value);
            //退款描述
            String refundDesc = "";
             //显示退款状态
            if (refund.refund_status.key.equals("applyed")) {//申请退款中
                // While the key is "applyed", the default text (type value + status value) is
                // replaced, and the waiting panel and countdown are shown. The description stays
                // empty.
                tvRefundDetailStatus.setText("请等待商家处理");
                llWaitingSellerProcessInfo.setVisibility(View.VISIBLE);
                showTime();
            } else if (refund.refund_status.key.equals("canclelled") || refund.refund_status.key.equals("closed")) {//申请已撤销或已关闭
                // For a cancelled or closed request, the description view is hidden and the closed
                // label shown instead. The text built here is still set on the hidden view below.
                refundDesc = refund.refund_type.value + "已取消，无法再次申请退款";
                tvRefundDetailDesc.setVisibility(View.GONE);
                tvClosed.setVisibility(View.VISIBLE);
            } else if (refund.refund_status.key.equals("agreed_return_goods")|| refund.refund_status.key.equals("wait_buyer_return_goods")) {//同意退货
                // For both return-goods keys, the description carries the return address, receiver
                // name and phone on separate lines.
                refundDesc = "请将商品在1-3天寄回。\n收货地址：" + refund.return_goods_address + "\n收件人：" + refund.return_goods_receiver_name + "，" + refund.return_goods_phone;
            } else if (refund.refund_status.key.equals("rejected")) {//拒绝退款
                refundDesc = "拒绝理由：" + refund.remark;
                // The status text is replaced with "拒绝" plus the refund type, and the seller's
                // remark becomes the description.
                tvRefundDetailStatus.setText("拒绝" + refund.refund_type.value);
            } else if (refund.refund_status.key.equals("returning_goods")) {//已经寄回退货商品
                tvRefundDetailStatus.setText("商品已寄回");
                // Only this status shows the buyer's return logistics panel. The description stays
                // empty.
                llRefundDetailLogisticsInfo.setVisibility(View.VISIBLE);
                tvRefundDetailLogisticsCompany.setText(refund.company_name.toString());//物流公司
                tvRefundDetailLogisticsNo.setText(refund.shipping_no.toString());//物流编号
            } else if (refund.refund_status.key.equals("wait_seller_refund")) {//等待卖家退款
                // Any key not matched by this chain keeps the default type+status text and an
                // empty description.
                refundDesc = "退款将会原路返回，请耐心等待";
            } else if (refund.refund_status.key.equals("refunding")) {
                refundDesc = "退款处理中，请耐心等待";
            } else if (refund.refund_status.key.equals("finished")) {//退款完成
                // On completion, the description view is hidden and the success panel shows
                // refund_fee.
                tvRefundDetailDesc.setVisibility(View.GONE);
                llRefundSuccessInfo.setVisibility(View.VISIBLE);
                tvRefundMoney.setText("¥" + refund.refund_fee);
            }
            //显示退款描述
            tvRefundDetailDesc.setText(refundDesc);
            //设置订单图片
            Glide.with(this).load(refund.pic_url).into(ivOrderGoodsImg);
            //设置订单标题
            tvOrderGoodsTitle.setText(refund.title);
            //设置订单价格
            tvOrderGoodsPrice.setText("¥" + refund.price);
            //设置订单数量
            tvOrderGoodsNumber.setText("X" + refund.refund_num);
            //设置订单商品属性
            tvGoodsPropertiesName.setText(refund.properties_name);

            //退货退款信息

            //设置退货类型
            tvRefundDetailType.setText(refund.refund_type.value);
            //设置退货数量
            tvRefundDetailNum.setText(refund.refund_num + "");
            //设置退货金额
            tvRefundDetailMoney.setText("¥" + refund.refund_fee);
            //设置退货原因
            tvRefundDetailCause.setText(refund.reason);
            //设置退货说明
            tvRefundDetailDescription.setText(refund.description);
            //设置退货图片
            String refund_pic_urls = refund.refund_pic_urls;
            // Pictures come as one comma-separated string. For example, "a.jpg,b.jpg" gives two
            // items and picUrlList [a.jpg, b.jpg], so tapping the second opens the viewer at
            // position 1.
            if(refund_pic_urls!=null&&refund_pic_urls.length()>0){
                //初始化list集合
                picUrlList = new ArrayList<>();
                // Old items are cleared so that a reload does not append duplicate pictures.
                llRefundDetailImgContainer.removeAllViews();
                //解析以逗号分隔的图片url
                String[] picUrls = refund_pic_urls.split(",");
                //循环遍历显示图片
                if (picUrls.length > 0) {
                    for (int i = 0; i < picUrls.length; i++) {
                        //添加图片item
                        View viewImg = View.inflate(this, R.layout.item_select_img, null);
                        ImageView ivRefundImg = (ImageView) viewImg.findViewById(R.id.iv_selected_img);
                        ImageView ivDelete = (ImageView) viewImg.findViewById(R.id.iv_delete_selected);
                        //加载图片url
                        Glide.with(this).load(picUrls[i]).into(ivRefundImg);
                        //隐藏删除图标
                        ivDelete.setVisibility(View.GONE);
                        // The view and its URL are added in the same iteration, which keeps
                        // container indexes and list indexes aligned for setIvClickListener.
                        llRefundDetailImgContainer.addView(viewImg);
                        //增加到list集合
                        picUrlList.add(picUrls[i]);
                        //设置点击事件
                        setIvClickListener(viewImg);
                    }
                } else {
                    //添加图片item
                    View viewImg = View.inflate(this, R.layout.item_select_img, null);
                    ImageView ivRefundImg = (ImageView) viewImg.findViewById(R.id.iv_selected_img);
                    ImageView ivDelete = (ImageView) viewImg.findViewById(R.id.iv_delete_selected);
                    //加载图片url
                    Glide.with(this).load(refund_pic_urls).into(ivRefundImg);
                    //隐藏删除图标
                    ivDelete.setVisibility(View.GONE);
                    llRefundDetailImgContainer.addView(viewImg);
                    //增加到list集合
                    picUrlList.add(refund_pic_urls);
                    //设置点击事件
                    setIvClickListener(viewImg);
                }
            }
            //设置底部按钮布局，动态添加按钮
            LinkedHashMap<String, String> operateMap = new LinkedHashMap<>();

            // The format is comma-separated key:label pairs. For example,
            // "refund_edit:编辑退款申请,refund_cancle:撤销退款申请" gives an edit button followed by a cancel
            // button.
            String refund_operate = refund.refund_operate;
            if (!TextUtils.isEmpty(refund_operate)) {
                llRefundOperate.setVisibility(View.VISIBLE);
                // Previous buttons are removed so that reloads don't stack them.
                llRefundOperate.removeAllViews();
                String[] split = refund_operate.split(",");
                //判断长度
                if (split.length > 0) {
                    //增加到集合
                    for (int i = 0; i < split.length; i++) {
                        String[] split1 = split[i].split(":");
                        // LinkedHashMap keeps the server's order for the buttons. A repeated key
                        // keeps its first position but takes the last label.
                        operateMap.put(split1[0], split1[1]);
                    }
                    //动态添加按钮
                    Iterator<Map.Entry<String, String>> iterator = operateMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> next = iterator.next();
                        String key = next.getKey();
                        String value = next.getValue();
                        //创建按钮
                        View itemButton = View.inflate(this, R.layout.item_button_operate, null);
                        // The Button is looked up inside the inflated item, and the whole item is
                        // then added to the container.
                        Button btnOperate = (Button) itemButton.findViewById(R.id.btn_operate);
                        //设置点击事件
                        setButtonEvent(btnOperate, key, value);
                        //添加到容器
                        llRefundOperate.addView(itemButton);
                    }
                } else {
                    String[] split1 = refund_operate.split(":");
                    //创建按钮
                    Button btnOperate = (Button) View.inflate(this, R.layout.item_button_operate, null);
                    //设置点击事件
                    setButtonEvent(btnOperate, split1[0], split1[1]);
                    //添加到容器
                    llRefundOperate.addView(btnOperate);
                }
            } else {
                // With no operations from the server, the bar stays hidden.
                llRefundOperate.setVisibility(View.GONE);
            }
        } else {
            // The toast reports a failed load or a response without a refund.
            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置图片item事件
     *
     * @param item
     */
    private void setIvClickListener(View item) {
        // One listener per picture item. The item's position among the container's children
        // selects the URL.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //计算点击的哪张图片
                int index = llRefundDetailImgContainer.indexOfChild(v);
                //查看大图
                viewBigPic(index);
            }
        });
    }

    /*预留时间*/
    private void showTime() {
        // The panel is shown even when seller_timeout_ms is 0, in which case the three fields keep
        // whatever the layout holds.
        llTimeInfo.setVisibility(View.VISIBLE);
        if(refund.seller_timeout_ms!=0){
            // Example: 91,800,000 ms is 25.5 hours, so days is 1.06 (shown as 1), restHours is 1.5
            // (shown as 1) and min is 30.
            double hours = refund.seller_timeout_ms / 1000.0 / 60 / 60;//算出小时数
            double days = 0;//算出天数
            // At 24 hours or less, days stays 0 and all hours go to restHours.
            if (hours > 24) {
                days = hours / 24;
            }
            double restHours = hours - ((int) days) * 24;//算出几小时
            double min = (restHours - (int) restHours) * 60;//算出几分钟
            tvRefundDay.setText(((int) days) + "");//将天数设置在Day
            tvRefundHour.setText(((int) restHours) + "");//将几小时设置在h
            tvRefundMin.setText(((int) min) + "");//将几分钟设置在min
        }

    }

    /**
     * 设置单个按钮事件
     *
     * @param btnOperate
     * @param key
     * @param value
     */
    private void setButtonEvent(Button btnOperate, final String key, String value) {
        // The label is the server's text. The key picks the behaviour by substring match, tested
        // in the order below, and the first match wins.
        btnOperate.setText(value);
        //设置点击事件
        btnOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (key.contains("return_goods")) {//退货页面
                    // The child gets the current refund bean. Its result returns under
                    // UPDATE_REFUND, which makes onActivityResult reload.
                    Intent intent = new Intent(RefundDetailActivity.this, ReturnGoodsActivity.class);
                    intent.putExtra("refundDetail", refund);
                    startActivityForResult(intent, UPDATE_REFUND);
                } else if (key.contains("view_logistics")) {//物流信息
                    // Tracking number and company come from the loaded refund, the same fields
                    // shown in the logistics panel.
                    Intent intentLogistics = new Intent(RefundDetailActivity.this, LogisticsActivity.class);
                    //物流单号
                    intentLogistics.putExtra("out_shipping_id", refund.shipping_no.toString());
                    //物流公司名称
                    intentLogistics.putExtra("company_name", refund.company_name.toString());
                    startActivity(intentLogistics);
                } else if (key.contains("refund_edit")) {//编辑退款申请
                    // Opens the apply screen in edit mode with order and trade ids as strings plus
                    // the full refund bean. It also reloads on return.
                    Intent intent = new Intent(RefundDetailActivity.this, ApplyRefund2Activity.class);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("order_id", refund.order_id + "");
                    intent.putExtra("trade_id", refund.trade_id + "");
                    intent.putExtra("refundDetail", refund);
                    startActivityForResult(intent, UPDATE_REFUND);
                } else if (key.contains("refund_cancle")) {//撤销退款申请
                    // Cancelling goes through a confirmation dialog before cancelRefund sends
                    // anything.
                    showConfirmDialog();
                }
            }
        });
    }

    /**
     * 弹出dialog确认是否撤销退款申请
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(RefundDetailActivity.this);//创建对话框
        final AlertDialog dialog = builder.create();//获取dialog
        // Uses a layout with cancel, confirm and message views. Only the message text is set here.
        View view = View.inflate(RefundDetailActivity.this, R.layout.dialog_delete_bank_card, null);//获取自定义布局
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);//取消按钮
        TextView tvEnter = (TextView) view.findViewById(R.id.tv_enter);//确定按钮
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);//消息text,
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);//提示text
        tvMessage.setText("确定撤销退款申请吗？");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the PUT is sent, so a slow request does not keep it
                // open.
                dialog.dismiss();
                cancelRefund();
            }
        });
        // The custom view is set before show(). Gravity, width from the x874 dimension and
        // wrap-content height are applied to the window after it is shown.
        dialog.setView(view);//将自定义布局设置进dialog
        dialog.show();//显示dialog
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = (int) (getResources().getDimension(R.dimen.x874));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

    }

    /*撤销退款申请*/
    private void cancelRefund() {
        Map<String, String> cancelParams = new HashMap<>();
        cancelParams.put("refund_id", refund_id + "");
        // The body is JSON for a one-entry map, with refund_id sent as a string.
        RequestBody bodyCancel = RequestBody.create(MediaType.parse("application/json"), JsonUtil.parseMapToJson(cancelParams));
        // This PUT carries the same tag as the detail GET, so destroying the activity cancels it
        // too.
        OkHttpUtils
                .put()
                .url(CommonUtil.getFullUrl("refund.page.cancel"))
                .headers(MyApplication.tokenMap)
                .requestBody(bodyCancel)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any transport failure shows the network-unavailable message.
                        Toast.makeText(RefundDetailActivity.this, "撤销失败，网络连接不可用", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResponseMessageBean messageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                        // On success, other subscribers get "refreshOrderData" and this screen
                        // reloads, which reruns parseData with the new status.
                        if (messageBean.data.is_success) {
                            Toast.makeText(RefundDetailActivity.this, "退款申请已撤销", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post("refreshOrderData");
                            //刷新界面
                            initData();
                        } else {
                            // The server's msg text is shown as-is when is_success is false.
                            Toast.makeText(RefundDetailActivity.this, messageBean.data.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public static final int RETURN_GOODS = 333;
    /**
     * 0x14D is 333, so both constants have the same value and either check in onActivityResult
     * matches the other.
     */
    public static final int UPDATE_REFUND = 0x14D;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads for these request codes whatever the resultCode, including when the child is
        // left with back, and posts "update" for subscribers.
        if (requestCode == UPDATE_REFUND || requestCode == RETURN_GOODS) {
            initData();
            EventBus.getDefault().post("update");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Butter Knife binds both views to this method, and the view id decides the action.
     */
    @OnClick({R.id.ll_back, R.id.btn_refund_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_refund_record:
                Intent intent = new Intent(this, RefundRecordActivity.class);
                // The record screen gets the int id from the intent, not the one inside the loaded
                // bean.
                intent.putExtra("refund_id", refund_id);
                startActivity(intent);
                break;
        }
    }

    /*查看大图*/
    private void viewBigPic(int position) {
        // Only called from picture items, which exist only after picUrlList has been built as an
        // ArrayList, so the Serializable cast holds.
        Intent intentP = new Intent(RefundDetailActivity.this, PictureViewingActivity.class);
        intentP.putExtra("list", (Serializable) picUrlList);
        intentP.putExtra("position", position);
        startActivity(intentP);
    }
}
