/*
 * Shows a list of PhotoModel images in a ViewPager, with a RecyclerView of dots below tracking the
 * current page. onCreate only finds the views. The pager and dot adapters are attached later in
 * showPhotos, which a subclass calls once photos is filled. Page changes flow through
 * onPageSelected into CircleAdapter to move the solid dot. A background thread can also fetch an
 * image by URL and save it as a PNG, then post to a Handler that shows a toast.
 */
package com.belnonix.dispatch.widget.photospicker.photoselector.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belnonix.dispatch.R;
import com.belnonix.dispatch.utils.ToastUtil;
import com.belnonix.dispatch.widget.photospicker.photoselector.CircleAdapter;
import com.belnonix.dispatch.widget.photospicker.photoselector.model.PhotoModel;
import com.webxh.common.service.SystemBarTintManager;
import com.webxh.common.tool.UtilHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Swipeable photo preview with a dot indicator. A subclass must set photos and then call
 * showPhotos.
 */
public class BasePhotoPreviewActivity extends Activity implements ViewPager.OnPageChangeListener {
    /**
     * Filled by subclasses before showPhotos. Both the pager count and the dot count come from its
     * size.
     */
    protected List<PhotoModel> photos;
    private ViewPager mViewPager;
    private List<Integer> mDots;
    private CircleAdapter mAdapter;
    private RecyclerView mRecycle;
    public SystemBarTintManager barTintManager;
	// 图片保存路径
    private File filePath = new File("/sdcard/belnonix//");
	
    /**
     * Reports zero pages while photos is null, so the pager is safe to attach before any data
     * exists.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return photos == null ? 0 : photos.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Builds a new PhotoPreview for each page, with no view reuse. A tap on any page
            // closes the activity.
            PhotoPreview photoPreview = new PhotoPreview(getApplicationContext());
            container.addView(photoPreview);
            photoPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            photoPreview.loadImage(photos.get(position));
            return photoPreview;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned, because that view is also the key
            // object checked in isViewFromObject.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photopreview);

        mViewPager = (ViewPager) findViewById(R.id.vp_base_app);
        mRecycle = (RecyclerView) findViewById(R.id.mRecycle);
        // Registered at creation. onPageSelected depends on mAdapter, which is only set inside
        // showPhotos.
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Relies on showPhotos having run, since mAdapter is created there.
     */
    @Override
    public void onPageSelected(int position) {
        mAdapter.setPosition(position);
        mAdapter.notifyDataSetChanged();
    }

    protected void showPhotos() {
        // Makes one dot per photo. The values 0..n-1 only give the dot adapter its count.
        mDots = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            mDots.add(i);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(linearLayoutManager.HORIZONTAL);
        mRecycle.setLayoutManager(linearLayoutManager);
        mAdapter = new CircleAdapter(this, mDots);
        mRecycle.setAdapter(mAdapter);
        mViewPager.setAdapter(mPagerAdapter);
        // Selects each photo marked checked. If several are checked, the last one wins. If none is
        // checked, the pager and the dots stay at index 0.
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).isChecked() == true) {
                mAdapter.setPosition(i);
                mViewPager.setCurrentItem(i);
            }
        }
    }

    private void downPic(final String path) {
        // The bitmap is fetched and written on a new thread, so the network and file work stays
        // off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = UtilHelper.getBitmapByUrl(path);
                // Each saved file is named from the current time in milliseconds, so successive
                // saves do not overwrite each other.
                File file = new File("/sdcard/belnonix//" + System.currentTimeMillis()+".png");
                // The directory is created before the stream is opened, because FileOutputStream
                // throws FileNotFoundException when the parent directory is missing.
                if(!filePath.exists()){
                    filePath.mkdirs();
                }
                try {
                    if (bitmap != null) {
                        FileOutputStream out = new FileOutputStream(file);

                        if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                            out.flush();
                            out.close();
                        }
                    }
                    // Reached whenever no exception was thrown, while the file is written only for
                    // a non-null bitmap.
                    downHandler.sendEmptyMessage(0);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs there and can
     * show a toast.
     */
    Handler downHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ToastUtil.showShortToast("已保存至SD卡"+filePath.toString()+"目录下");
        }
    };
}
