/*
 * Runs the recruitment form screen, which collects job-posting details, submits them through the
 * presenter and sometimes starts an Alipay payment. On start it asks the presenter for six
 * category lists by id. Each reply comes back through getTCategoryList carrying its id, which
 * decides whether it fills the banner or one of the selector lists. Selector taps open a list
 * dialog that stores the category name as the view's text and the category id as its tag, and
 * submit reads those tags back. The nature field links submit to the reply: it decides whether a
 * payment dialog appears or the form is simply cleared.
 */
package com.belnonix.dispatch.main.tab3;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.muzhi.camerasdk.library.utils.ScreenUtils;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.entity.PayEntity;
import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.mvp.BaseMVPActivity;
import com.belnonix.dispatch.utils.GlideImageLoader;
import com.belnonix.dispatch.utils.PreferencesManager;
import com.belnonix.dispatch.utils.ScrollViewUtils;
import com.belnonix.dispatch.utils.ToastUtil;
import com.belnonix.dispatch.utils.alipay.AuthResult;
import com.belnonix.dispatch.utils.alipay.PayResult;
import com.belnonix.dispatch.web.MyWebViewActivity;
import com.belnonix.dispatch.widget.InfoDialog;
import com.belnonix.dispatch.widget.ListSelectDialog;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RecruitActivity extends BaseMVPActivity<RecruitPresenter, RecruitModel> implements RecruitContract.View, View.OnClickListener, OnBannerListener {

    private Banner banner;
    private EditText mEtUnitName;
    private EditText mEtPhone;
    private EditText mEtLinkman;
    private EditText mEtEmail;
    private EditText mEtCommission;
    private EditText mEtRequest;
    private EditText mEtAddress;
    private TextView mTvUnitType;
    private TextView mTvNum;
    private EditText mEtNum;
    private TextView mTvNature;
    private TextView mTvTime;
    private List<CategotyEntity> mTypeList;
    private List<CategotyEntity> mNatureList;
    private TextView mTvEducation;
    private TextView mTvWorkingAge;
    private EditText mEtSex;
    private EditText mEtAge;
    private EditText mEtIndustry;
    private ScrollView mScrollView;
    /**
     * Category ids requested at start. Per getTCategoryList, 1031 feeds the banner, 9 the unit
     * types, 8 the headcounts, 1025 the natures, 6 the education levels and 7 the working ages.
     */
    private String[] ids = {"1031", "9", "8", "6", "7", "1025"};
    private List<CategotyEntity> mBannerList;
    private RelativeLayout mRlyBanner;
    private List<CategotyEntity> mNumList;
    private List<CategotyEntity> mEducationList;
    private List<CategotyEntity> mAgeList;
    /**
     * Holds the displayed nature name captured at the last submit tap. It is set before
     * validation, and addRecruit(PayEntity) later compares it to 委托招聘.
     */
    private String nature = "";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab3_recruit);
    }

    @Override
    public void initViews() {
        mScrollView = (ScrollView) getView(R.id.mScrollView);
        mRlyBanner = (RelativeLayout) getView(R.id.mRlyBanner);
        ViewGroup.LayoutParams param = mRlyBanner.getLayoutParams();
        // The banner container is made half as tall as the screen is wide; on a 1080-pixel-wide
        // screen it becomes 540 pixels tall. The banner itself gets the same height below.
        param.height = ScreenUtils.getScreenWidth(mContext) / 2;
        mRlyBanner.setLayoutParams(param);

        banner = (Banner) getView(R.id.banner);
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.height = ScreenUtils.getScreenWidth(mContext) / 2;
        banner.setLayoutParams(params);
        mEtUnitName = (EditText) getView(R.id.mEtUnitName);
        mEtPhone = (EditText) getView(R.id.mEtPhone);
        mEtLinkman = (EditText) getView(R.id.mEtLinkman);
        mEtEmail = (EditText) getView(R.id.mEtEmail);
        mEtCommission = (EditText) getView(R.id.mEtCommission);
        mEtRequest = (EditText) getView(R.id.mEtRequest);
        mEtAddress = (EditText) getView(R.id.mEtAddress);
        mTvUnitType = (TextView) getView(R.id.mTvUnitType);
        mTvNum = (TextView) getView(R.id.mTvNum);
        mEtNum = (EditText) getView(R.id.mEtNum);
        mTvNature = (TextView) getView(R.id.mTvNature);
        mTvTime = (TextView) getView(R.id.mTvTime);
        mTvEducation = (TextView) getView(R.id.mTvEducation);
        mTvWorkingAge = (TextView) getView(R.id.mTvWorkingAge);
        mEtIndustry = (EditText) getView(R.id.mEtIndustry);
        mEtSex = (EditText) getView(R.id.mEtSex);
        mEtAge = (EditText) getView(R.id.mEtAge);

        //设置默认值
        mTvUnitType.setTag("");
        mTvNum.setTag("");
        mTvEducation.setTag("");
        mTvWorkingAge.setTag("");
        // Submit casts these tags to String and checks isEmpty. Starting every tag at "" makes an
        // unpicked selector read as empty rather than null.
        mTvNature.setTag("");
    }

    @Override
    public void initListeners() {
        // The lists start empty so the size checks in onClick work before any reply has arrived.
        // getTCategoryList later replaces each list outright instead of adding to it.
        mTypeList = new ArrayList<>();
        mNumList = new ArrayList<>();
        mNatureList = new ArrayList<>();
        mEducationList = new ArrayList<>();
        mAgeList = new ArrayList<>();
    }

    @Override
    public void initData() {
        // Sends one request per id, six in all. Each reply is routed by its own id, so the order
        // in which they arrive does not matter.
        for (int i = 0; i < ids.length; i++) {
            initList(ids[i]);
        }
    }

    private void initList(String id) {
        mPresenter.getTCategoryList(mContext, id);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mTvEducation:
                // Every selector case follows one rule: with a loaded list it opens the picker,
                // and with an empty list it re-requests only that category and tells the user to
                // retry. The new list is not shown automatically, so the user has to tap again
                // after it arrives.
                if (mEducationList.size() > 0) {
                    selectType(view, "请选择要求学历", mEducationList, mTvEducation);
                } else {
                    initList("6");
                    ToastUtil.showShortToast("暂未获取到列表，请稍后重试");
                }
                break;
            case R.id.mTvWorkingAge:
                if (mAgeList.size() > 0) {
                    selectType(view, "请选择工作年限", mAgeList, mTvWorkingAge);
                } else {
                    initList("7");
                    ToastUtil.showShortToast("暂未获取到列表，请稍后重试");
                }
                break;
            case R.id.mTvUnitType:
                if (mTypeList.size() > 0) {
                    selectType(view, "请选择单位类型", mTypeList, mTvUnitType);
                } else {
                    initList("9");
                    ToastUtil.showShortToast("暂未获取到列表，请稍后重试");
                }
                break;
            case R.id.mTvNature:
                if (mNatureList.size() > 0) {
                    selectType(view, "请选择用工性质", mNatureList, mTvNature);
                } else {
                    initList("1025");
                    ToastUtil.showShortToast("暂未获取到列表，请稍后重试");
                }
                break;
            case R.id.mTvNum:
                if (mNumList.size() > 0) {
                    selectType(view, "请选择用工人数", mNumList, mTvNum);
                } else {
                    initList("8");
                    ToastUtil.showShortToast("暂未获取到列表，请稍后重试");
                }
                break;
            case R.id.mTvTime:
                selectTime(mTvTime, "选择时间");
                break;
            case R.id.mBtnSubmit:
                String company_name = mEtUnitName.getText().toString();//单位名称
                // The tag holds the category id written by selectType, or "" from initViews or
                // clean. The null fallback keeps the isEmpty checks below from failing.
                String flat_type = (String) mTvUnitType.getTag();//单位类型
                if (flat_type == null) {
                    flat_type = "";
                }
                String phone = mEtPhone.getText().toString();//电话
                String contact = mEtLinkman.getText().toString();//姓名
                String e_mail = mEtEmail.getText().toString();//E-mail
                String employ = (String) mTvNum.getTag();//用工人数【从对应分类id获取】
                if(employ==null){
                    employ = "";
                }
                String education = (String) mTvEducation.getTag();//要求学历【从对应分类id获取】
                if(education==null){
                    education = "";
                }

                String working_age = (String) mTvWorkingAge.getTag();//工作年限【从对应分类id获取】
                if(working_age==null){
                    working_age = "";
                }

                String job_category = (String) mTvNature.getTag();//用工性质【从对应分类id获取】
                if(job_category==null){
                    job_category = "";
                }
                String commission = mEtCommission.getText().toString();//佣金
                String require = mEtRequest.getText().toString();//要求
                // working_time is the picker's text, so it stays empty if no date was picked. It
                // is not validated.
                String working_time = mTvTime.getText().toString();//时间
                String workplace = mEtAddress.getText().toString();//地址

                String industry = mEtIndustry.getText().toString();//招聘岗位
                String sex = mEtSex.getText().toString();//要求性别
                String age = mEtAge.getText().toString();//要求年龄

                // nature is taken from the visible text, not the tag, and is stored in the field
                // before any check. A rejected submit therefore still overwrites it.
                nature = mTvNature.getText().toString();//用工性质名称

                // Checks run in a fixed order: unit name, unit type, phone, contact, nature, then
                // job title. Only the first failure is toasted, and nothing is sent until all six
                // pass. E-mail, sex, age, headcount, education, working age, commission,
                // requirements, time and address may all be empty.
                if (company_name.isEmpty()) {
                    ToastUtil.showShortToast("请输入您的单位名称");
                    return;
                }
                if (flat_type.isEmpty()) {
                    ToastUtil.showShortToast("请选择单位类型");
                    return;
                }
                if (phone.isEmpty()) {
                    ToastUtil.showShortToast("请输入您的电话号码");
                    return;
                }
                if (contact.isEmpty()) {
                    ToastUtil.showShortToast("请输入联系人姓名");
                    return;
                }
                if (nature.isEmpty()) {
                    ToastUtil.showShortToast("请选择用工性质");
                    return;
                }
                if (industry.isEmpty()) {
                    ToastUtil.showShortToast("请输入招聘岗位");
                    return;
                }

                // nature goes in as its own argument. The presenter and model branch on
                // it to choose the payment reply or the plain reply.
                mPresenter.addRecruit(mContext, company_name, flat_type, phone, contact, e_mail, industry, sex, age, employ, education, working_age, job_category,nature, commission, require, working_time, workplace);
                break;
        }
    }

    /**
     * 弹出日期选择器，选中的日期写入 textView
     */
    private void selectTime(final TextView textView, String title) {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked date is written as four-digit year, two-digit month and two-digit
                // day, joined by dashes. Only this text reaches submit.
                textView.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setTitleText(title)
                .setTitleBgColor(0xFF2087C9)
                .setTitleColor(Color.WHITE)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .setTextColorOut(0xFF999999)
                .setTextColorCenter(Color.BLACK)
                .setOutSideCancelable(true)
                .setSubmitColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .build();
        // The picker is rebuilt on every tap and reset to the current date, so it never opens on
        // an earlier pick.
        pvTime.setDate(Calendar.getInstance());//弹出时重新设置为当前时间
        pvTime.show();
    }

    /**
     * Shows a title-less confirm dialog with the server's tips. Only the confirm button starts
     * payment with ali_sign; cancel just closes the dialog and leaves the form filled in.
     */
    private void showDialog(final String ali_sign, String tips) {
        InfoDialog dialog = new InfoDialog(mContext, "", tips);
        dialog.setContent(tips);
        dialog.setTitleViible(false);
        dialog.setCancelButtonText("取消");
        dialog.setConfirmButtonText("确认");
        dialog.setCancelButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onAlipay(ali_sign);
            }
        });
        dialog.show();

    }

    /**
     * Returns the form to its starting state. Tags go back to "" like in initViews, so every
     * selector must be picked again before the next submit passes validation. The view then
     * scrolls back to the top.
     */
    private void clean() {

        //设置默认值
        mTvUnitType.setTag("");
        mTvNum.setTag("");
        mTvEducation.setTag("");
        mTvWorkingAge.setTag("");
        mTvNature.setTag("");

        mEtIndustry.setText("");
        mEtSex.setText("");
        mEtAge.setText("");

        mEtUnitName.setText("");
        mTvUnitType.setText("");
        mEtPhone.setText("");
        mEtLinkman.setText("");
        mEtEmail.setText("");
        mEtCommission.setText("");
        mTvNum.setText("");
        mEtNum.setText("");
        mTvEducation.setText("");
        mTvWorkingAge.setText("");
        mTvNature.setText("");
        mEtRequest.setText("");
        mTvTime.setText("");
        mEtAddress.setText("");
        ScrollViewUtils.scrollToTop(mScrollView);
    }

    @Override
    public void addRecruit(PayEntity data) {
        // A nature of 委托招聘 gets the payment dialog and the form is kept until payment succeeds.
        // Any other nature clears the form at once.
        if (nature.equals("委托招聘")){
            showDialog(data.getAli_sign(), data.getTips());
        }else{
            clean();
        }

    }

    @Override
    public void addRecruit() {
        // Called by the presenter for the non-payment path when the server reports code 0.
        clean();
    }

    @Override
    public void getTCategoryList(List<CategotyEntity> mList, String id) {
        // Ids not listed here are ignored. Each listed id replaces its list with the server's
        // list.
        switch (id) {
            case "1031":
                mBannerList = mList;
                // The banner URLs are collected in list order, so a banner position matches an
                // index in mBannerList, which OnBannerClick relies on.
                if (mList.size() > 0) {
                    List<String> mPicList = new ArrayList<>();
                    for (int i = 0; i < mList.size(); i++) {
                        mPicList.add(mList.get(i).getPicUrl());
                    }
                    //设置图片加载器
                    banner.setImages(mPicList)
                            .setBannerStyle(BannerConfig.NOT_INDICATOR)
                            .setImageLoader(new GlideImageLoader())
                            .setIndicatorGravity(BannerConfig.CENTER)
                            .setDelayTime(3000)
                            .setOnBannerListener(this)
                            .start();
                    // Autoplay moves on every 3000 milliseconds, per setDelayTime above.
                    banner.startAutoPlay();
                } else {
                    // When the server returns no banner items, the whole banner container is
                    // hidden instead of leaving an empty half-screen area.
                    mRlyBanner.setVisibility(View.GONE);
                }
                break;
            case "9":
                mTypeList = mList;
                break;
            case "8":
                mNumList = mList;
                break;
            case "1025":
                mNatureList = mList;
                break;
            case "6":
                mEducationList = mList;
                break;
            case "7":
                mAgeList = mList;
                break;
        }
    }

    private void selectType(View view, String title, final List<CategotyEntity> list, final TextView textview) {
        // The dialog height grows with the list as size × 40 + 50; a five-item list gives 5 × 40 +
        // 50 = 250.
        final ListSelectDialog categoryPopup = new ListSelectDialog(this, view, title, list, list.size() * 40 + 50, false);
        categoryPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The visible text gets the category name and the tag gets its id. The submit
                // handler sends the tag for these fields, except for nature, whose text also
                // decides the payment path.
                textview.setText(list.get(position).getCategoryName());
                textview.setTag(list.get(position).getId());
                categoryPopup.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        // Prefills phone and contact from the stored user JSON on every resume, which overwrites
        // anything typed into those two fields since the last resume. When Gson yields no user,
        // the fields are left unchanged.
        UserEntity entity = new Gson().fromJson(PreferencesManager.getInstance().getUser(), UserEntity.class);
        if (entity != null) {
            mEtPhone.setText(entity.getMobile());
            mEtLinkman.setText(entity.getName());
        }
        super.onResume();
    }

    @Override
    public void OnBannerClick(int position) {
        // A banner with a null or empty link does nothing when clicked. Otherwise its link opens
        // in the in-app web view with the title 详情.
        if (mBannerList.get(position).getLinkUrl() == null || mBannerList.get(position).getLinkUrl().equals("")) {

        } else {
            startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("url", mBannerList.get(position).getLinkUrl()).putExtra("title", "详情"));
        }
    }

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only the status decides the outcome; resultInfo is read but not used.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtil.showShortToast("支付成功");
                        // The form is cleared only on this status. On any other status the entries
                        // stay, so the user can retry.
                        clean();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtil.showShortToast("支付失败");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtil.showShortToast("授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtil.showShortToast("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 调用支付宝支付
     *
     * @param orderInfo 支付参数
     */
    private void onAlipay(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a fresh background thread. Its
        // result map is posted to mHandler as SDK_PAY_FLAG so the toast and clean run back on the
        // main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RecruitActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
