package com.galbedex.http;

import android.content.Context;
import android.util.Log;

import com.galbedex.CocoaSystemService;
import com.galbedex.dao.base.impl.HadDownloadDao;
import com.galbedex.dao.base.impl.MrVideoDao;
import com.galbedex.dao.base.impl.SyhcDaoImpl;
import com.galbedex.dao.base.impl.ToDownloadDao;
import com.galbedex.dao.entity.HadDownload;
import com.galbedex.dao.entity.MrVideo;
import com.galbedex.dao.entity.PushNotJosn;
import com.galbedex.dao.entity.SysUser;
import com.galbedex.dao.entity.ToDownload;
import com.galbedex.http.base.HttpClientUtil;
import com.galbedex.http.util.FromJsonUtil;
import com.galbedex.util.BearException;
import com.galbedex.util.Configuration;
import com.galbedex.util.Formater;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 从http获取资源（电影）。
 */
public class GetFromHttp {
	
	private static final GetFromHttp instance =  new GetFromHttp();
	
	/**
	 * Catalog cache shared by every caller. It is filled only while empty, so once it holds
	 * entries the list is never fetched again for the life of the class, though each page still
	 * reads the download records.
	 */
	private static final List<ToDownload> TODOWNLOADS = new ArrayList<ToDownload>();
	
	public static GetFromHttp getInstance(){
		return instance;
	}
	
	/**
	 * 获取待下载资源的列表。
	 * @param begin 开始位置
	 * @param size 每次获取的大小
	 * @return
	 * @throws BearException
	 */
	public List getToDownloads(int begin,int size,Context context) throws BearException{
		// An empty fetch result leaves the cache empty, so the next call tries the fetch again.
		if(TODOWNLOADS.size() == 0){
			TODOWNLOADS.addAll(getAllToDownloadsHttpJson(context));
		}
		List<ToDownload> rtList = new ArrayList<ToDownload>();
		// Clamps the page end to the cache size: with 25 cached entries, begin 20 and size 10 give
		// up = 25 and five items. A begin at or past the end returns an empty list.
		int up = begin+size;
		if(up>TODOWNLOADS.size()){
			up = TODOWNLOADS.size();
		}
		// Download records are read fresh for every page so the states reflect current progress.
		List hadList = HadDownloadDao.getInstance(context).selectAllNotDelete();
		List downloadingList = ToDownloadDao.getInstance(context)
		.selectGroupByServerId();
		for (int i = begin; i <up; i++) {
			ToDownload td = TODOWNLOADS.get(i);
			// The state is written onto the cached object itself, so every holder of that entry
			// sees the new value.
			td.setState(getState(hadList,downloadingList,td));
			rtList.add(td);
		}
		return rtList;
	}
	
	/**
	 * 获取全部的待下载资源文件。来自网络。json格式转换。
	 * @return
	 * @throws BearException
	 */
	public List getAllToDownloadsHttpJson(Context context) throws BearException{
		List rList = new ArrayList();
		
		//如果今天已经跟新过列表就不用去服务器获取列表了。
		if(SyhcDaoImpl.getInstance(context).isUpdateToday("MrVideo")){
			List vlist = MrVideoDao.getInstance(context).selectAll();
			initToDownload(vlist,rList);
		}else{
			String jsonString = null;
			try {
				HttpClientUtil http = HttpClientUtil.getInstance();
				jsonString = http.getHtml(Configuration.getServerURL(),context);
				Log.d(getClass().getSimpleName(), "return json: \n"+jsonString);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while getting the URL or the reply becomes a BearException with code
				// 1, after the stack trace is printed.
				throw new BearException("\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff01",1);
			}
			
			List vlist = FromJsonUtil.getInstance().fromJson(jsonString,"MrVideo");
			// The catalog is stored and the day marked as updated only when parsing yields
			// entries. A null or empty result stores nothing, returns an empty list and leaves the
			// next call to fetch again.
			if(vlist!=null && vlist.size()!=0){
				MrVideoDao.getInstance(context).insertObject(vlist);//把列表保存到数据库
				initToDownload(vlist,rList);
				SyhcDaoImpl.getInstance(context).hadUpdate("MrVideo");
			}
		}
		
		return rList;
	}
	
	/**
	 * 把值赋到ToDownloadList中。
	 * @param vlist
	 * @param rlist
	 */
	private void initToDownload(List vlist,List rlist){
		for (int i = 0; i < vlist.size(); i++) {
			MrVideo mr = (MrVideo)vlist.get(i);
			ToDownload td = new ToDownload();
			td.setCompelete_size(0);
			td.setImg_name(mr.getVideoImage());
			td.setMovie_name(mr.getVideoName());
			td.setMovie_size(mr.getVideoSize());
			td.setPlay_time(mr.getVideoDuration());
			td.setServer_id(mr.getMrVideoId());
			td.setUrl(mr.getVideoUrl());
			td.setVideoPrice(mr.getVideoPrice()==null?0.0F:mr.getVideoPrice().floatValue());
			td.setState(CocoaSystemService.INIT);// 等待下载
			rlist.add(td);
		}
	}
	
