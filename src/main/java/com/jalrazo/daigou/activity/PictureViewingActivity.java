/*
 * Full-screen image viewer. initView fills picList from intent extras, the adapter builds one
 * Glide-loaded ImageView per entry, and the indicator shows the 1-based page over the total.
 * Tapping any image closes the screen, because every ImageView uses the activity as its click
 * listener.
 */
package com.jalrazo.daigou.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 查看大图：从 position 开始翻看 list（图片url列表）或 commentList（评价图片数组）
 */
public class PictureViewingActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView tvIndicator;
    /**
     * Filled once in initView, before setDataOnView creates the adapter, so the page count stays
     * fixed.
     */
    private List<String> picList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_viewing;
    }

    @Override
    protected void findViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_goods);
        tvIndicator = (TextView) findViewById(R.id.tv_indicator);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        String[] commentList = getIntent().getStringArrayExtra("commentList");
        // A string array under commentList takes priority. The list extra is read only when no
        // array is present, and with neither the list stays empty.
        if (commentList != null) {
            picList.addAll(Arrays.asList(commentList));
        } else if (getIntent().getSerializableExtra("list") != null) {
            picList.addAll((List<String>) getIntent().getSerializableExtra("list"));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page positions are 0-based; for example, position 2 of 5 pictures shows "3/5".
                tvIndicator.setText((position + 1) + "/" + picList.size());
            }
        });
    }

    @Override
    protected void setDataOnView() {
        viewPager.setAdapter(new PicturePagerAdapter());
        // Defaults to the first picture when the extra is absent.
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
        // Set directly here rather than waiting for the listener to report a page change.
        tvIndicator.setText((position + 1) + "/" + picList.size());
    }

    @Override
    public void onClick(View v) {
        // 点击图片关闭
        finish();
    }

    private class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return picList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PictureViewingActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(PictureViewingActivity.this);
            Glide.with(PictureViewingActivity.this).load(picList.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView that instantiateItem added for this page.
            container.removeView((View) object);
        }
    }
}
