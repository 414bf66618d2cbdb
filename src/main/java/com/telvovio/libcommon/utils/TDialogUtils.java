/*
 * Builds and shows two kinds of modal dialogs through the TDialog builder: a centered tips dialog
 * with one or two buttons, picked by a numeric type code, and a bottom sheet listing string items.
 * Each show method stores its inputs in instance fields, and the bind, click and dismiss listener
 * fields read those fields when the dialog renders or is closed. The instance is shared through
 * getInstance, so every dialog shares the activity, listener and flag fields. A dialog that is
 * still showing blocks any new one. The _dismissByClick flag makes sure a button click does not
 * also report a cancel.
 */
package com.telvovio.libcommon.utils;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.telvovio.libcommon.R;
import com.telvovio.libcommon.widgets.recycleadapter.BaseQuickAdapter;
import com.telvovio.libcommon.widgets.recycleadapter.BaseViewHolder;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class TDialogUtils
{
	/**
	 * Lazily created shared instance returned by getInstance; all dialogs shown through it share
	 * the fields below.
	 */
	private static TDialogUtils _tDialogUtils;
	/**
	 * Set at the start of each show call and used later by getColor, the adapter's colors and the
	 * list layout manager, so it must be assigned before any of those run.
	 */
	AppCompatActivity _act;
	/**
	 * Last dialog built by either show method; the show guards check whether it is still showing,
	 * and the list item click handler dismisses it.
	 */
	TDialog _dialog;
	List<String> _bottomListItemStr;
	OnTDialogBottomListListener _bottomListListener;
	String _bottomListTitle = "";
	/**
	 * Set to true just before a click dismisses a dialog, so the dismiss listener that runs next
	 * skips its cancel callback; that listener resets it to false.
	 */
	boolean _dismissByClick;

	/**
	 * contents[0] = 标题;
	 * contents[1] = 内容;
	 * contents[2] = 左键内容;
	 * contents[3] = 右键内容;
	 * contents[4] = 中间按键,单键时启用;
	 */
	private String[] _contents;

	/**
	 * colors[0] = 按键数量 (1 单键, 2 双键);
	 * colors[1] = 左键颜色;
	 * colors[2] = 右键颜色;
	 * colors[3] = 中间按键颜色,单键时启用;
	 **/
	private int[] _colors;

	private OnTDialogOneBtnListener _oneBtnListener;
	private OnTDialogTwoBtnListener _twoBtnListener;

	private DialogInterface.OnDismissListener _onDissmissListener = new DialogInterface.OnDismissListener()
	{
		@Override
		public void onDismiss(DialogInterface dialogInterface)
		{
			// Runs for every dismissal the dialog reports and skips those caused by a button click.
			// It picks the cancel callback by the button count of the tips dialog shown last.
			if (_dismissByClick)
			{
				_dismissByClick = false;
				return;
			}
			if (_colors[0] == 1)
			{
				if (_oneBtnListener != null)
					_oneBtnListener.onDialogCancel();
			}
			else if (_twoBtnListener != null)
				_twoBtnListener.onDialogCancel();
		}
	};

	private OnBindViewListener _onBindViewListener = new OnBindViewListener()
	{
		@Override
		public void bindView(BindViewHolder tDialogViewHolder)
		{
			tDialogViewHolder.setText(R.id.tv_title, _contents[0]);
			tDialogViewHolder.setText(R.id.tv_content, _contents[1]);

			// A type whose button count is neither 1 nor 2 matches neither branch, so the layout's
			// default button visibility stays.
			if (_colors[0] == 1)
			{
				tDialogViewHolder.setText(R.id.tv_middle, _contents[4]);
				((TextView) tDialogViewHolder.getView(R.id.tv_middle)).setTextColor(_colors[3]);
				tDialogViewHolder.getView(R.id.tv_middle).setVisibility(View.VISIBLE);
				tDialogViewHolder.getView(R.id.tv_left).setVisibility(View.GONE);
				tDialogViewHolder.getView(R.id.tv_right).setVisibility(View.GONE);
				// INVISIBLE rather than GONE hides the separator but keeps the space it takes in
				// the layout.
				tDialogViewHolder.getView(R.id.line2).setVisibility(View.INVISIBLE);
			}
			if (_colors[0] == 2)
			{
				tDialogViewHolder.setText(R.id.tv_left, _contents[2]);
				tDialogViewHolder.setText(R.id.tv_right, _contents[3]);
				((TextView) tDialogViewHolder.getView(R.id.tv_left)).setTextColor(_colors[1]);
				((TextView) tDialogViewHolder.getView(R.id.tv_right)).setTextColor(_colors[2]);
				tDialogViewHolder.getView(R.id.tv_left).setVisibility(View.VISIBLE);
				tDialogViewHolder.getView(R.id.tv_right).setVisibility(View.VISIBLE);
				tDialogViewHolder.getView(R.id.line2).setVisibility(View.VISIBLE);
				tDialogViewHolder.getView(R.id.tv_middle).setVisibility(View.GONE);
			}
		}
	};

	private OnViewClickListener _onOneViewClickListenr = new OnViewClickListener()
	{
		@Override
		public void onViewClick(BindViewHolder tDialogViewHolder, View view, TDialog tDialog)
		{
			int id = view.getId();
			// The flag has to be set before dismiss(), because dismissing runs
			// _onDissmissListener, which would otherwise also call onDialogCancel.
			_dismissByClick = true;
			tDialog.dismiss();
			// The click callback runs after the dialog has already been dismissed.
			if (id == R.id.tv_middle && _oneBtnListener != null)
				_oneBtnListener.onMiddleBtnClick();
		}
	};

	private OnViewClickListener _onTwoViewClickListenr = new OnViewClickListener()
	{
		@Override
		public void onViewClick(BindViewHolder tDialogViewHolder, View view, TDialog tDialog)
		{
			int id = view.getId();
			// Same ordering as the one-button handler: flag first, then dismiss, then left or
			// right callback by view id.
			_dismissByClick = true;
			tDialog.dismiss();
			if (id == R.id.tv_left)
			{
				if (_twoBtnListener != null)
					_twoBtnListener.onLeftBtnClick();
			}
			else if (id == R.id.tv_right && _twoBtnListener != null)
				_twoBtnListener.onRightBtnClick();
		}
	};


	private DialogInterface.OnDismissListener _onBottomDialogDismissListener = new DialogInterface.OnDismissListener()
	{
		@Override
		public void onDismiss(DialogInterface dialogInterface)
		{
			// Same skip-and-reset logic as the tips dialog, but it always reports to the bottom
			// list listener.
			if (_dismissByClick)
			{
				_dismissByClick = false;
				return;
			}
			if (_bottomListListener != null)
				_bottomListListener.onDialogCancel();
		}
	};

	private OnBindViewListener _onBindBottomViewListener = new OnBindViewListener()
	{
		@Override
		public void bindView(BindViewHolder tDialogViewHolder)
		{
			// An empty title hides both the title view and the line under it; the height
			// calculation in showBottomListDialog uses the same empty check.
			if (_bottomListTitle.equals(""))
			{
				tDialogViewHolder.getView(R.id.tv_title).setVisibility(View.GONE);
				tDialogViewHolder.getView(R.id.line1).setVisibility(View.GONE);
			}
			else
			{
				tDialogViewHolder.setText(R.id.tv_title, _bottomListTitle);
				tDialogViewHolder.getView(R.id.tv_title).setVisibility(View.VISIBLE);
				tDialogViewHolder.getView(R.id.line1).setVisibility(View.VISIBLE);
			}

			RecyclerView recyclerView = (RecyclerView) tDialogViewHolder.getView(R.id.recycle_view);
			// A new layout manager and adapter are built on every bind, from the list stored by
			// the last showBottomListDialog call.
			recyclerView.setLayoutManager(new LinearLayoutManager(_act, LinearLayoutManager.VERTICAL, false));
			DialogItemAdapter adapter = new DialogItemAdapter(R.layout.common_dialog_tips_list_item, _bottomListItemStr);
			recyclerView.setAdapter(adapter);

			adapter.setOnItemClickListener((adapter1, tView, position) ->
			{
				// Without a listener, tapping an item does nothing and the dialog stays open.
				if (_bottomListListener != null)
				{
					_dismissByClick = true;
					_dialog.dismiss();
					// Passes the tapped item's text, not its position, so callers match on the
					// string.
					_bottomListListener.onClickItem(adapter1.getItem(position));
				}
			});
		}
	};

	private OnViewClickListener _bottomViewClickListener = new OnViewClickListener()
	{
		@Override
		public void onViewClick(BindViewHolder tDialogViewHolder, View view, TDialog tDialog)
		{
			int id = view.getId();
			_dismissByClick = true;
			tDialog.dismiss();
			// The flag suppresses the dismiss listener, so this explicit call makes the cancel
			// button report onDialogCancel exactly once.
			if (id == R.id.tv_cancel && _bottomListListener != null)
				_bottomListListener.onDialogCancel();
		}
	};

	private DialogInterface.OnKeyListener _onKeyListener = new DialogInterface.OnKeyListener()
	{
		@Override
		public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent)
		{
			// Returning false leaves every key event unconsumed, so the dialog's default key
			// handling still runs, for example back closing the dialog and reaching the dismiss
			// listener.
			return false;
		}
	};


	/**
	 * type 0:无效账号  1验证码错误  2注销账号  3用户不存在 4账号注册 5账号已存在  6密码修改成功  7操作成功
	 * 8其他用户连接中 9删除服务器 10重置服务器名 11变更未保存 12删除网吧 13 没有在维网吧 14 没有在维网吧 (单键)
	 * 15 删除客户机 16 删除分组 17 移出分组 18 移除维护人 19 操作成功 20移出团队  21操作成功  22员工已离职-是否删除该员工
	 * 23 移除网吧 24 已退出团队  25解除绑定 26 删除加盟商
	 */
	public void showCenterTipsDialog(AppCompatActivity act, int type, String optionStr, OnTDialogBaseListener onTDialogBaseListener)
	{
		// While a previous dialog is showing, the request is dropped without calling the listener.
		if (_dialog != null && _dialog.getDialog() != null && _dialog.getDialog().isShowing())
			return;

		_act = act;
		// _act is assigned first because getTipsDialogColorArr resolves colors through getColor,
		// which reads _act.
		_contents = getTipsDialogStrArr(type, optionStr);
		_colors = getTipsDialogColorArr(type);

		// The listener must implement the interface that matches the type's button count, or the
		// cast throws ClassCastException; only one listener field is replaced, so the other keeps
		// its last value.
		if (_colors[0] == 1)
			_oneBtnListener = (OnTDialogOneBtnListener) onTDialogBaseListener;
		else
			_twoBtnListener = (OnTDialogTwoBtnListener) onTDialogBaseListener;

		// Fixed height of 190 dp and 85% of screen width; tapping outside closes the dialog, which
		// runs the dismiss listener and so the cancel callback.
		_dialog = new TDialog.Builder(act.getSupportFragmentManager())
				.setLayoutRes(R.layout.common_dialog_tips)        //弹框的布局
				.setScreenWidthAspect(act, 0.85f)        //屏幕宽度比例，传屏幕宽度 0.0~1.0
				.setHeight(DensityUtil.dp2px(190f))
				.setGravity(Gravity.CENTER)
				.setTag("TipsDialog")            //dialog tag
				.setDimAmount(0.6f)                 //弹窗背景的透明度
				.setCancelableOutside(true)        //点击黑色背景区域是否关闭，true 点击后关闭，false 无效
				.setDialogAnimationRes(R.style.TDialog_anim)
				.setOnDismissListener(_onDissmissListener)
				.setOnBindViewListener(_onBindViewListener) // 在 bindView 中添加 绑定数据, 设置属性,点击事件等
				.addOnClickListener(R.id.tv_left, R.id.tv_right, R.id.tv_middle)
				.setOnViewClickListener(_colors[0] == 1 ? _onOneViewClickListenr : _onTwoViewClickListenr) // 为控件添加点击事件，可以不传
				.setOnKeyListener(_onKeyListener)
				.create()
				.show();
	}

	public void showBottomListDialog(AppCompatActivity act, String title, List<String> listStr, OnTDialogBottomListListener listener)
	{
		// Same guard as the tips dialog; it checks whichever dialog was shown last.
		if (_dialog != null && _dialog.getDialog() != null && _dialog.getDialog().isShowing())
			return;

		_act = act;
		_bottomListTitle = title;
		_bottomListItemStr = listStr;
		_bottomListListener = listener;

		_dialog = new TDialog.Builder(act.getSupportFragmentManager())
				.setLayoutRes(R.layout.common_dialog_tips_list)        //弹框的布局
				.setScreenWidthAspect(act, 0.95f)        //屏幕宽度比例，传屏幕宽度 0.0~1.0
				.setHeight(DensityUtil.dp2px(title.equals("") ? (listStr.size() * 45 + 70) : (listStr.size() * 45 + 110)))
				.setGravity(Gravity.BOTTOM)
				.setTag("BottomListDialog")            //dialog tag
				.setDimAmount(0.6f)                 //弹窗背景的透明度
				.setCancelableOutside(true)        //点击黑色背景区域是否关闭，true 点击后关闭，false 无效
				.setDialogAnimationRes(R.style.TDialog_anim)
				.setOnDismissListener(_onBottomDialogDismissListener)
				.setOnBindViewListener(_onBindBottomViewListener) // 在 bindView 中添加 绑定数据, 设置属性,点击事件等
				.addOnClickListener(R.id.tv_cancel)
				.setOnViewClickListener(_bottomViewClickListener) // 为控件添加点击事件，可以不传
				.setOnKeyListener(_onKeyListener)
				.create()
				.show();
	}

	/**
	 * contents[0] = 标题;
	 * contents[1] = 内容;
	 * contents[2] = 左键内容;
	 * contents[3] = 右键内容;
	 * contents[4] = 中间按键,单键时启用;
	 */
	private String[] getTipsDialogStrArr(int type, String optionStr)
	{
		// A type with no case returns this array of five nulls.
		String[] contents = new String[5];
		switch (type)
		{
			case 0:
				contents = new String[]{"无效账号", "您的账号已被停用, 请联系管理员！", "", "", "确定"};
				break;
			case 1:
				contents = new String[]{"验证码错误", "请核对验证码后重试", "", "", "确定"};
				break;
			case 2:
				contents = new String[]{"注销账号", "切换其他账号或重新登陆", "取消", "确定", ""};
				break;
			case 3:
				contents = new String[]{"用户不存在", "请先注册或重新核对手机号", "取消", "去注册", ""};
				break;
			case 4:
				contents = new String[]{"账号注册", "该用户还未注册, 是否立即注册", "取消", "去注册", ""};
				break;
			case 5:
				contents = new String[]{"账号已存在", "请尝试登录或找回密码", "取消", "登录", ""};
				break;
			case 6:
				contents = new String[]{"密码修改成功", "请使用新密码登录", "", "", "确定"};
				break;
			case 7:
				contents = new String[]{"操作成功", "密码已修改, 请记住您的新密码", "", "", "确定"};
				break;
			case 8:
				contents = new String[]{"其他用户连接中", "继续连接将会打断原有远程连接", "取消", "继续连接", ""};
				break;
			case 9:
				contents = new String[]{"删除服务器", "服务器上线时将会重新加入列表", "取消", "删除", ""};
				break;
			case 10:
				contents = new String[]{"重置服务器名", "是否修改服务器为默认计算机名", "取消", "设为默认", ""};
				break;
			case 11:
				contents = new String[]{"变更未保存", "信息已变更, 是否保存", "不保存", "保存", ""};
				break;
			case 12:
				contents = new String[]{"删除网吧", "网吧上线时将会重新加入列表", "取消", "删除", ""};
				break;
			case 13:
				contents = new String[]{"没有在维网吧", "绑定加盟商账号可以快速添加", "取消", "快速添加", ""};
				break;
			case 14:
				contents = new String[]{"没有在维网吧", "请联系管理员或在电脑端添加网吧", "", "", "确定"};
				break;
			case 15:
				contents = new String[]{"删除客户机", "客户机上线时将会重新加入列表", "取消", "删除", ""};
				break;
			case 16:
				contents = new String[]{"删除分组", "同时将分组内所有网吧移出分组", "取消", "删除", ""};
				break;
			case 17:
				contents = new String[]{"移出分组", "网吧将被移出该分组", "取消", "确定", ""};
				break;
			case 18:
				// Cases 18, 19, 21, 23 and 25 splice optionStr into the content text; by Java
				// string concatenation a null optionStr appears as "null".
				contents = new String[]{"移除维护人", optionStr + "将不再维护该网吧", "取消", "确定", ""};
				break;
			case 19:
				contents = new String[]{"操作成功", optionStr + " 已经成功加入您的团队 是否立刻为他分配网吧?", "以后再说", "分配网吧", ""};
				break;
			case 20:
				contents = new String[]{"移出团队", "该员工将不再维护您的网吧", "取消", "继续", ""};
				break;
			case 21:
				contents = new String[]{"操作成功", optionStr + " 已设置为离职状态", "", "", "关闭"};
				break;
			case 22:
				contents = new String[]{"员工已离职", "是否从列表中删除该员工", "取消", "删除", ""};
				break;
			case 23:
				contents = new String[]{"移除网吧", optionStr + "将不再维护该网吧", "取消", "确定", ""};
				break;
			case 24:
				contents = new String[]{"已退出团队", "您需要重新登陆账号", "", "", "确定"};
				break;
			case 25:
				contents = new String[]{"解除绑定", "是否要解除账号与" + optionStr + "的绑定", "取消", "解除绑定", ""};
				break;
			case 26:
				contents = new String[]{"删除加盟商", "将无法快速添加该账号的网吧", "取消", "删除", ""};
				break;
		}
		return contents;
	}

	/**
	 * colors[0] = 按键数量 (1 单键, 2 双键);
	 * colors[1] = 左键颜色;
	 * colors[2] = 右键颜色;
	 * colors[3] = 中间按键颜色,单键时启用;
	 **/
	private int[] getTipsDialogColorArr(int type)
	{
		// A type with no case returns all zeros, so colors[0] is 0; showCenterTipsDialog then
		// takes the two-button path and bindView leaves the buttons unchanged.
		int[] colors = new int[4];
		switch (type)
		{
			case 0:
				// Single-button shape: count 1, unused left and right colors set to 0, and the
				// middle button color in slot 3.
				colors = new int[]{1, 0, 0, getColor(R.color.common_txt_color_btn)};
				break;
			case 1:
				colors = new int[]{1, 0, 0, getColor(R.color.common_txt_color_btn)};
				break;
			case 2:
				colors = new int[]{2, getColor(R.color.common_txt_color), getColor(R.color.common_txt_color_btn), 0};
				break;
			case 3:
				colors = new int[]{2, getColor(R.color.common_txt_color), getColor(R.color.common_txt_color_btn), 0};
				break;
			case 4:
				colors = new int[]{2, getColor(R.color.common_txt_color), getColor(R.color.common_txt_color_btn), 0};
				break;
			case 5:
				colors = new int[]{2, getColor(R.color.common_txt_color), getColor(R.color.common_txt_color_btn), 0};
				break;
			case 6:
			case 7:
				colors = new int[]{1, 0, 0, getColor(R.color.common_txt_color_btn)};
				break;
			case 8:
				colors = new int[]{2, getColor(R.color.common_txt_color), getColor(R.color.common_txt_color_btn), 0};
				break;
			case 9:
				// Slot 2 uses the red color resource for the right button of the delete-style
				// types 9, 12, 15, 16, 22 and 26.
				colors = new int[]{2, getColor(R.color.common_txt_color), getColor(R.color.common_txt_color_red), 0};
				break;
			case 10:
				colors = new int[]{2, getColor(R.color.common_txt_color), getColor(R.color.common_txt_color_btn), 0};
				break;
			case 11:
				colors = new int[]{2, getColor(R.color.common_txt_color), getColor(R.color.common_txt_color_btn), 0};
				break;
			case 12:
				colors = new int[]{2, getColor(R.color.common_txt_color), getColor(R.color.common_txt_color_red), 0};
				break;
			case 13:
				colors = new int[]{2, getColor(R.color.common_txt_color), getColor(R.color.common_txt_color_btn), 0};
				break;
			case 14:
				colors = new int[]{1, 0, 0, getColor(R.color.common_txt_color_btn)};
				break;
			case 15:
				colors = new int[]{2, getColor(R.color.common_txt_color), getColor(R.color.common_txt_color_red), 0};
				break;
			case 16:
				colors = new int[]{2, getColor(R.color.common_txt_color), getColor(R.color.common_txt_color_red), 0};
				break;
			case 17:
				colors = new int[]{2, getColor(R.color.common_txt_color), getColor(R.color.common_txt_color_btn), 0};
				break;
			case 18:
				colors = new int[]{2, getColor(R.color.common_txt_color), getColor(R.color.common_txt_color_btn), 0};
				break;
			case 19:
				colors = new int[]{2, getColor(R.color.common_txt_color), getColor(R.color.common_txt_color_btn), 0};
				break;
			case 20:
				colors = new int[]{2, getColor(R.color.common_txt_color), getColor(R.color.common_txt_color_btn), 0};
				break;
			case 21:
				colors = new int[]{1, 0, 0, getColor(R.color.common_txt_color_btn)};
				break;
			case 22:
				colors = new int[]{2, getColor(R.color.common_txt_color), getColor(R.color.common_txt_color_red), 0};
				break;
			case 23:
				colors = new int[]{2, getColor(R.color.common_txt_color), getColor(R.color.common_txt_color_btn), 0};
				break;
			case 24:
				colors = new int[]{1, 0, 0, getColor(R.color.common_txt_color_btn)};
				break;
			case 25:
				colors = new int[]{2, getColor(R.color.common_txt_color), getColor(R.color.common_txt_color_btn), 0};
				break;
			case 26:
				colors = new int[]{2, getColor(R.color.common_txt_color), getColor(R.color.common_txt_color_red), 0};
				break;
		}
		return colors;
	}

	private int getColor(int colorRes)
	{
		// Reads _act, so calling this before a show method has set the activity throws
		// NullPointerException.
		return _act.getResources().getColor(colorRes);
	}

	/**
	 * Gives the bottom sheet title for types 27 to 33; types 32, 33 and any unknown type give an
	 * empty string, which hides the title row.
	 */
	public static String getBottomTitle(int type, String optionStr)
	{
		String result = "";
		switch (type)
		{
			case 27:
			case 28:
				result = "需要对服务器 " + optionStr + " 做什么?";
				break;
			case 29:
			case 30:
				result = "需要对客户机 " + optionStr + " 做什么?";
				break;
			case 31:
				result = "存在多个号码, 请选择";
				break;
			case 32:
			case 33:
				result = "";
				break;
		}
		return result;
	}

	/**
	 * Gives the item texts for the same type codes as getBottomTitle; each call builds a new list.
	 */
	public static List<String> getItemList(int type, String[] optionStr)
	{
		List<String> list = new ArrayList<>();
		switch (type)
		{
			case 27:
				list.add("查看详情");
				list.add("文件传输");
				break;
			case 28:
				list.add("查看详情");
				list.add("删除");
				break;
			case 29:
				list.add("查看详情");
				list.add("远程监视");
				list.add("远程控制");
				break;
			case 30:
				list.add("查看详情");
				list.add("删除");
				break;
			case 31:
				// Type 31 copies the caller's options in order; a null or empty array gives an
				// empty list, so the sheet height becomes only the 70 or 110 dp base.
				if (optionStr != null && optionStr.length > 0)
				{
					for (int i = 0; i < optionStr.length; i++)
					{
						list.add(optionStr[i]);
					}
				}
				break;
			case 32:
				list.add("查看分配的网吧");
				list.add("移出团队");
				break;
			case 33:
				list.add("允许申请");
				list.add("拒绝申请");
				break;
		}
		return list;
	}


	/**
	 * Inner class, so it reads the outer _act and _bottomListItemStr of the shared instance while
	 * binding rows.
	 */
	class DialogItemAdapter extends BaseQuickAdapter<String, BaseViewHolder>
	{

		public DialogItemAdapter(int layoutResId, @Nullable List<String> data)
		{
			super(layoutResId, data);
		}

		@Override
		protected void convert(BaseViewHolder baseViewHolder, String s)
		{
			baseViewHolder.setText(R.id.item_name, s);

			// Color is chosen by comparing the row text, so any item whose text equals one of
			// these two strings is drawn red, whatever list it comes from.
			if (s.equals("删除") || s.equals("远程控制"))
				((TextView) baseViewHolder.getView(R.id.item_name)).setTextColor(_act.getResources().getColor(R.color.common_txt_color_red));
			else
				((TextView) baseViewHolder.getView(R.id.item_name)).setTextColor(_act.getResources().getColor(R.color.common_txt_color));
			// The divider is hidden by comparing text with the last list entry; a row whose text
			// equals the last entry also loses its divider, and an empty list is never bound here.
			if (_bottomListItemStr.get(_bottomListItemStr.size() - 1).equals(s))
				baseViewHolder.getView(R.id.divider).setVisibility(View.GONE);
			else
				baseViewHolder.getView(R.id.divider).setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Created on first call; later calls return the same instance, so its fields keep the state of
	 * the last dialog.
	 */
	public static TDialogUtils getInstance()
	{
		if (_tDialogUtils == null)
			_tDialogUtils = new TDialogUtils();
		return _tDialogUtils;
	}

	/**
	 * Base for the callbacks below; onDialogCancel is reported when a dialog closes without a
	 * button or item click, and by the bottom sheet's cancel button.
	 */
	public interface OnTDialogBaseListener
	{
		void onDialogCancel();
	}

	public interface OnTDialogOneBtnListener extends OnTDialogBaseListener
	{
		void onMiddleBtnClick();
	}

	public interface OnTDialogTwoBtnListener extends OnTDialogBaseListener
	{
		void onLeftBtnClick();

		void onRightBtnClick();
	}

	public interface OnTDialogBottomListListener extends OnTDialogBaseListener
	{
		/**
		 * Receives the text of the tapped item, after the dialog has been dismissed.
		 */
		void onClickItem(String btnStr);
	}

}
