/*
 * Edit screen for one bar's details. It takes the stored BarInfo and its encrypted id from the
 * intent, fills the form, and lets the user fill the contact from the phone book (after a
 * permission request) or pick a map position through a screen opened with request code 1.
 * checkPageData copies the form into saveParam and asks the presenter whether anything differs
 * from the stored record. The title's first right button and the leave-with-changes dialog both
 * save through the presenter, and saveSuc posts a change event and closes the screen. Leaving with
 * changes asks first, both from the title bar and from the system back key.
 */
package com.evredex.shunxw.bar.ui.barmodify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.libcommon.utils.ContactsUtil;
import com.telvovio.libcommon.utils.TDialogUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.baidu.mapapi.search.core.PoiInfo;
import com.evredex.shunxw.bar.R;
import com.evredex.shunxw.bar.entity.BarInfo;
import com.evredex.shunxw.bar.entity.BarModifyParam;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@Route(path = "/bar/modify")
public class BarModifyActivity extends MVPBaseActivity<BarModifyContract.View,BarModifyPresenter>
        implements View.OnClickListener, BarModifyContract.View {

    private CustomTitleBar _titleBar;
    private EditText _barname;
    private EditText _contacter;
    private ImageView _imgContacts;
    private EditText _phone;
    private EditText _position;
    private ImageView _imgPosi;
    private EditText _addrinfo;

    /**
     * The stored record from the extras, used to fill the form and as the baseline in every change
     * check; checkPageData reads it, so it must be set before any check or save runs.
     */
    private BarInfo _info;
    private String barId = "";
    /**
     * Stays null until a position is picked on the map screen; while null, the saved coordinate is
     * the stored one.
     */
    private PoiInfo _curPoiInfo;
    /**
     * Holds the contact's name while the multi-number dialog is open; the name goes into the form
     * only when a number is chosen.
     */
    private String curContactName = "";//当前选择的通讯录姓名


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bar_modify;
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
    }

    private void assignViews() {
        _titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleClickListener);

        _barname = (EditText) findViewById(R.id.barname);
        _contacter = (EditText) findViewById(R.id.contacter);
        _imgContacts = (ImageView) findViewById(R.id.img_contacts);
        _imgContacts.setOnClickListener(this);
        _phone = (EditText) findViewById(R.id.phone);
        _position = (EditText) findViewById(R.id.position);
        _imgPosi = (ImageView) findViewById(R.id.img_posi);
        _imgPosi.setOnClickListener(this);
        _addrinfo = (EditText) findViewById(R.id.addrinfo);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_contacts) {
            readContacts();
        } else if (id == R.id.img_posi) {
            mPresenter.goAddrPosition(this);
        }
    }

    @Override
    protected void initMvpData() {
        super.initMvpData();
        // Without extras the form stays empty and _info stays null.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            _info = (BarInfo) bundle.getSerializable("barinfo");
            barId = bundle.getString("barId");
            // saveParam is already built here because field initializers run at construction,
            // before this callback.
            saveParam.setEnBarId(barId);
            initViewData();
        }
    }

    private void initViewData(){
        _barname.setText(_info.getBarName());
        _contacter.setText(_info.getContacts());
        _phone.setText(_info.getContactNumber());
        _addrinfo.setText(_info.getAddress());
    }

    @Override
    public void saveSuc() {
        // Wrapped in runOnUiThread so it works whichever thread the presenter's callback runs on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast("保存成功");
                // Posts the code_barinfo_change event with "barchange" before the screen closes.
                EventBusCode.sendEvent(EventBusCode.code_barinfo_change,"barchange");
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the address picker opened by the presenter; the result is used only with
        // result code 2 and a true "hasResult" flag, and it fills the position with the POI name
        // and the address with the POI address.
        if(requestCode == 1 && resultCode == 2){
            Bundle bundle = data.getExtras();
            if(bundle.getBoolean("hasResult")){
                _curPoiInfo = (PoiInfo) bundle.getParcelable("PoiInfo");
                _position.setText(_curPoiInfo.getName());
                // Puts the cursor after the text.
                _position.setSelection(_position.getText().toString().trim().length());
                _addrinfo.setText(_curPoiInfo.getAddress());
            }
        }
        // Code 2 is the contact picker's result; ContactsUtil parses it into the name at index 0
        // and the comma-joined numbers at index 1.
        if(requestCode == 2){
            String[] phones = ContactsUtil.getInstance().onActivityResult(requestCode, resultCode, data);
            if(phones == null){
                Timber.e("没有获取到通讯录数据");
                return;
            }
            try {
                showSelectData(phones);
            }catch (NullPointerException e){
                Timber.e("选择通讯录出现问题");
            }
        }
    }

    /**
     * With numbers "111,222" the split yields two entries, so a bottom list dialog lets the user
     * choose one; with only "111" the name and number are set at once.
     */
    private void showSelectData(String[] phones){
        //如果没有联系号码
        if(phones[1].equals("")){
            String name = phones[0].trim();
            _contacter.setText(name);
            _phone.setText("");
            ToastUtils.showShortToast("当前联系人暂无联系号码");
            return;
        }
        //有电话号码则开始分配
        String[] tmp = phones[1].split(",");
        // A single number fills both fields at once, with no dialog.
        if(tmp.length < 2){
            _contacter.setText(phones[0].trim());
            _phone.setText(phones[1].trim());
            _phone.setSelection(_phone.getText().toString().trim().length());
        }else{
            List<String> numbers = new ArrayList<>();
            //多个联系号码时
            for(int i= 0; i < tmp.length;i++){
                numbers.add(tmp[i]);
            }
            curContactName = phones[0].trim();
            TDialogUtils.getInstance().showBottomListDialog(this
                    , TDialogUtils.getBottomTitle(31,"")
                    ,numbers, tDialogBottomListListener);
        }

    }

    private void readContacts(){
        RxPermissions permissions = new RxPermissions(this);
        // The picker opens only if READ_CONTACTS is granted; a denial shows a toast that points to
        // the system settings.
        permissions.request("android.permission.READ_CONTACTS")
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if(aBoolean){
                            Timber.e("同意权限");
                            ContactsUtil.getInstance().pickContact(BarModifyActivity.this);
                        }else{
                            Timber.e("拒绝权限");
                            ToastUtils.showShortToast("您拒绝了权限，可以到设置中心打开");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Applies the saved name together with the chosen number, so the name and phone fields change
     * only when a number is picked.
     */
    private TDialogUtils.OnTDialogBottomListListener tDialogBottomListListener = new TDialogUtils.OnTDialogBottomListListener() {
        @Override
        public void onClickItem(String number) {
            _contacter.setText(curContactName);
            _contacter.setSelection(_contacter.getText().toString().trim().length());
            _phone.setText(number);
        }

        @Override
        public void onDialogCancel() {
            Timber.e("取消了号码选择窗");
        }
    };

    @Override
    public void showMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(msg);
            }
        });
    }

    /**
     * 标题事件
     */
    private CustomTitleBar.TitleClickListener titleClickListener = new CustomTitleBar.TitleClickListener() {
        @Override
        public void onLeftClick() {
            back();
        }

        @Override
        public void onRightButton1Click() {
            // checkPageData must run first: besides reporting a change, it refreshes saveParam,
            // which the empty-name check and the save both read.
            if(!checkPageData()){
                ToastUtils.showShortToast("信息未变更");
                return;
            }
            if(saveParam.getMemberName().equals("")){
                ToastUtils.showShortToast("网吧名称不能为空");
                return;
            }
            mPresenter.saveBarInfo(saveParam);
        }

        @Override
        public void onRightButton2Click() {

        }
    };

    /**
     * Only a changed form raises the confirm dialog; an unchanged one closes at once.
     */
    private void back(){
        if(checkPageData()){
            TDialogUtils.getInstance().showCenterTipsDialog(this,11
                    ,"",nosaveListener);
        }else{
            finish();
        }
    }

    /**
     * The one object that is sent on save; checkPageData overwrites all its fields except enBarId
     * on each call.
     */
    private BarModifyParam saveParam = new BarModifyParam();

    private boolean checkPageData(){
        // The address is not trimmed while the other fields are: against a stored "A St", typing
        // "A St " counts as a change, but a contact typed " Li " against a stored "Li" does not.
        saveParam.setAreaName(_addrinfo.getText().toString());
        saveParam.setContacts(_contacter.getText().toString().trim());
        saveParam.setMemberName(_barname.getText().toString().trim());
        saveParam.setContactNumber(_phone.getText().toString().trim());
        // Stored as longitude_latitude, e.g. "120.1_30.2". It is the stored one when no position
        // was picked on this screen.
        saveParam.setCoordinate(_curPoiInfo == null ? _info.getCoordinate() :
                _curPoiInfo.getLocation().longitude+"_"+_curPoiInfo.getLocation().latitude);
        return mPresenter.isDataChanged(_info,saveParam);
    }

    /**
     * Used by back's dialog, after back has already called checkPageData, so saveParam holds the
     * current form: the left button discards and closes, the right one saves.
     */
    private TDialogUtils.OnTDialogTwoBtnListener nosaveListener = new TDialogUtils.OnTDialogTwoBtnListener() {
        @Override
        public void onLeftBtnClick() {
            finish();
        }
        @Override
        public void onRightBtnClick() {
            if(saveParam.getMemberName().equals("")){
                ToastUtils.showShortToast("网吧名称不能为空");
                return;
            }
            mPresenter.saveBarInfo(saveParam);
        }

        @Override
        public void onDialogCancel() {

        }
    };

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same unsaved-changes check as the title bar.
        back();
    }
}
