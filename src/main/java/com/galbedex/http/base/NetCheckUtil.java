/*
 * Reads the active Android network through ConnectivityManager to tell whether it is connected,
 * whether it is wifi or a mobile APN, and which carrier group the APN name belongs to.
 * isNetWorkAvailable records the state, type and extra info in networkTable. getLogString,
 * apnType, isWifiConn and isPushHttp read only that table, so they reflect the last
 * isNetWorkAvailable call on the same instance. getInstance builds a new object each time, so a
 * fresh instance starts with an empty table. getYunYS queries the system directly and maps the APN
 * through matchAPNs, while matchAPN returns the matching APN constant.
 */
package com.galbedex.http.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galbedex.util.BearException;

import java.util.Hashtable;

/**
 * 连接管理者，用于检查连接。
 * 
 */
public class NetCheckUtil {

	private final String LOG_TAG = "NetConnectManager";
	
	// 电信
	public static final String CTWAP = "ctwap";
	/**
	 * These APN names are matched as prefixes of the lower-cased extra info in matchAPN and
	 * matchAPNs.
	 */
	public static final String CTNET = "ctnet";
	// 移动
	public String CMWAP = "cmwap";
	public String CMNET = "cmnet";
	// 联通3G
	public String GWAP_3 = "3gwap";
	public String GNET_3 = "3gnet";
	// U wap && U net
	public String UNIWAP = "uniwap";
	public String UNINET = "uninet";

	/**
	 * Holds the last snapshot under the keys detailedName, extraInfo, reason, stateName, subType,
	 * subtypeName and typeName. Hashtable rejects null values, so each null field is replaced by
	 * an empty string before put.
	 */
	private Hashtable<String, String> networkTable = new Hashtable<String, String>();

	public NetCheckUtil() {}
	
	public static NetCheckUtil getInstance(){
		return new NetCheckUtil();
	}
	public void switchNetType(Context context, String from, String to) {}

	/**
	 * Judge currentNetWork is available
	 */
	public boolean isNetWorkAvailable(Context context) {
		// Clearing first means an early false return leaves the table empty rather than holding an
		// older network's values.
		networkTable.clear();
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			return false;
		}
		boolean flagAvailable = false;
		NetworkInfo.DetailedState detailedState = ni.getDetailedState();
		String detailedName = detailedState.name();
		if (detailedName == null) {
			detailedName = "";
		}
		networkTable.put("detailedName", detailedName);

		String extraInfo = ni.getExtraInfo();
		if (extraInfo == null) {
			extraInfo = "";
		}
		networkTable.put("extraInfo", extraInfo);
		String reason = ni.getReason();
		if (reason == null) {
			reason = "";
		}
		networkTable.put("reason", reason);

		NetworkInfo.State state = ni.getState();
		String stateName = "";
		if (state != null && state.name() != null) {
			stateName = state.name();
		}
		// Only a CONNECTED state, compared ignoring case, yields true. States such as CONNECTING
		// or DISCONNECTED return false but are still recorded.
		if (NetworkInfo.State.CONNECTED.name().equalsIgnoreCase(stateName)) {
			flagAvailable = true;// 已连接
		}
		networkTable.put("stateName", stateName);

		int subType = ni.getSubtype();
		networkTable.put("subType", subType + "");
		String subtypeName = ni.getSubtypeName();
		if (subtypeName == null) {
			subtypeName = "";
		}
		networkTable.put("subtypeName", subtypeName);

