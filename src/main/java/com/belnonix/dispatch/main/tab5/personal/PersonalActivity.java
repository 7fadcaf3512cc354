/*
 * Profile editing screen. initData asks the presenter for the user's record, and getTUserByID
 * fills the fields. Tapping the head area goes through the permission dispatcher to takePhotos,
 * which opens the picker with request code 200. onActivityResult then shows the chosen image and
 * stores it Base64-encoded in headImageBase64. save checks the fields and sends them, with that
 * string, to the presenter, and updateUserInfo closes the screen on success.
 * mCameraSdkParameterInfo is shared between the picker launch and its result.
 */
package com.belnonix.dispatch.main.tab5.personal;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.mvp.BaseMVPActivity;
import com.belnonix.dispatch.utils.ToastUtil;
import com.webxh.common.camerasdk.PhotoPickActivity;
import com.webxh.common.camerasdk.model.CameraSdkParameterInfo;
import com.webxh.common.tool.UtilHelper;
import com.webxh.common.view.CircleImageView;

import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Profile screen. It loads the user's details, lets one head image be picked, and saves name,
 * email, ID number and image. The dispatcher class checks permissions before takePhotos runs.
 */
@RuntimePermissions
public class PersonalActivity extends BaseMVPActivity<PersonalPresenter, PersonalModel> implements PersonalContract.View, View.OnClickListener {

    private EditText mEtName;
    private EditText mEtEmail;
    private EditText mEtIdCard;
    private CircleImageView mIvHead;
    private TextView mTvPhone;

    /**
     * Picker settings. They are sent to PhotoPickActivity and replaced by the copy it returns, so
     * the options set in setContentView carry through each round.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();

    /**
     * Empty means no new image has been picked on this screen. In that case PersonalModel leaves
     * head_portrait out of the update.
     */
    private String headImageBase64 = "";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_personal);
        //相册
        mCameraSdkParameterInfo.setSingle_mode(true);
        mCameraSdkParameterInfo.setShow_camera(true);
        mCameraSdkParameterInfo.setMax_image(1);
        mCameraSdkParameterInfo.setImage_list(null);
        mCameraSdkParameterInfo.setCroper_image(true);
        mCameraSdkParameterInfo.setFilter_image(false);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("个人资料");
        mIvHead = getView(R.id.mIvHead);
        mEtName = getView(R.id.mEtName);
        mEtEmail = getView(R.id.mEtEmail);
        mEtIdCard = getView(R.id.mEtIdCard);
        mTvPhone = getView(R.id.mTvPhone);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        mPresenter.getTUserByID(mContext);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvTitleBack:
                this.finish();
                break;
            case R.id.mLayHead:
                // This goes through the dispatcher rather than calling takePhotos directly, so the
                // camera and storage permissions are held or requested first.
                PersonalActivityPermissionsDispatcher.takePhotosWithCheck(PersonalActivity.this);
                break;
            case R.id.mTvSave:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        String name = mEtName.getText().toString();
        String email = mEtEmail.getText().toString();
        String idcard = mEtIdCard.getText().toString();

        // The checks run in order and stop at the first failure, each with its own toast. Name and
        // email only need to be non-empty.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showShortToast("请输入邮箱");
            return;
        }
        // Only the length is checked: any 18 characters pass, while 17 or 19 are rejected.
        if (TextUtils.isEmpty(idcard) || idcard.length() != 18) {
            ToastUtil.showShortToast("请输入正确的身份证号");
            return;
        }

        // headImageBase64 is passed even when empty; the model decides whether to include it.
        mPresenter.updateUserInfo(mContext,headImageBase64,name,email,idcard);
    }

    @Override
    public void getTUserByID(UserEntity data) {
        // A null record leaves every field as the layout set it.
        if (data != null) {
            Glide.with(mContext).load(data.getHead_portrait()).placeholder(R.mipmap.ic_head).dontAnimate().into(mIvHead);
            mTvPhone.setText(data.getMobile());
            mEtName.setText(data.getName());
            mEtEmail.setText(data.getEmail());
            mEtIdCard.setText(data.getIdcard());
        }
    }

    @Override
    public void updateUserInfo() {
        // Called by the presenter on success, and also on the error path that carries the success
        // message, so both close the screen.
        ToastUtil.showShortToast("更新成功");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a returned Intent nothing changes, and the previous image and headImageBase64 stay.
        if (data != null) {
            switch (requestCode) {
                // 200 is the request code used in takePhotos; both must stay the same.
                case 200:
                    // The picker returns its parameter object. It replaces the local one, and its
                    // image list holds the chosen path first.
                    mCameraSdkParameterInfo = (CameraSdkParameterInfo) data.getExtras().getSerializable("extra_camerasdk_parameter");
                    ArrayList<String> list = mCameraSdkParameterInfo.getImage_list();
                    Glide.with(mContext).load(list.get(0)).placeholder(R.mipmap.ic_head)
                            .dontAnimate()
                            .into(mIvHead);
                    // The file at that path is decoded and Base64-encoded here, so save sends the
                    // image content rather than a path.
                    headImageBase64 = UtilHelper.getImageBase64(UtilHelper.getDiskBitmap(list.get(0)));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the dispatcher can route the result to takePhotos or to the denial handlers.
        PersonalActivityPermissionsDispatcher.onRequestPermissionsResult(PersonalActivity.this, requestCode, grantResults);
    }

    //摄像头的使用权限的方法
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void takePhotos() {
        // A fresh empty list keeps the previous pick from being sent back into the picker.
        mCameraSdkParameterInfo.setImage_list(new ArrayList<>());
        Intent intent = new Intent();
        intent.setClass(mContext, PhotoPickActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, 200);
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void showRationaleForCamera(final PermissionRequest request) {
        // The dispatcher calls this when the system advises explaining the request. The request
        // object decides what happens next.
        showRationaleDialog("使用此功能需要打开照相机的权限", request);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void onCameraDenied() {
        // Reached on a plain denial, either from the dispatcher's result handling or when the
        // rationale dialog is cancelled.
        ToastUtil.showShortToast("你拒绝了权限，该功能不可用");
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void onCameraNeverAskAgain() {
        // After a permanent refusal the system shows no prompt, so the user is offered the app's
        // settings page instead.
        AskForPermission();
    }

    //取消或者打开相机都走这个方法
    private void showRationaleDialog(String message, final PermissionRequest request) {
        // The dialog cannot be cancelled, so the user must pick a button. Proceed asks the system
        // again, and cancel goes to onCameraDenied.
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

    //提示用户打开相机权限
    private void AskForPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("当前应用缺少拍照权限,请去设置界面打开\n打开之后按两次返回键可回到该应用哦");
        // Cancel only closes the dialog; nothing else changes.
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.setPositiveButton("设置",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in system settings, found by its package
                        // name.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
        builder.create().show();
    }

}
