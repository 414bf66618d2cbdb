/*
 * Lets the user bind a new mobile number by entering the number and a 6-digit verification code,
 * with the presenter doing the network and timer work. Tapping send code checks the number, asks
 * the presenter whether that number may be sent a code, then requests the code. On success the
 * view starts a 60-second countdown and swaps the send button for a timer label until the
 * countdown finishes. Submit checks both fields and calls editUserName. On success it updates
 * Users, the first stored UserInfo row and an event, then closes. The presenter callbacks sendSuc,
 * editSuc and showMsg wrap their work in runOnUiThread, so the view changes run on the UI thread
 * whichever thread the callback arrives on.
 */
package com.evredex.shunxw.person.ui.bindnewphone;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.libcommon.config.Users;
import com.telvovio.libcommon.model.litepal.UserInfo;
import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.NumberCheckUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.evredex.shunxw.person.R;

import org.litepal.LitePal;

/**
 * 绑定新手机
 */
@Route(path = "/person/newphonebind")
public class BindNewPhoneActivity extends MVPBaseActivity<BindNewPhoneContract.View, BindNewPhonePresenter> implements View.OnClickListener, BindNewPhoneContract.View {

	private CustomTitleBar _titleBar;
	private EditText _etPhoneNum;
	private EditText _etCode;
	/**
	 * _photoDel and _codeDel clear their fields, and each is shown only while its field has focus
	 * and holds non-blank text.
	 */
	private ImageView _photoDel;
	private ImageView _codeDel;
	private TextView _sendCode;
	private TextView _timeLeft;
	private TextView _submit;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_newphone_bind;
	}

	@Override
	protected void initView() {
		super.initView();
		assignViews();
	}

	private void assignViews() {
		_titleBar = findViewById(R.id.titleBar);
		// Only the left title button is handled, and it closes the screen; the two right-button
		// callbacks are empty.
		_titleBar.setTitleClickListener(titleClickListener);
		_etPhoneNum = findViewById(R.id.et_phone_num);
		_etPhoneNum.addTextChangedListener(phoneWatcher);
		_etPhoneNum.setOnFocusChangeListener(phoneFoucesListener);
		_photoDel = findViewById(R.id.photo_del);
		_photoDel.setOnClickListener(this);
		_etCode = findViewById(R.id.et_code);
		_etCode.addTextChangedListener(codeWatcher);
		_etCode.setOnFocusChangeListener(codeFoucesListener);
		_codeDel = findViewById(R.id.code_del);
		_codeDel.setOnClickListener(this);
		_sendCode = findViewById(R.id.send_code);
		_sendCode.setOnClickListener(this);
		_timeLeft = findViewById(R.id.time_left);
		_submit = findViewById(R.id.submit);
		_submit.setText("确定");
		_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The handler dispatches by view id; a click on any other view does nothing.
		if (id == R.id.photo_del) {
			_etPhoneNum.setText("");
		} else if (id == R.id.code_del) {
			_etCode.setText("");
		} else if (id == R.id.send_code) {
			doSendCode();
		} else if (id == R.id.submit) {
			doSubmit();
		}
	}

	private void doSendCode() {
		String phone = _etPhoneNum.getText().toString().trim();

		// Because the text is trimmed, a field holding only spaces counts as empty.
		if (phone.equals("")) {
			ToastUtils.showShortToast("请输入手机号码");
			return;
		}
		if (!NumberCheckUtils.isMobileNO(phone)) {
			ToastUtils.showShortToast("手机号码格式错误");
			return;
		}

		// When canSendCode returns false nothing happens: no toast, no loading dialog and no
		// request.
		if (mPresenter.canSendCode(phone)) {
			showLoading(this, "发送中...");
			// 6 is the requested code length, the same length doSubmit requires before it submits.
			mPresenter.sendValidCode(phone, 6);
		}

	}

	@Override
	public void sendSuc() {
		runOnUiThread(() -> {
			ToastUtils.showShortToast("验证码发送成功");
			hideLoading();
			// 60 * 1000 gives a 60000 ms countdown. The phone is read again from the field, so an
			// edit made while the request was pending starts the countdown for the edited number.
			mPresenter.startCountDown(_etPhoneNum.getText().toString().trim(), 60 * 1000);
			switchSendCodeBtnStatus(true);
		});
	}

	/**
	 * 获取验证码或重新发送验证码的状态
	 *
	 * @param flag true- 从获取验证码切换为计时的状态，表示获取验证码按钮隐藏，同时显示计时按钮
	 *             false- 从重新发送切换为获取验证码的状态，表示获取验证码按钮显示，同时计时按钮隐藏
	 */
	private void switchSendCodeBtnStatus(boolean flag) {
		if (flag) {
			_sendCode.setVisibility(View.GONE);
			_timeLeft.setVisibility(View.VISIBLE);
		} else {
			_sendCode.setVisibility(View.VISIBLE);
			_timeLeft.setVisibility(View.GONE);
		}
	}

	@Override
	public void refreshCountDownTime(int time) {
		// Each tick shows the presenter's remaining time with an "s" suffix, for example 42
		// becomes "42s".
		_timeLeft.setText(time + "s");
	}

	@Override
	public void countDownFinish() {
		// Resets this number's send time and destroys the timer, shows "0s", and brings the send
		// button back 100 ms later.
		mPresenter.stopCountDown(_etPhoneNum.getText().toString().trim());
		_timeLeft.setText("0s");
		_handler.postDelayed(() -> {
			switchSendCodeBtnStatus(false);
		}, 100);
	}

	/**
	 * 确定提交
	 */
	private void doSubmit() {
		String code = _etCode.getText().toString().trim();
		String phone = _etPhoneNum.getText().toString().trim();

		if (phone.equals("")) {
			ToastUtils.showShortToast("请输入手机号码");
			return;
		}
		if (!NumberCheckUtils.isMobileNO(phone)) {
			ToastUtils.showShortToast("手机号码格式错误");
			return;
		}

		if (code.equals("")) {
			ToastUtils.showShortToast("请输入验证码");
			return;
		}
		// Only exactly 6 characters pass after trimming, so "12345" or "1234567" is rejected.
		if (code.length() != 6) {
			ToastUtils.showShortToast("验证码格式不正确");
			return;
		}

		// The loading dialog stays up until editSuc or showMsg hides it.
		showLoading(this, "绑定中...");
		mPresenter.editUserName(phone, code);
	}

	@Override
	public void editSuc() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				// The new login name comes from the field's text at success time, not from the
				// value that was submitted.
				Users.setLoginName(_etPhoneNum.getText().toString().trim());
				// The stored user's row takes the new login name. With no stored row, only Users
				// is updated.
				UserInfo liteUser = LitePal.findFirst(UserInfo.class);
				// The new login name goes into the stored user's row; with no stored row only
				// Users is updated.
				if (liteUser != null) {
					liteUser.setLoginName(_etPhoneNum.getText().toString().trim());
					liteUser.save();
				}
				// Posts code_editphone with the new number before the screen finishes.
				EventBusCode.sendEvent(EventBusCode.code_editphone, _etPhoneNum.getText().toString().trim());
				finish();
			}
		});
	}

	@Override
	public void showMsg(String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				ToastUtils.showShortToast(msg);
			}
		});
	}

	private TextWatcher phoneWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			checkPhoneText();
		}
	};

	private View.OnFocusChangeListener phoneFoucesListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Gaining focus recomputes the clear button from the current text; losing focus hides
			// it even when the field has text.
			if (hasFocus) {
				checkPhoneText();
			} else {
				_photoDel.setVisibility(View.GONE);
			}
		}
	};

	private TextWatcher codeWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			checkCodeText();
		}
	};

	private View.OnFocusChangeListener codeFoucesListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				checkCodeText();
			} else {
				_codeDel.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * An empty or whitespace-only field hides the clear button, and any other text shows it.
	 */
	private void checkPhoneText() {
		if (_etPhoneNum.getText().toString().trim().length() == 0) {
			_photoDel.setVisibility(View.GONE);
		} else {
			_photoDel.setVisibility(View.VISIBLE);
		}
	}

	private void checkCodeText() {
		if (_etCode.getText().toString().trim().length() == 0) {
			_codeDel.setVisibility(View.GONE);
		} else {
			_codeDel.setVisibility(View.VISIBLE);
		}
	}

	private CustomTitleBar.TitleClickListener titleClickListener = new CustomTitleBar.TitleClickListener() {
		@Override
		public void onRightButton1Click() {

		}

		@Override
		public void onRightButton2Click() {

		}

		@Override
		public void onLeftClick() {
			BindNewPhoneActivity.this.finish();
		}
	};

	/**
	 * DialogUtils handles the loading dialog; hideLoading needs no context.
	 */
	public void showLoading(Context context, String msg) {
		DialogUtils.showLoading(context, msg);
	}

	public void hideLoading() {
		DialogUtils.hideLoading();
	}
}
