/*
 * Reads the device's current network state through ConnectivityManager and WifiManager, and finds
 * the first IPv4 address among the local interfaces. There are no fields, so every call queries
 * the system afresh.
 */
package com.velrario.linggan.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class NetConnectUtil {

	/**
	 * Returns true at once when the active network is Wi-Fi. On a connected mobile network, it
	 * returns true only after at least five minutes have passed since oldTime.
	 */
	public boolean isMobileConnected(Context context, long oldTime,
			TelephonyManager telephonyManager) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null){
				if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
				{
					return true;
				}
			}	
			mNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
				long time = System.currentTimeMillis() - oldTime;
				// 5 * 60 * 1000 is 300,000 ms. For example, an oldTime 200,000 ms ago gives false
				// and one 300,000 ms ago gives true.
				if (time >= (5 * 60 * 1000)) {
					return true;
				} else {
					return false;
				}
			}

		}
		return false;
	}

	public String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(
				Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// The MAC address is taken from the current Wi-Fi connection info.
		return info.getMacAddress();
	}

	public String getLocalIpAddress() {
		String ipaddress = "";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface nif = en.nextElement();
				Enumeration<InetAddress> inet = nif.getInetAddresses();
				// Returns the first address, in enumeration order, that is IPv4 and not loopback.
				// IPv6 addresses are skipped.
				while (inet.hasMoreElements()) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(ip
									.getHostAddress())) {
						return ip.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			Log.e("bobowa", "获取本地ip地址失败");
			e.printStackTrace();
		}
		// The result is an empty string when no such address exists or the interfaces cannot be
		// listed.
		return ipaddress;
	}

	/**
	 * Checks the Wi-Fi and mobile network types directly rather than the active network. It
	 * returns true if either one is connected, with no time condition.
	 */
	public boolean isMobileConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
				return true;
			}
			mNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isWifi(Context context){
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// True only when a Wi-Fi network exists and is connected.
		return mNetworkInfo != null && mNetworkInfo.isConnected();
	}
}
