// Stand-in for com.zhy.magicviewpager.transformer.ScaleInTransformer (magic-viewpager, not served
// here): a ViewPager.PageTransformer that shows the current page at full size and scales the
// pages beside it down, the more the further they are from the centre.
package com.zhy.magicviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleInTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        page.setPivotY(page.getHeight() / 2f);
        page.setPivotX(page.getWidth() / 2f);
        float scale;
        if (position < -1 || position > 1) {
            scale = MIN_SCALE;
        } else {
            // position 0 is the centred page, -1 and 1 the neighbours.
            scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
