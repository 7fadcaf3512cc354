/*
 * Shows one PhotoModel as a single image: the constructor adds one ImageView that fills the frame,
 * and loadImage hands the photo's original path to Glide, which loads it into that view.
 */
package com.belnonix.dispatch.widget.photospicker.photoselector.ui;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belnonix.dispatch.widget.photospicker.photoselector.model.PhotoModel;

/**
 * One pager page: the photo at its original path, a URL or a local file.
 */
public class PhotoPreview extends FrameLayout {
    private ImageView mImageView;

    public PhotoPreview(Context context) {
        super(context);
        mImageView = new ImageView(context);
        // FIT_CENTER keeps the whole picture visible at its own aspect ratio inside the frame.
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadImage(PhotoModel photo) {
        Glide.with(getContext()).load(photo.getOriginalPath()).into(mImageView);
    }
}
