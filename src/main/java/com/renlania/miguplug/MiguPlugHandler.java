package com.renlania.miguplug;

import android.os.Handler;

import com.renlania.miguplug.a.a;
import com.renlania.miguplug.b.b;
import com.renlania.miguplug.b.c;

public class MiguPlugHandler {
	private static final String	TAG	= "LeDouSimPayHandler";
	Handler						mReqHandler;
	Handler						mRespHandler;

	public static void main(String[] args) {
		MiguPlugHandler purchase = new MiguPlugHandler();
		String orderid = purchase.getOrderId("300002804001", "300000002804", "40292000");
		System.out.println(orderid);
	}

	// singleton
	private static MiguPlugHandler	mPurchase;

	/**
	 * Created on first call; later calls return the same instance.
	 */
	public static MiguPlugHandler getInstance() {
		if (mPurchase == null) {
			mPurchase = new MiguPlugHandler();
		}
		return mPurchase;
	}

	
	
	/**
	 * 
	* @param appKey    总代码
	* @param mAppId    应用id
	* @param mTypeId   计费点 
	* @return          订单号,失败时为null
	 */
	public String getOrderId(String appKey, String mAppId, String mTypeId) {
		// Returns the order id, or null when the request yields null or AuthException is thrown;
		// the exception is only printed.
		a.a(TAG, "enter getchargeinfo...");
		a.a(TAG, "appId = " + mAppId);			
		com.renlania.miguplug.b.a authInf = null;
		String retStr = null;
		authInf = new com.renlania.miguplug.b.a();
		b ret = new b();
		try {
			String respStr = null;
			// The three values are set and AuthManager.a() runs before the request is sent.
			AuthManager.a(mAppId);
			AuthManager.b(appKey);
			AuthManager.c(mTypeId);
			AuthManager.a();
			if((respStr=c.a(authInf,AuthManager.f(),ret))!=null){
				a.a(TAG, "respStr is not null respStr...");
				// The order id comes from AuthManager, not from respStr.
				retStr=AuthManager.e(); 
			}else{
				a.b(TAG, "AuthManager dorequest ret = null.code="+AuthError.a());
			}				
		} catch (AuthException e) {
			e.printStackTrace();
		}
		return retStr;
	}

	public void setResponseHandler(Handler handler) {
		mRespHandler = handler;
	}
}