	/**
	 * 查看列表是否是在本地下载或下载过了。
	 * @param hadList
	 * @param downloadingList
	 * @param toDownload
	 * @return
	 */
	public int getState(List hadList ,List downloadingList,ToDownload toDownload){
		// Finished records take precedence: an entry found in both lists is reported FINISH even
		// if it also has a downloading row.
		if(hadList!=null && hadList.size()>0){
			for (int i = 0; i < hadList.size(); i++) {
				HadDownload hd = (HadDownload) hadList.get(i);
				if(hd.getServer_id()==toDownload.getServer_id()){
					return CocoaSystemService.FINISH;// 已下载完成
				}
			}
		}
		
		if(downloadingList!=null && downloadingList.size()>0){
			// For an entry still in the download table, its stored state is returned unchanged.
			for (int i = 0; i < downloadingList.size(); i++) {
				ToDownload td = (ToDownload) downloadingList.get(i);
				if(td.getServer_id()==toDownload.getServer_id()){
					return td.getState();
				}
			}
		}
		return CocoaSystemService.INIT;// 等待下载
	}
	
	/**
	 * 获取推送列表。
	 * @return
	 */
	public List<PushNotJosn> getPushNotJosn(Context context){
		String json;
		try {
			HttpClientUtil http = HttpClientUtil.getInstance();
			// Without a stored user id no request is made and null is returned.
			String uid = SyhcDaoImpl.getInstance(context).getUserId();
			if(uid!=null){
				json = http.getHtml("http://videoservice.example:8086/sv/and_clt_pnc.html?doAction=getmy&uid="+uid,context);
				// Replies of exactly 0 or 1 are treated as carrying no list. These, a null reply
				// and any exception all produce null.
				if(json!=null && !json.equals("0") && !json.equals("1")){
					return FromJsonUtil.getInstance().fromJson(json,"PushNotJosn");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 注册用户获取在服务器上的ID。
	 * @param context
	 */
	public void register_user(Context context){
		SyhcDaoImpl sdi = SyhcDaoImpl.getInstance(context);
		// Registration runs only while no sys_user_id entry exists, so calls after a successful
		// registration do nothing.
		if(!sdi.isExist("sys_user_id")){
			try {
				HttpClientUtil http = HttpClientUtil.getInstance();
				// The login name sent is the current time formatted by Formater.formatAsNumb.
				String json = http.getHtml("http://videoservice.example:8086/sv/and_clt_uac.html?doAction=register_user&loginname="+Formater.formatAsNumb(new Date())+"&syscode=keke",context);
				if(json!=null && !json.equals("0") && !json.equals("1")){
					// The reply must have the form id=loginName: 42=abc splits into two parts and
					// saves user id 42 with login abc. A reply with no '=' or with several saves
					// nothing, and exceptions are only printed.
					String[] rs = json.split("=");
					if(rs!=null && rs.length==2){
						SysUser sysuser = new SysUser();
						sysuser.setUserId(rs[0]);
						sysuser.setLoginName(rs[1]);
						sdi.saveSysUser(sysuser);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 生成推送的URL。
	 * @param context
	 * @param msgId  pushNotId
	 * @return
	 */
	public String getPushNotUrl(Context context,int msgId){
		String s = null;
		SyhcDaoImpl sdi = SyhcDaoImpl.getInstance(context);
		String ursi = sdi.getUserId();
		// With no user id the URL cannot be built, so registration is started and null is
		// returned. The caller gets a URL only on a later call, after the id has been saved.
		if(ursi!=null && !ursi.equals("")){
			s = "http://videoservice.example:8086/sv/and_clt_pnc.html?doAction=fhtml&pushNotId="+msgId+"&uid="+ursi;
		}else{
			register_user(context);
		}
		return s;
	}
	
	/**
	 * 生成视频格式的地址。
	 * @param context
	 * @param videoId 视频的ID。
	 * @return
	 */
	public String getVideoPlayUrl(Context context,int videoId){
		String s = null;
		SyhcDaoImpl sdi = SyhcDaoImpl.getInstance(context);
		String ursi = sdi.getUserId();
		// Same rule as getPushNotUrl: when no user id is stored, it returns null and starts
		// registration.
		if(ursi!=null && !ursi.equals("")){
			s = "http://videoservice.example:8086/sv/mrkj_videos.html?doAction=play&playId="+videoId+"&uid="+ursi;
		}else{
			register_user(context);
		}
		return s;
	}
	
}
