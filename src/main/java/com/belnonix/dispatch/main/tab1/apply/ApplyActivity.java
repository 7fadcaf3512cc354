/*
 * Collects a job seeker's resume in a form and submits it through the presenter, optionally tied
 * to a job posting named in the intent. On start it prefills name and phone from the stored user
 * and requests five category lists; each reply comes back through getTCategoryList and is routed
 * by its id into its own list. Picker fields keep the chosen entry's id in the view tag and its
 * name as text, and submit reads the tags. Choosing a province clears the city and fetches that
 * province's cities into the city list. A successful submit opens the deliver screen and closes
 * this one.
 */
package com.belnonix.dispatch.main.tab1.apply;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belnonix.dispatch.R;
import com.belnonix.dispatch.entity.CategotyEntity;
import com.belnonix.dispatch.entity.UserEntity;
import com.belnonix.dispatch.main.tab5.deliver.DeliverActivity;
import com.belnonix.dispatch.mvp.BaseMVPActivity;
import com.belnonix.dispatch.utils.PreferencesManager;
import com.belnonix.dispatch.utils.ToastUtil;
import com.belnonix.dispatch.widget.ListSelectDialog;
import com.belnonix.dispatch.widget.PopupListSelectDialog;
import com.webxh.common.entity.ItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ApplyActivity extends BaseMVPActivity<ApplyPresenter, ApplyModel> implements ApplyContract.View, View.OnClickListener {

    /**
     * Category ids fetched at start: 2 nationality, 3 industry, 4 province, 5 salary, 6 education,
     * as routed in getTCategoryList. Any other id is taken as a province id, and its reply fills
     * the city list.
     */
    private String[] ids = {"2", "3", "4", "5", "6",};

    private EditText mEtName, mEtPhone, mEtAge, mEtSchool, mEtMajor, mEtAddress, mEtHome_tel
            , mEtRemark, mEtHeight, mEtWeight, mEtOrigin, mEtCard_Address, mEtMedical_history, mEtHealth;
    private ImageView mIvMan, mIvWoman, mIvYes, mIvNo, mIvCity, mIvUnCity;
    private TextView mTvAtionality, mTvEducation, mTvProvince, mTvCity, mTvIndustry, mTvMoney, mTvPolitics;

    /**
     * Lists start empty rather than null, so the size checks in onClick work before any reply
     * arrives; each reply replaces the list object instead of filling it.
     */
    private List<CategotyEntity> mAtionalityList = new ArrayList<>();
    private List<CategotyEntity> mIndustryList = new ArrayList<>();
    private List<CategotyEntity> mProvinceList = new ArrayList<>();
    private List<CategotyEntity> mCityList = new ArrayList<>();
    private List<CategotyEntity> mMoneyList = new ArrayList<>();
    private List<CategotyEntity> mEducationList = new ArrayList<>();

    /**
     * Set from the intent in initData and reset to empty when absent, so the request never carries
     * null for them.
     */
    private String rid = "", recruit_name = "";
    /**
     * Current toggle choices, sent as they are: sex is "1" for man and "2" for woman, and the
     * married and register type strings are the literal values the request carries.
     */
    private String sex = "1", married = "是", register_type = "城镇";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab1_apply);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("填写信息");

        mEtName = getView(R.id.mEtName);
        mEtPhone = getView(R.id.mEtPhone);
        mEtAge = getView(R.id.mEtAge);
        mEtRemark = getView(R.id.mEtRemark);

        mIvMan = getView(R.id.mIvMan);
        mIvWoman = getView(R.id.mIvWoman);

        mTvAtionality = getView(R.id.mTvAtionality);
        mTvEducation = getView(R.id.mTvEducation);
        mTvCity = getView(R.id.mTvCity);
        mTvProvince = getView(R.id.mTvProvince);

        mTvIndustry = getView(R.id.mTvIndustry);
        mTvMoney = getView(R.id.mTvMoney);

        mIvYes = getView(R.id.mIvYes);
        mIvNo = getView(R.id.mIvNo);

        mIvCity = getView(R.id.mIvCity);
        mIvUnCity = getView(R.id.mIvUnCity);

        mEtSchool = getView(R.id.mEtSchool);
        mEtMajor = getView(R.id.mEtMajor);
        mEtAddress = getView(R.id.mEtAddress);
        mEtHome_tel = getView(R.id.mEtHome_tel);

        mEtHeight = getView(R.id.mEtHeight);
        mEtWeight = getView(R.id.mEtWeight);
        mEtOrigin = getView(R.id.mEtOrigin);
        mEtCard_Address = getView(R.id.mEtCard_Address);
        mEtMedical_history = getView(R.id.mEtMedical_history);
        mEtHealth = getView(R.id.mEtHealth);
        mTvPolitics = getView(R.id.mTvPolitics);

        // Seeded with empty tags because onClick and submit call getTag().toString(), which would
        // throw on a null tag; an empty tag also means nothing has been chosen yet.
        mTvAtionality.setTag("");
        mTvEducation.setTag("");
        mTvCity.setTag("");
        mTvProvince.setTag("");
        mTvIndustry.setTag("");
        mTvMoney.setTag("");
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        Gson gson = new Gson();
        // Reads the stored user from JSON; when the parse gives null, name and phone stay blank
        // and the gender icons are left as the layout set them.
        UserEntity user = gson.fromJson(PreferencesManager.getInstance().getUser(), UserEntity.class);
        if (user != null) {
            mEtName.setText(user.getName());
            mEtPhone.setText(user.getMobile());

            // Marks man as selected to match the default sex "1".
            mIvMan.setImageResource(R.mipmap.ic_select);
            mIvWoman.setImageResource(R.mipmap.ic_unselect);
        }
        rid = getIntent().getStringExtra("rid");
        recruit_name = getIntent().getStringExtra("recruit_name");
        if (rid == null) {
            rid = "";
        }
        if (recruit_name == null) {
            recruit_name = "";
        }

        // Fires one request per category id; each reply is routed by its own id, so the order in
        // which they return does not matter.
        for (int i = 0; i < ids.length; i++) {
            initList(ids[i]);
        }
    }

    /**
     * Kept separate so onClick can refetch a single list when its picker is opened before that
     * list has arrived.
     */
    private void initList(String id) {
        mPresenter.getTCategoryList(mContext, id);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. A picker whose list is still empty refetches just that list and
        // asks the user to retry instead of opening an empty dialog.
        switch (view.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mLayMan:
                sex = "1";
                mIvMan.setImageResource(R.mipmap.ic_select);
                mIvWoman.setImageResource(R.mipmap.ic_unselect);
                break;
            case R.id.mLayWoman:
                sex = "2";
                mIvMan.setImageResource(R.mipmap.ic_unselect);
                mIvWoman.setImageResource(R.mipmap.ic_select);
                break;
            case R.id.mTvAtionality:
                if (mAtionalityList.size() > 0) {
                    selectType(view, "请选择您的民族", mAtionalityList, mTvAtionality);
                } else {
                    initList("2");
                    ToastUtil.showShortToast("暂未获取到列表，请稍后重试");
                }
                break;
            case R.id.mTvEducation:
                if (mEducationList.size() > 0) {
                    selectType(view, "请选择您的学历", mEducationList, mTvEducation);
                } else {
                    initList("6");
                    ToastUtil.showShortToast("暂未获取到列表，请稍后重试");
                }
                break;
            case R.id.mTvProvince:
                if (mProvinceList.size() > 0) {
                    selectType(view, "请选择省份", mProvinceList, mTvProvince);
                } else {
                    initList("4");
                    ToastUtil.showShortToast("暂未获取到列表，请稍后重试");
                }
                break;
            case R.id.mTvCity:
                // The city picker needs a province id in the province tag, because cities are
                // fetched per province.
                if(mTvProvince.getTag().toString().isEmpty()){
                    ToastUtil.showShortToast("请选择省份");
                }else{
                    if (mCityList.size() > 0) {
                        selectType(view, "请选择城市", mCityList, mTvCity);
                    } else {
                        // The reply goes through the default branch of getTCategoryList into the
                        // city list.
                        initList(mTvProvince.getTag().toString());
                        ToastUtil.showShortToast("暂未获取到列表，请稍后重试");
                    }
                }
                break;
            case R.id.mTvIndustry:
                if (mIndustryList.size() > 0) {
                    selectType(view, "请选择期望职位", mIndustryList, mTvIndustry);
                } else {
                    initList("3");
                    ToastUtil.showShortToast("暂未获取到列表，请稍后重试");
                }
                break;
            case R.id.mTvMoney:
                if (mMoneyList.size() > 0) {
                    selectType(view, "请选择期望月薪", mMoneyList, mTvMoney);
                } else {
                    initList("5");
                    ToastUtil.showShortToast("暂未获取到列表，请稍后重试");
                }
                break;
            case R.id.mLayYes:
                married = "是";
                mIvYes.setImageResource(R.mipmap.ic_select);
                mIvNo.setImageResource(R.mipmap.ic_unselect);
                break;
            case R.id.mLayNo:
                married = "否";
                mIvNo.setImageResource(R.mipmap.ic_select);
                mIvYes.setImageResource(R.mipmap.ic_unselect);
                break;
            case R.id.mLayCity:
                register_type = "城镇";
                mIvCity.setImageResource(R.mipmap.ic_select);
                mIvUnCity.setImageResource(R.mipmap.ic_unselect);
                break;
            case R.id.mLayUnCity:
                register_type = "非城镇";
                mIvUnCity.setImageResource(R.mipmap.ic_select);
                mIvCity.setImageResource(R.mipmap.ic_unselect);
                break;
            case R.id.mTvPolitics:
                selectPolitics(view);
                break;
            // Picker values are read from tags, which hold ids, but politics is read from its
            // text, since selectPolitics sets only text.
            case R.id.mTvSubmit:
                String name = mEtName.getText().toString();
                String mobile = mEtPhone.getText().toString();
                String year = mEtAge.getText().toString();
                String ationality = mTvAtionality.getTag().toString();
                String education = mTvEducation.getTag().toString();
                String province = mTvProvince.getTag().toString();
                String school = mEtSchool.getText().toString();
                String major = mEtMajor.getText().toString();
                String address = mEtAddress.getText().toString();
                String home_tel = mEtHome_tel.getText().toString();
                String city = mTvCity.getTag().toString();
                String industry = mTvIndustry.getTag().toString();
                String commission = mTvMoney.getTag().toString();
                String comment = mEtRemark.getText().toString();

                String height = mEtHeight.getText().toString();
                String weight = mEtWeight.getText().toString();
                String origin = mEtOrigin.getText().toString();
                String card_address = mEtCard_Address.getText().toString();
                String medical_history = mEtMedical_history.getText().toString();
                String politics = mTvPolitics.getText().toString();
                String health = mEtHealth.getText().toString();

                // Checks run in this order; the first empty one shows its toast and breaks out of
                // the switch, so nothing is sent. Province, school, major, address, home phone,
                // city, industry, salary, remark, weight, card address and politics may be empty.
                if (name.isEmpty()) {
                    ToastUtil.showShortToast("请输入您的姓名");
                    break;
                }
                if (mobile.isEmpty()) {
                    ToastUtil.showShortToast("请输入您的电话");
                    break;
                }
                if (year.isEmpty()) {
                    ToastUtil.showShortToast("请输入您的年龄");
                    break;
                }
                if (ationality.isEmpty()) {
                    ToastUtil.showShortToast("请选择您的民族");
                    break;
                }
                if (education.isEmpty()) {
                    ToastUtil.showShortToast("请选择您的学历");
                    break;
                }

                if (height.isEmpty()) {
                    ToastUtil.showShortToast("请输入您的身高");
                    break;
                }
                if (origin.isEmpty()) {
                    ToastUtil.showShortToast("请输入您的籍贯");
                    break;
                }
                if (medical_history.isEmpty()) {
                    ToastUtil.showShortToast("请输入您有无病史");
                    break;
                }
                if (health.isEmpty()) {
                    ToastUtil.showShortToast("请选择您的健康状态");
                    break;
                }

                // The argument order must match ApplyPresenter.addResume and ApplyModel.addResume
                // exactly: all are Strings, so a swap would still compile but send values under
                // the wrong keys.
                mPresenter.addResume(mContext, name, mobile, year, sex, ationality, education,
                        school, major, address, home_tel, city, industry, commission, comment, province, rid, recruit_name,
                        height, weight,
                        origin, married, card_address, register_type,
                        medical_history,
                        politics,
                        health);
                break;
        }
    }

    /**
     * Offers a fixed list of three choices in a popup given a fixed 200 as its height argument.
     */
    private void selectPolitics(View view) {
        List<ItemEntity> list = new ArrayList<>();
        list.add(new ItemEntity("党员"));
        list.add(new ItemEntity("团员"));
        list.add(new ItemEntity("群众"));
        PopupListSelectDialog categoryPopup = new PopupListSelectDialog(this, view, "请选择政治面貌", list, 200);
        categoryPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the text is set, with no tag, which is why submit reads this view's text.
                mTvPolitics.setText(list.get(i).getName());
                categoryPopup.dismiss();
            }
        });
    }

    /**
     * Routes a category reply into its list by the id it was requested with. For example, a reply
     * for "6" becomes the education list, while a reply for any id other than 2 to 6 falls to
     * default and becomes the city list.
     */
    @Override
    public void getTCategoryList(List<CategotyEntity> mList, String id) {
        switch (id) {
            case "2":
                mAtionalityList = mList;
                break;
            case "3":
                mIndustryList = mList;
                break;
            case "4":
                mProvinceList = mList;
                break;
            case "5":
                mMoneyList = mList;
                break;
            case "6":
                mEducationList = mList;
                break;
            default:
                mCityList = mList;
                break;
        }
    }

    @Override
    public void addResume() {
        startActivity(new Intent(mContext, DeliverActivity.class));
        finish();
    }

    /**
     * Opens a list picker whose height argument grows with the list as list.size() * 40 + 50, so 5
     * entries give 250. A pick shows the entry's name, stores its id in the tag and closes the
     * dialog.
     */
    private void selectType(View view, String title, List<CategotyEntity> list, TextView textview) {
        ListSelectDialog categoryPopup = new ListSelectDialog(this, view, title, list, list.size() * 40 + 50, false);
        categoryPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                textview.setText(list.get(i).getCategoryName());
                textview.setTag(list.get(i).getId());
                categoryPopup.dismiss();
                // Tells the province picker apart by its title string. Picking a province clears
                // the city and its list and fetches that province's cities, so changing this
                // title breaks the city lookup.
                if (title.equals("请选择省份")) {
                    mTvCity.setText("");
                    mTvCity.setTag("");
                    mCityList = new ArrayList<>();
                    initList(list.get(i).getId());
                }
            }
        });
    }
}
