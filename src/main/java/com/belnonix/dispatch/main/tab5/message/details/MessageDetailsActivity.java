/*
 * Shows one message loaded by the "id" extra and, when the message asks for pictures and has none
 * saved, lets the user pick up to five photos, upload each one and submit their URLs.
 * getTMessageByID fills the screen and seeds two index-aligned lists from picurl: mPhotos for the
 * grid and mUploadList for what submit sends. Picking goes through the permission dispatcher to
 * takePhotos. onActivityResult then rebuilds both lists and starts an upload for each new file,
 * and upload() swaps each returned URL in. A successful submit reloads the message, which hides
 * the submit button if the reloaded picurl is no longer empty.
 */
package com.belnonix.dispatch.main.tab5.message.details;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnonix.dispatch.R;
import com.belnonix.dispatch.entity.MessageEntity;
import com.belnonix.dispatch.main.tab5.adapter.PhotoSelectAdapter;
import com.belnonix.dispatch.mvp.BaseMVPActivity;
import com.belnonix.dispatch.utils.LookPictureUtils;
import com.belnonix.dispatch.utils.ToastUtil;
import com.webxh.common.camerasdk.PhotoPickActivity;
import com.webxh.common.camerasdk.model.CameraSdkParameterInfo;
import com.webxh.common.tool.UtilHelper;
import com.webxh.common.view.NoScrollGridView;

import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The dispatcher class in this package calls the annotated methods below directly, so they must
 * stay package-private rather than private.
 */
