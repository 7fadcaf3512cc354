/*
 * Opens the photo preview screen for a list of remote image URLs. Each URL becomes a PhotoModel
 * flagged as coming from the network, the list is put in a Bundle under "photos", and
 * CommonUtils.launchActivity starts PhotoPreviewActivity with it.
 */
package com.belnonix.dispatch.utils;

import android.content.Context;
import android.os.Bundle;

import com.belnonix.dispatch.widget.photospicker.photoselector.model.PhotoModel;
import com.belnonix.dispatch.widget.photospicker.photoselector.ui.PhotoPreviewActivity;
import com.belnonix.dispatch.widget.photospicker.photoselector.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LookPictureUtils {

    public static void priviewPhoto(Context mContext, List<String> urls, int position) {
        Bundle mBundle = new Bundle();
        List<PhotoModel> photos = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            PhotoModel model = new PhotoModel();
            model.setFromNet(true);
            model.setOriginalPath(urls.get(i));
            // Only the entry at position is checked. For example, three URLs with position 1 give
            // false, true, false, and an out-of-range position checks none.
            if (i == position) {
                model.setChecked(true);
            } else {
                model.setChecked(false);
            }
            photos.add(model);
        }
        mBundle.putSerializable("photos", (Serializable) photos);
        CommonUtils.launchActivity(mContext, PhotoPreviewActivity.class, mBundle);


    }

}
