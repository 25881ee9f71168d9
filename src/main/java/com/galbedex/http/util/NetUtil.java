/*
 * Reports network status from Android's ConnectivityManager and maps APN names to short carrier
 * labels. checkNet and note_Intent query the system service directly, and note_Intent also shows
 * toasts. apnType reads typeName, stateName and extraInfo from networkTable and passes extraInfo
 * to matchAPN. getLogString formats the same keys for the message of the exception apnType
 * creates.
 */
package com.galbedex.http.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.galbedex.util.BearException;

import java.util.Hashtable;

public class NetUtil {
	public static final String CTNET = "ctnet";
	public static final String CTWAP = "ctwap";
	private Hashtable<String, String> networkTable = new Hashtable<String, String>();
	public String CMWAP = "cmwap";
	public String CMNET = "cmnet";
	public String GWAP_3 = "3gwap";
	public String GNET_3 = "3gnet";

	public String UNIWAP = "uniwap";
	public String UNINET = "uninet";

	/**
	 * 检测网络的链接情况
	 * 
	 * @param ctx
	 * @return true:已链接 false:未建立链接
	 */
	public static boolean checkNet(Context ctx) {
		// Any exception, including one from a null ctx, is caught and printed, so the result falls
		// back to false instead of propagating.
		boolean state = false;
		try {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mConnectivityManager != null) {
				NetworkInfo mNetworkInfo = mConnectivityManager
						.getActiveNetworkInfo();
				if (mNetworkInfo != null) {
					// Both conditions must hold, so an available network that is still connecting
					// counts as not connected.
					if (mNetworkInfo.isAvailable()
							&& mNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
						state = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}

	/**
	 * 检测网络连接情况 true:已链接 false:未建立链接
	 * 
	 * @param c
	 */
	public static boolean note_Intent(Context c) {
		// Returns true whenever the active network is available, whether or not Wi-Fi is up. The
		// Wi-Fi check only decides whether the data-usage toast is shown, and a Wi-Fi network that
		// is connected or still connecting suppresses it.
		boolean net = false;
		ConnectivityManager con = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = con.getActiveNetworkInfo();
		if (networkinfo == null || !networkinfo.isAvailable()) {
			// 当前网络不可用
			Toast.makeText(c.getApplicationContext(), "请先连接Internet！",
					Toast.LENGTH_SHORT).show();
			net = false;
		} else {
			// 当前网络可用
			NetworkInfo wifiInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			boolean wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
			net = true;
			if (!wifi)
				Toast.makeText(c.getApplicationContext(), "建议您使用WIFI以减少流量！",
						Toast.LENGTH_SHORT).show();
		}
		return net;
	}

	/**
	 * 获取当前手机的APN配置的相关信息，返回手机的APN
	 * 
	 * @return
	 */
	public String apnType() {
		String apn = "";
		// apn stays empty unless stateName is exactly CONNECTED. Wi-Fi returns the type name as
		// stored, and mobile returns the label matched from extraInfo.
		String mType = networkTable.get("typeName");

		String stateName = networkTable.get("stateName");
		if ("CONNECTED".equals(stateName)) {
			if ("wifi".equalsIgnoreCase(mType))
				apn = mType;
			else if ("mobile".equalsIgnoreCase(mType)) {
				String apnType = networkTable.get("extraInfo");
				apnType = apnType.toLowerCase();
				apn = matchAPN(apnType);
			} else {
				// The BearException is created with getLogString's details but is not thrown here,
				// so execution continues to the return.
				new BearException("UNKNOW networkType:::"
						+ getLogString());
			}
		}

		return apn;
	}

	public String getLogString() {

		// A missing key appears as the text null, because StringBuffer.append writes a null String
		// that way.
		StringBuffer buf = new StringBuffer();

		buf.append("detailedName=");
		buf.append(networkTable.get("detailedName"));

		buf.append(" extraInfo=");
		buf.append(networkTable.get("extraInfo"));

		buf.append(" reason=");
		buf.append(networkTable.get("reason"));

		buf.append(" stateName=");
		buf.append(networkTable.get("stateName"));

		buf.append(" subtypeName=");
		buf.append(networkTable.get("subtypeName"));

		buf.append(" typeName=");
		buf.append(networkTable.get("typeName"));

		return buf.toString();

	}

	public String matchAPN(String currentName) {
		String apn = "";
		String matchName = "";

		// The empty-string test comes first, which is harmless for null because "".equals(null) is
		// false before the null check runs. Either case returns an empty string.
		if ("".equals(currentName) || currentName == null)
			return apn;
		else {
			matchName = currentName.toLowerCase();
		}

		// Prefixes are tested in order and the first match wins. For example, "CMNET-x" lowercases
		// to "cmnet-x", starts with cmnet and returns "cmnet". A name matching no prefix returns
		// an empty string.
		if (matchName.startsWith(CMNET))
			apn = CMNET;
		else if (matchName.startsWith(CMWAP))
			apn = CMWAP;

		else if (matchName.startsWith(GNET_3))
			apn = GNET_3;
		else if (matchName.startsWith(GWAP_3))
			apn = GWAP_3;

		else if (matchName.startsWith(UNINET))
			apn = UNINET;
		else if (matchName.startsWith(UNIWAP))
			apn = UNIWAP;
		else if (matchName.startsWith(CTWAP))
			apn = CTWAP;
		else if (matchName.startsWith(CTNET))
			apn = CTNET;
		else if (matchName.startsWith("default"))
			apn = "default";

		else
			apn = "";

		return apn;
	}
}