@RuntimePermissions
public class MessageDetailsActivity extends BaseMVPActivity<MessageDetailsPresenter,MessageDetailsModel> implements MessageDetailsContract.View,View.OnClickListener {
    private TextView mTvSubmit;
    private NoScrollGridView mGvCharter;
    private PhotoSelectAdapter mPhotoAdapter;
    /**
     * Picker settings: takePhotos sends them to PhotoPickActivity, and onActivityResult replaces
     * them with the copy the picker returns.
     */
    private CameraSdkParameterInfo mMultiselect = new CameraSdkParameterInfo();
    private LinearLayout mLaySubmit;
    /**
     * Limit on photos, given both to the grid adapter and to the picker.
     */
    private final int MAX_PHOTO = 5;
    /**
     * Paths or URLs shown in the grid. initViews hands this list object to the adapter, so the
     * code clears and refills it instead of reassigning it, then calls notifyDataSetChanged.
     */
    private ArrayList<String> mPhotos = new ArrayList<>();//gd图片
    /**
     * Message id from the last load; submit and the reload after an update both use it, and it
     * stays null until the first load returns data.
     */
    private String id;
     /**
      * URLs that submit() will send, one for each grid photo at the same index. resolvePicture
      * replaces this list rather than clearing it. A newly picked file holds its own path here
      * until upload() puts its URL in its place.
      */
     private ArrayList<String> mUploadList = new ArrayList<>();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_message_details);
    }

    @Override
    public void initViews() {
        ((TextView)getView(R.id.mTvTitle)).setText("我的消息");
        mLaySubmit = (LinearLayout) getView(R.id.mLaySubmit);
        mTvSubmit = (TextView) getView(R.id.mTvSubmit);
        mGvCharter = (NoScrollGridView) getView(R.id.mGvCharter);

        //gd图片
        mMultiselect.setSingle_mode(false);
        mMultiselect.setShow_camera(true);
        mMultiselect.setMax_image(MAX_PHOTO);
        // No preselection here; takePhotos sets the current grid list before each launch.
        mMultiselect.setImage_list(null);
        mMultiselect.setCroper_image(false);
        mMultiselect.setFilter_image(false);
        mPhotoAdapter = new PhotoSelectAdapter(mContext,mPhotos,MAX_PHOTO);
        mGvCharter.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGvCharter.setAdapter(mPhotoAdapter);

    }

    @Override
    public void initListeners() {
        mGvCharter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below mPhotos.size() hold photos and open the viewer; any later cell
                // is the adapter's extra cell, which starts picking.
                if (position + 1 <= mPhotos.size()) {
                    LookPictureUtils.priviewPhoto(mContext,mPhotos,position);
                } else {
                    // isNeedSubmit follows the setNeedSubmit call in getTMessageByID, so picking
                    // is allowed only while the message has no saved pictures.
                    if (mPhotoAdapter.isNeedSubmit()) {
                        //拍照权限提醒
                        MessageDetailsActivityPermissionsDispatcher.takePhotosWithCheck(MessageDetailsActivity.this);
                    }
                }
            }
        });
        mPhotoAdapter.setOnItemClickListener(new PhotoSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Both lists drop the same index so mUploadList stays aligned with the grid;
                // removing from only one would make submit pair the wrong URLs with the grid.
                mPhotoAdapter.remove(position);
                mUploadList.remove(position);
            }
        });
    }

    @Override
    public void initData() {
        // The reply reaches getTMessageByID(MessageEntity) through the presenter.
        mPresenter.getTMessageByID(mContext,getIntent().getStringExtra("id"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mTvSubmit:
                submit();
                break;
        }
    }

    private void submit() {
        // Example: entries "httpA", "/p.jpg", "httpB" give "httpA;httpB", because upload() has not
        // yet replaced the local path.
        String picurl = "";
        if (mUploadList.size() > 0) {
            for (int i = 0;i < mUploadList.size();i++) {
                // A photo whose upload has not finished still holds its file path and is left out.
                if (mUploadList.get(i).startsWith("http")) {
                    picurl += mUploadList.get(i) + ";";
                }
            }
            // Drops the trailing separator; if no entry qualifies, an empty picurl is still sent.
            if (!picurl.isEmpty()) {
                picurl = picurl.substring(0,picurl.length() - 1);
            }
        }
        // Success comes back through updateTMessage(), which reloads the message.
        mPresenter.updateTMessage(mContext, id,picurl);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    public void getTMessageByID(MessageEntity mData) {
        if (mData != null) {
            // Kept for submit and for the reload, which both send it back to the server.
            id = mData.getId();
            ((TextView)getView(R.id.mTvTitles)).setText(mData.getTitle());
            ((TextView)getView(R.id.mTvTime)).setText(mData.getAdd_time());
            ((TextView)getView(R.id.mTvContent)).setText(mData.getContents());
            ((TextView)getView(R.id.mTvPic_remarks)).setText(mData.getPic_remarks());
            // Only a need_pic of "1" shows the picture section; any other value hides it.
            mLaySubmit.setVisibility(mData.getNeed_pic().equals("1") ? View.VISIBLE : View.GONE);
            // An empty picurl means nothing is saved yet, so the submit button shows and the
            // grid's extra cell can start picking; otherwise both stay off.
            mTvSubmit.setVisibility(mData.getPicurl().isEmpty() ? View.VISIBLE : View.GONE);
            mPhotoAdapter.setNeedSubmit(mData.getPicurl().isEmpty());
            resolvePicture(mData.getPicurl());
        }
    }

    /**
     * Splits a saved picurl on ';' and strips square brackets, so "[a];[b]" gives a and b, then
     * loads the result into both lists; an empty string empties them.
     */
    private void resolvePicture(String picList) {
        if (!picList.isEmpty()) {
            String[] d = picList.split(";");
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0;i < d.length;i ++) {
                d[i] = d[i].replace("[","");
                d[i] = d[i].replace("]","");
                list.add(d[i]);
            }
            mPhotos.clear();
            mPhotos.addAll(list);
            // mUploadList takes the parsed list itself while mPhotos holds a copy of its items, so
            // the two are separate lists with equal contents.
            mUploadList = list;
            mPhotoAdapter.notifyDataSetChanged();
        } else {
            mPhotos.clear();
            mUploadList = new ArrayList<>();
            mPhotoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void upload(String path, String url) {
        // Called once for each finished upload, in completion order, with the URL the server
        // returned. It takes the place of its file, unless that photo was removed meanwhile.
        int index = mUploadList.indexOf(path);
        if (index >= 0) {
            mUploadList.set(index, url);
        }
    }

    @Override
    public void updateTMessage() {
        // Reloads the message so the screen shows what the server now holds.
        mPresenter.getTMessageByID(mContext, id);
    }
    
    //拍照图片回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When no Intent comes back, both lists stay as they were.
        if (data != null) {
            switch (requestCode) {
                // 拍照部分
                case 200:
                    // The picker returns its own parameter object; keeping it makes the next
                    // takePhotos start from these settings.
                    mMultiselect = (CameraSdkParameterInfo) data.getExtras().getSerializable(
                            "extra_camerasdk_parameter");
                    ArrayList<String> list = mMultiselect.getImage_list();
                    // A photo already in the grid keeps its upload entry; a new one holds its
                    // place with its path.
                    ArrayList<String> uploads = new ArrayList<>();
                    for (String photo : list) {
                        // Example: the grid is [A, B] with uploads [urlA, urlB]; the picker
                        // returns [B, C], so uploads becomes [urlB, C] and only C is sent below.
                        int old = mPhotos.indexOf(photo);
                        uploads.add(old >= 0 ? mUploadList.get(old) : photo);
                    }
                    mUploadList = uploads;
                    mPhotos.clear();
                    mPhotos.addAll(list);
                    mPhotoAdapter.notifyDataSetChanged();
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // Entries whose URL is known are not uploaded again. Every other path
                            // is read from disk, base64-encoded and sent. Its URL arrives later
                            // through upload(String, String).
                            if (!uploads.get(i).startsWith("http")) {
                                //转base64
                                mPresenter.upload(mContext, list.get(i), UtilHelper.getImageBase64(UtilHelper.getDiskBitmap(list.get(i))));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher matches the request code and calls takePhotos, onCameraDenied or
        // onCameraNeverAskAgain.
        MessageDetailsActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    //拍照权限设置
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void takePhotos() {
        Intent intent = new Intent();
        intent.setClass(mContext, PhotoPickActivity.class);
        Bundle b = new Bundle();
        // onActivityResult treats the returned list as the whole new selection, so the current
        // grid goes in as the starting selection.
        mMultiselect.setMax_image(MAX_PHOTO);
        mMultiselect.setImage_list(mPhotos);
        mMultiselect.setSingle_mode(false);
        mMultiselect.setCroper_image(false);
        b.putSerializable("extra_camerasdk_parameter", mMultiselect);
        intent.putExtras(b);
        // Request code 200 is the one onActivityResult handles.
        startActivityForResult(intent, 200);
    }


    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void showRationaleForCamera(PermissionRequest request) {
        // Reached after an earlier denial; confirming asks the system again through
        // request.proceed().
        showRationaleDialog("使用此功能需要打开照相机的权限", request);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void onCameraDenied() {
        // Also reached when the rationale dialog is cancelled.
        ToastUtil.showShortToast("你拒绝了权限，该功能不可用");
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void onCameraNeverAskAgain() {
        // Once the system will no longer ask, only the app's settings page can grant the
        // permissions.
        AskForPermission();
    }

    private void showRationaleDialog(String message, final PermissionRequest request) {
        // The dialog can't be cancelled, so it ends only through one of its buttons, and each
        // button forwards to the pending request.
        new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(message)
                .show();
    }

    private void AskForPermission(){
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        builder.setTitle("当前应用缺少拍照权限,请去设置界面打开\n打开之后按两次返回键可回到该应用哦");
        // Cancel only closes the dialog; the action is not retried.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's detail page in the system settings, found by its package: URI.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:"+ getPackageName()));
                startActivity(intent);
            }
        });
        builder.create().show();
    }




}
