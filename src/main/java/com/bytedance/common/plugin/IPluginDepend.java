/*
 * Host services the plugin framework needs: preference file names, the plugin check URL, URL
 * building, network checks, process and channel names, file reading and downloading.
 * Implementations are registered via BasePluginConfig.setIPLuginDepend.
 */
package com.bytedance.common.plugin;

import android.content.Context;

import java.io.File;
import java.util.Map;

public interface IPluginDepend {

	String getPluginUpdatePrefFileName();
	String getPluginsPrefFileName();

	String getCheckPluginUrl();

	String buildUrl(String url, Map<String, String> params);

	boolean isWifi(Context context);

	boolean isNetworkAvailable(Context context);

	boolean isNetworkTypeMatch(Context context);

	String getCurProcessName(Context context);

	String readFileToString(File file);

	boolean downloadFile(int maxCount, String urlStr, String fileName, String dir);

	String getChannelName(Context context);
}
