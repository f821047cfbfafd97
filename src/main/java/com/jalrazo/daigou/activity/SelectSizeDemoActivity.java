/*
 * Shows a fixed set of colors in the upper tag flow layout and a fixed set of sizes in the lower
 * one, each tag being a TextView made by createTag. Both adapters are set in initView, so the two
 * TagFlowLayout fields must refer to their views by then. The other lifecycle hooks and onClick do
 * nothing.
 */
package com.jalrazo.daigou.activity;

import android.view.View;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.util.CommonUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Arrays;
import java.util.List;

/**
 * 选择规格示例：上面一组颜色、下面一组尺码
 */
public class SelectSizeDemoActivity extends BaseActivity {

    TagFlowLayout idFlowlayoutTop;
    TagFlowLayout idFlowlayoutBottom;

    /**
     * Arrays.asList gives fixed-size lists, so changing the options means editing these literals.
     */
    private List<String> colors = Arrays.asList("黑色", "白色", "红色", "蓝色");
    private List<String> sizes = Arrays.asList("S", "M", "L", "XL", "XXL");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_size_demo;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        idFlowlayoutTop.setAdapter(new TagAdapter<String>(colors) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                return createTag(s);
            }
        });
        idFlowlayoutBottom.setAdapter(new TagAdapter<String>(sizes) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                return createTag(s);
            }
        });
    }

    /**
     * Builds one tag: 13sp text on the bg_round_huise drawable, with 10dp horizontal and 4dp
     * vertical padding converted to pixels by CommonUtil.dp2px.
     */
    private TextView createTag(String s) {
        TextView tv = new TextView(this);
        tv.setText(s);
        tv.setTextSize(13f);
        tv.setBackgroundResource(R.drawable.bg_round_huise);
        tv.setPadding(CommonUtil.dp2px(10), CommonUtil.dp2px(4), CommonUtil.dp2px(10), CommonUtil.dp2px(4));
        return tv;
    }

    @Override
    protected void initData() {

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
