/*
 * Static helper for Unity that reports whether an app with a given package name is installed on
 * the device.
 */
package net.jp.sorairo.ad;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

public class AdPluginSorairo {
	/**
	 * 指定したパッケージ名のアプリがインストールされているかを返す。
	 * パッケージ名が空の場合やActivityがない場合はfalseを返す。
	 * 
	 * @param packageName
	 * @return
	 */
	public static boolean isInstalledApp(String packageName) {
		boolean result = false;

		if (packageName != null && packageName.length() != 0) {
			Activity activity = UnityPlayer.currentActivity;
			if (activity != null) {
				try {
					// getPackageInfo throws NameNotFoundException when the package is absent, so
					// reaching the next line means the app is installed.
					activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
					result = true;
				} catch (PackageManager.NameNotFoundException e) {
					// インストールされていない
				}
			}
		}

		return result;
	}
}
