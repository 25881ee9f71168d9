/*
 * Fetches a configuration object from a fixed HTTP endpoint, adding the phone number, IP and
 * carrier as query parameters when present, and decodes the JSON reply into SfPzG. GetHostIp
 * supplies an ip value: the first non-loopback address found on the device's interfaces.
 */
package com.galbedex.sf;

import android.content.Context;

import com.galbedex.http.base.HttpClientUtil;
import com.galbedex.http.util.FromJsonUtil;
import com.galbedex.util.BearException;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;

public class SfPzManager {

	private String GET_Ff = "http://sfpz.example:8078/sf/and_clt_sfPz.html?doAction=getPz&sysCode=keke";

	/**
	 * 获取设置
	 * 
	 * @param context
	 * @param tel
	 * @param ip
	 * @param yys
	 * @return
	 * @throws BearException 
	 */
	public SfPzG getSfPzG(Context context, String tel, String ip, String yys) throws BearException {
		try {
			String url = GET_Ff;
			if (tel != null) {
				url += "&tel=" + tel;
			}
			if (ip != null) {
				url += "&ip=" + ip;
			}
			// Only yys is URL-encoded, since the carrier labels are non-ASCII text.
			if (yys != null && yys.length() > 0) {
				url += "&yys=" + URLEncoder.encode(yys, "UTF-8");
			}
			String js = HttpClientUtil.getInstance().getStringLight(url, context);
			// A reply of null, "0" or empty is treated as a failure.
			if (js == null || js.equals("0") || js.equals("")) {
				throw new BearException("获取数据失败！");
			}
			return (SfPzG) FromJsonUtil.getInstance().fromJsonIm(js, SfPzG.class);
		} catch (Exception e) {
			e.printStackTrace();
			throw new BearException("获取数据失败！", 1);
		}
	}

	/***
	 * 取手机IP
	 **/
	public String GetHostIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> ipAddr = intf.getInetAddresses(); ipAddr.hasMoreElements();) {
					InetAddress inetAddress = ipAddr.nextElement();
					// Returns the first non-loopback address in interface enumeration order, which
					// may be IPv4 or IPv6; null if none is found or on error.
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
