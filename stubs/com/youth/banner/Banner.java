// Stand-in for com.youth.banner 1.4 (Banner): shows one image view per image, made and loaded by the ImageLoader,
// and while it has more than one, moves on to the next every two seconds, back to the first after the last.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's Banner, which pages its images in a swipeable ViewPager with indicators,
 * this stub stacks every image view in one frame and only switches which one is visible, so there
 * is no swiping and no indicator.
 */
public class Banner extends FrameLayout {
    private static final int DELAY_TIME = 2000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Object> mImageUrls = new ArrayList<>();
    private final List<ImageView> mImageViews = new ArrayList<>();
    private ImageLoader mImageLoader;
    private int mCurrentItem;

    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            showItem((mCurrentItem + 1) % mImageViews.size());
            mHandler.postDelayed(this, DELAY_TIME);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner start() {
        stopAutoPlay();
        removeAllViews();
        mImageViews.clear();
        for (Object url : mImageUrls) {
            ImageView imageView = mImageLoader.createImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageLoader.displayImage(getContext(), url, imageView);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mImageViews.add(imageView);
        }
        showItem(0);
        if (mImageViews.size() > 1) {
            mHandler.postDelayed(mTask, DELAY_TIME);
        }
        return this;
    }

    public void update(List<?> imageUrls) {
        mImageUrls.clear();
        mImageUrls.addAll(imageUrls);
        start();
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mTask);
    }

    private void showItem(int item) {
        mCurrentItem = item;
        for (int i = 0; i < mImageViews.size(); i++) {
            mImageViews.get(i).setVisibility(i == item ? VISIBLE : INVISIBLE);
        }
    }
}
