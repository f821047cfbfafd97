// Stand-in for com.youth.banner.loader.ImageLoader (Banner 1.4 library, not served here):
// an ImageLoaderInterface whose page view is a plain ImageView; subclasses supply displayImage.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
