/*
 * List adapter for downloaded videos. getView fills each HadDownload row with its thumbnail, name,
 * size in megabytes and duration. Tapping the thumbnail plays the local mp4 through an ACTION_VIEW
 * intent. The delete icon is shown only when viewType is 1, and confirming the delete removes the
 * database record and both files, resets the item's state through Iimage and broadcasts
 * action_download. The list held by this adapter is left as it is by the delete.
 */
package com.galbedex.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbedex.CocoaSystemService;
import com.galbedex.dao.base.impl.HadDownloadDao;
import com.galbedex.dao.entity.HadDownload;
import com.galbedex.kaka.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class VideoAdapterForHadD extends BaseAdapter {

	private Context context;
	private List<HadDownload> list;
	private LayoutInflater layoutInflater;
	private ViewHolder holder;
	private HadDownload had;
	private int viewType=0;//0为普通显示模式，1为编辑模式
	private ImageLoader imageLoader=new ImageLoader();
	private Bitmap bit=BitmapFactory.decodeResource(UILApplication.getApplication().getResources(), R.drawable.default_icon);


	public VideoAdapterForHadD(Context context, List<HadDownload> list,int viewType) {
		this.context = context;
		this.list = list;
		this.viewType=viewType;
		layoutInflater = LayoutInflater.from(context);
	}

	public List<HadDownload> getList() {
		return list;
	}

	public void setList(List<HadDownload> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.myvideolist_item,
					null);
			holder = new ViewHolder();
			// 视频缩略图
			holder.videoImage = (ImageView) convertView
					.findViewById(R.id.videoImage);
			// 视频名字
			holder.videoName = (TextView) convertView
					.findViewById(R.id.videoName);
			// 视频时长
			holder.videoTimeLong = (TextView) convertView
					.findViewById(R.id.videoTimeLong);
			// 视频大小
			holder.videoSize = (TextView) convertView
					.findViewById(R.id.videoSize);
			holder.deleteImage=(ImageView) convertView
					.findViewById(R.id.forDelete);
			// viewType is fixed at construction and applied only when a row is inflated, so
			// recycled rows keep the visibility they were created with.
			if(viewType==1){
				holder.deleteImage.setVisibility(View.VISIBLE);
			}else{
				holder.deleteImage.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list != null && list.size() != 0) {
			had = list.get(position);
			holder.videoImage.setTag(had.getImg_path());
			System.out.println(had.getImg_path());
			DisplayImageOptions options =  new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config. RGB_565 )
					.showImageOnFail(new BitmapDrawable(UILApplication.getApplication().getResources(), bit))
					.displayer(new RoundedBitmapDisplayer(10))
					.build();
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(had.getImg_path(), holder.videoImage, options);
			holder.videoName.setText(had.getMovie_name());
			// movie_size is a byte count turned into MB, for example 5242880 gives 5.0. parseLong
			// throws NumberFormatException for non-numeric text.
			float f=Long.parseLong(had.getMovie_size())/1024f/1024f;
			String sizeText=String.valueOf(f);
			// 保留两位小数，位数不足时取整个字符串
			String fileSize=sizeText.substring(0,Math.min(sizeText.length(),sizeText.indexOf(".")+3));
			holder.videoSize.setText("大小 : " + fileSize+"M");
			holder.videoTimeLong.setText("时长 : " + had.getPlay_time());
			// Fresh listeners are attached on every bind, so a recycled row acts on the item it
			// currently shows.
			holder.deleteImage.setOnClickListener(new ImgOnclickListener(had));
			holder.videoImage.setOnClickListener(new PlayOnClickListener(had));
		}
		return convertView;
	}

	static class ViewHolder {

		/** 视频缩略图 */
		ImageView videoImage;
		/** 视频名字 */
		TextView videoName;
		/** 视频时长 */
		TextView videoTimeLong;
		/** 视频大小 */
		TextView videoSize;
		/** 删除按钮 */
		ImageView deleteImage;
	}
	
	class PlayOnClickListener implements View.OnClickListener{
		HadDownload hadDownload=null;

		public PlayOnClickListener(HadDownload hadDownload) {
			this.hadDownload = hadDownload;
		}

		@Override
		public void onClick(View v) {
			Intent it=new Intent(android.content.Intent.ACTION_VIEW);
			Uri uri=Uri.parse("file://"+SDCardUtil.getInstance().getSDCardDir()+"/cocoa/"+hadDownload.getServer_id()+".mp4");
			it.setDataAndType(uri, "video/mp4");
			// Uses the clicked view's context; if no app handles video/mp4, startActivity throws
			// ActivityNotFoundException.
			v.getContext().startActivity(it);
		}
		
	}
	
	class ImgOnclickListener implements View.OnClickListener{
		HadDownload hadDownload=null;
		
		
		public ImgOnclickListener(HadDownload hadDownload) {
			this.hadDownload = hadDownload;
		}


		@Override
		public void onClick(View v) {
			AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(context);
			alertDialogBuilder.setTitle(R.string.deleteTitle);
			alertDialogBuilder.setMessage(R.string.deleteMsg);
			alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			alertDialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The steps run in order: database record, thumbnail file, movie file, cached
					// state reset to INIT, then the broadcast; an exception in one step skips the
					// ones after it.
					HadDownloadDao.getInstance(context).delete(hadDownload);
					SDCardUtil.getInstance().delFile(hadDownload.getImg_path());
					SDCardUtil.getInstance().delFile(hadDownload.getMovie_path());
					Iimage.setToDownloadListCash(hadDownload.getServer_id(), CocoaSystemService.INIT);
					Intent intent=new Intent();
					intent.setAction("action_download");
					// Sent through the application context, so it does not depend on the activity
					// that shows the row.
					UILApplication.getApplication().sendBroadcast(intent);
				}
			});
			alertDialogBuilder.show();
			
		}		
	}
}
