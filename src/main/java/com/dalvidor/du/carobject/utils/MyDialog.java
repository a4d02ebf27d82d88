/*
 * Shows progress dialogs through one static field: four methods each create a spinner dialog with
 * its own message that a touch outside cannot close, showFriendDiaLog shows an inflated two-button
 * layout, and closeDialog dismisses whichever dialog the field last received.
 */
package com.dalvidor.du.carobject.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;

/**
 * 加载框
 *
 *
 */
public final class MyDialog {
	/**
	 * Each show method overwrites this, so an earlier dialog still on screen can no longer be
	 * reached by closeDialog.
	 */
	private static ProgressDialog progressDialog;

	/**
	 * Shows the loading message; pair each call with closeDialog before showing another dialog.
	 */
	public static void showDiaLog(Context context) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在加载...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}

	public static void showDingWeiDiaLog(Context context) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在定位...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}
	
	
	public static void showExitDiaLog(Context context) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在退出...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}
	
	/**
	 * 登陆提交中
	 */
	public static void showLoginDiaLog(Context context) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在登陆...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}
	/**
	 * 关闭对话框
	 */
	public static void closeDialog() {
		// Requires a prior show call; the field is null until then.
		progressDialog.dismiss();
	}
	
	/**
	 * 添加好友提示
	 */
	public static void showFriendDiaLog(Context context) {
		// 获取Dialog布局
		View login = LayoutInflater.from(context).inflate(R.layout.exit_dialog,
				null);
		// 获取自定义Dialog布局中的控件
		final TextView tv_ok = (TextView) login.findViewById(R.id.tv_ok);
		TextView tv_exit = (TextView) login.findViewById(R.id.tv_exit);
		// Reuses the shared field, so closeDialog can also dismiss this dialog.
		progressDialog = new ProgressDialog(context);
		progressDialog.setView(login);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// Both buttons only dismiss the dialog; no result is passed back to the caller.
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog.dismiss();
			}
		});
		tv_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialog.dismiss();
			}
		});

	}
}
