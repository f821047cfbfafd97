/*
 * Shows one order's shipment: the express company and tracking number in two text views, the
 * tracking events as a RecyclerView list, and, when the order has goods, a list footer with one
 * row per item plus their total quantity. The order comes in through the constructor and is read
 * only by initData, which assumes the @BindView fields are already bound. When the order has no
 * traces, a placeholder trace is added to the order's own list, so the list is never shown empty.
 * The other lifecycle hooks and onClick do nothing.
 */
package com.jalrazo.daigou.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.LogisticsDetailAdapter;
import com.jalrazo.daigou.bean.LogisticsDetailBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class LogisticsDetailFragment extends BaseFragment {
    @BindView(R.id.recycler_logistics)
    RecyclerView recyclerLogistics;
    @BindView(R.id.tv_express_company)
    TextView tv_express_company;
    @BindView(R.id.tv_express_number)
    TextView tv_express_number;
    /**
     * Null when the no-argument constructor is used; initData then sets only the layout manager
     * and leaves the list and text views empty.
     */
    private LogisticsDetailBean.DataBean.OrdersBean ordersBean;

    public LogisticsDetailFragment() {
    }

    /**
     * initData shows nothing when ordersBean is null; otherwise its traces list must be set
     * before the view is built.
     */
    public LogisticsDetailFragment(LogisticsDetailBean.DataBean.OrdersBean ordersBean) {
        this.ordersBean = ordersBean;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_logistics_detail;
    }

    @Override
    protected void findViews(View mRootView) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Set before the null check so the RecyclerView has a layout manager even when there is no
        // order to show.
        recyclerLogistics.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (ordersBean == null) return;
        // The placeholder goes into ordersBean.traces itself, so the bean is changed; on a later
        // initData the list is no longer empty and no second placeholder is added. Example: zero
        // traces gives one row with the waiting message and an empty time.
        if (ordersBean.traces.size() == 0) {
            LogisticsDetailBean.DataBean.OrdersBean.TracesBean tracesBean = new LogisticsDetailBean.DataBean.OrdersBean.TracesBean();
            tracesBean.status_desc = "暂无物流信息，请耐心等待";
            tracesBean.status_time = "";
            ordersBean.traces.add(tracesBean);
        }
        LogisticsDetailAdapter mAdapter = new LogisticsDetailAdapter(ordersBean.traces);
        recyclerLogistics.setAdapter(mAdapter);
        tv_express_company.setText(ordersBean.logistics_company);
        // Concatenating with an empty string makes setText receive text, not a number.
        tv_express_number.setText(ordersBean.out_shipping_id + "");
        // The footer is built only when goods is non-null and has at least one entry; otherwise
        // the list has no footer.
        if (ordersBean.goods != null && ordersBean.goods.size() != 0) {

            View inflate = View.inflate(getActivity(), R.layout.footer_logistics, null);
            final TextView tv_logistics_goods_count = (TextView) inflate.findViewById(R.id.tv_logistics_goods_count);
            tv_logistics_goods_count.setText(sendGoodsCount(ordersBean.goods));
            LinearLayout llGoodsContainer = (LinearLayout) inflate.findViewById(R.id.ll_logistics_goods_container);
            int i=0;
            for (LogisticsDetailBean.DataBean.OrdersBean.GoodsBean goodsBean : ordersBean.goods) {
                i ++;

                View goodsView = View.inflate(getActivity(), R.layout.item_order_goods, null);

                ImageView iv_order_goods_img = (ImageView) goodsView.findViewById(R.id.iv_order_goods_img);
                TextView tv_order_goods_price = (TextView) goodsView.findViewById(R.id.tv_order_goods_price);
                TextView tvGoodsTitle = (TextView) goodsView.findViewById(R.id.tv_order_goods_title);
                TextView tv_order_goods_number = (TextView) goodsView.findViewById(R.id.tv_order_goods_number);
                TextView tv_goods_properties_name = (TextView) goodsView.findViewById(R.id.tv_goods_properties_name);

                // Glide.with(this) ties the image load to this fragment's lifecycle.
                Glide.with(this).load(goodsBean.pic_url).into(iv_order_goods_img);
                tvGoodsTitle.setText(goodsBean.title);
                // Price is shown as the ¥ sign followed by CommonUtil.formatDouble of the price.
                tv_order_goods_price.setText("¥"+ CommonUtil.formatDouble(goodsBean.price));
                tv_order_goods_number.setText("X" + goodsBean.num);
                // INVISIBLE hides the properties text but keeps its space, so each row keeps the
                // same layout as other uses of this row layout.
                tv_goods_properties_name.setVisibility(View.INVISIBLE);
                llGoodsContainer.addView(goodsView);
            }
            // The footer is attached only after every goods row has been added to its container.
            mAdapter.addFooterView(inflate);
        }
    }

    /**
     * Sums num over all goods and returns it as text; for example nums 2 and 3 give "5", and an
     * empty list gives "0".
     */
    private String sendGoodsCount(List<LogisticsDetailBean.DataBean.OrdersBean.GoodsBean> goods) {
        int count = 0;
        for (LogisticsDetailBean.DataBean.OrdersBean.GoodsBean good : goods) {
            count+=good.num;
        }
        return count+"";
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



}
