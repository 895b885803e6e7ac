package com.cynovex.XZS;

public interface JUIOutCallback {
	public boolean CallStartIfInstallApk(String PackageName, String apkPath);
	public void CallInstallApk(String apkPath);
	public abstract boolean IsInstalledApk(String apkName);
}
