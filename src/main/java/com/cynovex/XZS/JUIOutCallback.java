/*
 * Callback methods for starting an activity, installing an APK and checking installed packages.
 */
package com.cynovex.XZS;

public interface JUIOutCallback {
	public boolean CallStartIfInstallApk(String packetName, String activeName);
	public void CallInstallApk(String apkPath);
	public abstract boolean IsInstalledApk(String packetName);
}
