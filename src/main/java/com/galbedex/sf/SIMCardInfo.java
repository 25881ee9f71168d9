/*
 * Wraps TelephonyManager to read the line number and work out a carrier label. getYYS tries three
 * sources in order: the IMSI prefix, the SIM operator code, then a network lookup through
 * NetCheckUtil when a connection is available. It returns the first non-empty result, or null.
 * Both local lookups map the same fixed codes to the same labels, and an unrecognized code yields
 * null so that the next source is tried.
 */
package com.galbedex.sf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.galbedex.http.base.NetCheckUtil;

public class SIMCardInfo {

    /**
     * Set as a side effect of getProvidersName and overwritten on each call.
     */
    private String IMSI;
    private TelephonyManager telephonyManager;

    public SIMCardInfo(Context context) {
        telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
    }

    /**
     * TelephonyManager may return null or an empty string here, depending on the SIM.
     */
    public String getNativePhoneNumber() {
        // 获取本机号码
        return telephonyManager.getLine1Number();
    }

    /***
     * 获取运营商
     *
     * @return
     */
    public String getProvidersName() {
        String ProvidersName = null;

        IMSI = telephonyManager.getSubscriberId();
        if (IMSI != null) {
            // startsWith is used because the subscriber id continues past the operator code;
            // getSimoperator uses equals because getSimOperator returns only the code.
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                ProvidersName = "移动";
            } else if (IMSI.startsWith("46001")) {
                ProvidersName = "联通";
            } else if (IMSI.startsWith("46003")) {
                ProvidersName = "电信";
            }
        }

        return ProvidersName;
    }

    /**
     * SIM卡所属运营商。
     *
     * @return
     */
    public String getSimoperator() {
        String ProvidersName = null;
        String simSerial = telephonyManager.getSimOperator();
        if (simSerial != null) {
            if (simSerial.equals("46000") || simSerial.equals("46002")) {
                ProvidersName = "移动";
            } else if (simSerial.equals("46001")) {
                ProvidersName = "联通";
            } else if (simSerial.equals("46003")) {
                ProvidersName = "电信";
            }
        }

        return ProvidersName;
    }

    /***
     * 获取移动运营商；IMSI可以为空，先获取IMSI,如果IMSI为空取SIM卡。最后通过网络获取。
     *
     * @return
     */
    public String getYYS(Context context) {
        // Any exception, such as a SecurityException when phone-state permission is missing, is
        // caught and ends in null.
        try {
            String yys = getProvidersName();
            if (yys != null && yys.length() > 0) {
                return yys;
            }
            yys = getSimoperator();
            if (yys != null && yys.length() > 0) {
                return yys;
            }
            if (NetCheckUtil.getInstance().isNetWorkAvailable(context)) {
                yys = NetCheckUtil.getInstance().getYunYS(context);
                if (yys != null && yys.length() > 0) {
                    return yys;
                }
            }

        } catch (Exception e) {e.printStackTrace();
        }
        return null;
    }

}
