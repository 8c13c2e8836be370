/*
 * Keeps a fixed array of Android permissions and a static list of permissions marked unsupported.
 * hasPermission treats a permission as available only once that list has been set and does not
 * contain it.
 */
package cn.org.bjca.anysign.android.api.config;

import android.Manifest;

import java.util.ArrayList;

public class PermissionList {

	/**
	 * 不支持的权限列表
	 */
	private static ArrayList<String> unsupportedList = null;

	public final static String[] permissions = {
			Manifest.permission.INTERNET,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.CAMERA,
	};

	public static ArrayList<String> getUnsupportedList() {
		return unsupportedList;
	}

	public static void setUnsupportedList(ArrayList<String> mUnsupportedList) {
		unsupportedList = mUnsupportedList;
	}

	/**
	 * Returns false while the unsupported list is null, which is before setUnsupportedList has
	 * been called, and returns false on an exact equals match. For example, with the list
	 * [CAMERA], CAMERA gives false and INTERNET gives true.
	 */
	public static boolean hasPermission(String permissions) {
		if (unsupportedList != null) {
			for (String permission : unsupportedList) {
				if (permissions.equals(permission))
					return false;
			}

		} else
			return false;
		return true;
	}
}
