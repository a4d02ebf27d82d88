/*
 * Checks three groups of runtime permissions (camera-related, contacts, location) against an
 * Activity. Each check method asks its isHave helper, which scans the group and records a denied
 * index in the shared mNoPermissionIndex; if anything is missing, on Android 6.0 and later it
 * requests the whole group, otherwise it toasts the tip paired with that index. Each tip array
 * runs parallel to its permission array, so both must keep the same order and length.
 */
package com.dalvidor.du.carobject.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.widget.Toast;

import com.dalvidor.du.carobject.R;

/**
 * Android6.0动态权限选择工具类
 *
 */
public class PermissionUtil {

	/**
	 * All three groups use the same code, so a result callback cannot tell them apart by it.
	 */
	private static final int PERMISSION_REQUEST_CODE = 1;
	/**
	 * Written by the isHave helpers and read by the pre-6.0 branch right after; a later call to
	 * any helper overwrites it.
	 */
	private static int mNoPermissionIndex = 0; /* 没有权限的编号 */

	/**
	 * 根据没有权限的编号显示相关提示
	 */
	private static void showNoPermissionTip(Activity act, String tip) {
		Toast.makeText(act, tip, Toast.LENGTH_LONG).show();
	}

	/**
	 * 判断是否有相机模块的权限
	 */
	private static final String[] permissionManifestCamera = {
			Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE };

	/**
	 * Entry i is the tip for permissionManifestCamera[i].
	 */
	@StringRes
	private static final int[] noCameraPermissionTip = {
			R.string.no_camera_permission,
			R.string.no_record_audio_permission,
			R.string.no_read_phone_state_permission,
			R.string.no_write_external_storage_permission,
			R.string.no_read_external_storage_permission };

	private static boolean isHaveCameraPermission(Activity context) {
		boolean result = true;
		for (int i = 0; i < permissionManifestCamera.length; i++) {
			String permission = permissionManifestCamera[i];
			if (PermissionChecker.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				// Not stopping at the first denial leaves the last denied index; for example, with
				// RECORD_AUDIO (1) and READ_EXTERNAL_STORAGE (4) denied, the index ends at 4.
				mNoPermissionIndex = i;
				result = false;
			}
		}
		return result;
	}

	/**
	 * 检查相机模块是否有权限
	 */
	public static void checkCameraPermission(Activity context) {
		if (!isHaveCameraPermission(context)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// Requests the full group, including permissions already granted; the outcome
				// arrives through the Activity's onRequestPermissionsResult with code 1.
				ActivityCompat.requestPermissions(context,
						permissionManifestCamera, PERMISSION_REQUEST_CODE);
			} else {
				// Only one tip is shown, for the index recorded by the scan, even if several
				// permissions are missing.
				showNoPermissionTip(context, context.getString(noCameraPermissionTip[mNoPermissionIndex]));
			}
		}
	}

	/**
	 * 判断是否有读取联系人权限
	 */
	private static final String[] permissionManifestContacts = {
			Manifest.permission.READ_CONTACTS };

	@StringRes
	private static final int[] noContactsPermissionTip = { R.string.no_read_contacts };

	private static boolean isHaveContactsPermission(Activity context) {
		boolean result = true;
		for (int i = 0; i < permissionManifestContacts.length; i++) {
			String permission = permissionManifestContacts[i];
			// Set before the check, so it follows the last permission scanned rather than the last
			// denied; with one entry it is always 0.
			mNoPermissionIndex = i;
			if (PermissionChecker.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * 检查读取联系人权限
	 */
	public static void checkContactsPermission(Activity context) {
		if (!isHaveContactsPermission(context)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				ActivityCompat.requestPermissions(context,
						permissionManifestContacts, PERMISSION_REQUEST_CODE);
			} else {
				showNoPermissionTip(context, context.getString(noContactsPermissionTip[mNoPermissionIndex]));
			}
		}
	}

	/**
	 * 判断是否有位置权限
	 */
	private static final String[] permissionManifestLocation = {
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION };

	@StringRes
	private static final int[] noLocationPermissionTip = {
			R.string.no_access_coarse_location,
			R.string.no_access_fine_location };

	/**
	 * Same scan as the camera group: with both denied the index ends at 1, giving the
	 * fine-location tip.
	 */
	private static boolean isHaveLocationPermission(Activity context) {
		boolean result = true;
		for (int i = 0; i < permissionManifestLocation.length; i++) {
			String permission = permissionManifestLocation[i];
			if (PermissionChecker.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				mNoPermissionIndex = i;
				result = false;
			}
		}
		return result;
	}

	/**
	 * 检查位置权限
	 */
	public static void checkLocationPermission(Activity context) {
		if (!isHaveLocationPermission(context)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				ActivityCompat.requestPermissions(context,
						permissionManifestLocation, PERMISSION_REQUEST_CODE);
			} else {
				showNoPermissionTip(context, context.getString(noLocationPermissionTip[mNoPermissionIndex]));
			}
		}
	}
}
