/*
 * Opens the photo preview from the launching Intent's extras. It reads the serialized photo list
 * and hands off to showPhotos in the base activity. A click on the back view finishes the
 * activity.
 */
package com.belnonix.dispatch.widget.photospicker.photoselector.ui;

import android.os.Bundle;
import android.view.View;

import com.belnonix.dispatch.R;
import com.belnonix.dispatch.widget.photospicker.photoselector.model.PhotoModel;

import java.util.List;

public class PhotoPreviewActivity extends BasePhotoPreviewActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the pager and dot views already exist when showPhotos uses
        // them.
        init(getIntent().getExtras());
    }

    /**
     * Expects a serializable List<PhotoModel> under "photos". Without it, showPhotos never runs
     * and the pager stays empty.
     */
    protected void init(Bundle bundle) {
        if (bundle != null && bundle.containsKey("photos")) {
            photos = (List<PhotoModel>) bundle.getSerializable("photos");
            showPhotos();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title back button is handled. Any other clicked view id is ignored.
        switch (v.getId()){
            case R.id.mIvTitleBack:
                finish();
                break;
        }
    }
}