		String typeName = ni.getTypeName();
		if (typeName == null) {
			typeName = "";
		}
		networkTable.put("typeName", typeName);
		return flagAvailable;
	}
	/**
	 * Returns an empty string for a connected wifi network and a carrier label for a connected
	 * mobile network whose APN matchAPNs recognizes. Every other case returns null: no network,
	 * not connected, an unknown APN or another network type.
	 */
	public String getYunYS(Context context){
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null) {
				String extraInfo = ni.getExtraInfo();
				NetworkInfo.State state = ni.getState();
				String stateName = "";
				if (state != null && state.name() != null) {
					stateName = state.name();
				}
				String netType = ni.getTypeName();
				if (NetworkInfo.State.CONNECTED.name().equals(stateName)) {
					if ("wifi".equalsIgnoreCase(netType)) {
						return "";
					} else {
						if ("mobile".equalsIgnoreCase(netType)) {
							// For mobile networks the extra info holds the APN name, which is
							// lower-cased for prefix matching.
							netType = extraInfo == null ? "" : extraInfo.toLowerCase();
							String apn = matchAPNs(netType);
							if (apn != null && apn.length() > 0) {
								return apn;
							}else{
								return null;
							}
						} else {
							new BearException("UNKNOW networkType:" + getLogString());
						}
					}
				}
			}
		}
		return null;
	}
	/**
	 * Values come from the last isNetWorkAvailable call. Keys that were never set, as before any
	 * call or after an early return, print as null.
	 */
	public String getLogString() {
		String s = "detailedName=" + networkTable.get("detailedName");
		s += " extraInfo=" + networkTable.get("extraInfo");
		s += " reason=" + networkTable.get("reason");
		s += " stateName=" + networkTable.get("stateName");
		s += " subtypeName=" + networkTable.get("subtypeName");
		s += " typeName=" + networkTable.get("typeName");
		return s;
	}
	/**
	 * Returns the type name in its original case for wifi and the matched APN constant for mobile.
	 * It returns an empty string when the recorded state is not CONNECTED, including when the
	 * table is empty, or when the type is neither wifi nor mobile.
	 */
	public String apnType() {
		String netType = networkTable.get("typeName");
		String apn = "";
		if (NetworkInfo.State.CONNECTED.name().equals(networkTable.get("stateName"))) {
			if ("wifi".equalsIgnoreCase(netType)) {
				apn = netType;
			} else if ("mobile".equalsIgnoreCase(netType)) {
				netType = networkTable.get("extraInfo").toLowerCase();
				apn = matchAPN(netType);
			} else {
				new BearException("UNKNOW networkType:::" + getLogString());
			}
		}
		return apn;
	}
	/**
	 * Maps an APN name by prefix to a fixed carrier-group label, checking the cm, 3g, uni and ct
	 * names in that order; for example, 3gnet followed by anything matches GNET_3. Null, empty or
	 * unmatched names, including default, give an empty string.
	 */
	public String matchAPNs(String currentName){
		String apn="";
		if ("".equals(currentName) || null == currentName) {
			apn = "";
		} else {
			currentName = currentName.toLowerCase();
			if (currentName.startsWith(CMNET)) {
				apn = "移动";
			} else if (currentName.startsWith(CMWAP)) {
				apn = "移动";
			} else if (currentName.startsWith(GNET_3)) {
				apn =  "联通";
			} else if (currentName.startsWith(GWAP_3)) {
				apn =  "联通";
			} else if (currentName.startsWith(UNINET)) {
				apn =  "联通";
			} else if (currentName.startsWith(UNIWAP)) {
				apn =  "联通";
			} else if (currentName.startsWith(CTWAP)) {
				apn =  "电信";
			} else if (currentName.startsWith(CTNET)) {
				apn =  "电信";
			} else {
				apn =  "";
			}
		}
	
		return apn;
	}
	/**
	 * Uses the same prefix order as matchAPNs but returns the matched constant itself, plus
	 * default for names starting with default. For example, CMWAP is lower-cased and returns
	 * cmwap.
	 */
	public String matchAPN(String currentName) {
		String apn;
		if ("".equals(currentName) || null == currentName) {
			apn = "";
		} else {
			currentName = currentName.toLowerCase();
			if (currentName.startsWith(CMNET)) {
				apn = CMNET;
			} else if (currentName.startsWith(CMWAP)) {
				apn = CMWAP;
			} else if (currentName.startsWith(GNET_3)) {
				apn = GNET_3;
			} else if (currentName.startsWith(GWAP_3)) {
				apn = GWAP_3;
			} else if (currentName.startsWith(UNINET)) {
				apn = UNINET;
			} else if (currentName.startsWith(UNIWAP)) {
				apn = UNIWAP;
			} else if (currentName.startsWith(CTWAP)) {
				apn = CTWAP;
			} else if (currentName.startsWith(CTNET)) {
				apn = CTNET;
			} else if(currentName.startsWith("default")){
				apn="default";
			}else {
				apn = "";
			}
		}
		return apn;
	}
	
	/**
	 * 判断是否是wifi连接
	 * @return
	 */
	public boolean isWifiConn(){
		// Depends on apnType, so it is true only if the last recorded snapshot was a connected
		// wifi network.
		String typename = apnType();
		return typename!=null && "wifi".equalsIgnoreCase(typename);
	}
	
	/**
	 * 是否在http请求之前，把cmwap用http方式。
	 */
	public boolean isPushHttp(){
		String typename = apnType();
		// True only for the WAP APNs cmwap, uniwap and ctwap. 3gwap, the net APNs, wifi and an
		// empty result all give false.
		return typename==null || CMWAP.equals(typename) || UNIWAP.equals(typename) || CTWAP.equals(typename);
	}
}
