package com.galbedex.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbedex.CocoaSystemService;
import com.galbedex.dao.entity.ToDownload;
import com.galbedex.kaka.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoAdapter extends BaseAdapter {

	private Context context;
	private List<ToDownload> list;
	private LayoutInflater layoutInflater;
	private ViewHolder holder;
	private static ToDownload had ;
	private List hadDownImgList = new ArrayList(); // 已经下载的img
	private static ImageView imageView,imageView1;
	private static String loadVideo="loadVideo";
	private static String loadingVideo="loadingVideo";
	private Map needDoAgain = new HashMap();
	/**
	 * Fallback thumbnail decoded when the adapter is built, which needs UILApplication.onCreate to
	 * have run, since getApplication returns null before that.
	 */
	private Bitmap bit=BitmapFactory.decodeResource(UILApplication.getApplication().getResources(), R.drawable.default_icon);

	static AnimationDrawable animationDrawable=null;
	static 	Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				animationDrawable.stop();
				imageView1.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.already_download);
				break;
			default:
				break;
			}
			return false;
		}
	});
	ProgressDialog progressDialog;
	public VideoAdapter(Context context, List<ToDownload> list) {
		this.context = context;
		this.list = list;
		layoutInflater = LayoutInflater.from(context);
	}

	public List<ToDownload> getList() {
		return list;
	}

	public void setList(List<ToDownload> list) {
		this.list = list;
	}

	private void loadImage(ImageView view, String url,int position) {
		DisplayImageOptions options = DisplayImageOptions.createSimple();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view, options);
	}
	private static void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view requests none.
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
		// Row views are inflated once and then recycled; the holder kept as the view's tag saves
		// repeating the findViewById lookups.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.videolist_item, null);
			Log.v("VideoAdapter---", "create view and position is "+position);
			holder = new ViewHolder();
			// 视频缩略图
			holder.videoImage = (ImageView) convertView
					.findViewById(R.id.videoImage_1);
			// 视频名字
			holder.videoName = (TextView) convertView
					.findViewById(R.id.videoName_1);
			// 视频时长
			holder.videoTimeLong = (TextView) convertView
					.findViewById(R.id.videoTimeLong_1);
			// 视频大小
			holder.videoSize = (TextView) convertView
					.findViewById(R.id.videoSize_1);
			// 下载图片
			holder.downImage = (ImageView) convertView
					.findViewById(R.id.videostate_iv);
			convertView.setTag(holder);
		} else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		had = list.get(position);
		holder.videoImage.setTag(had.getImg_name());
		
		// Rows are numbered from 1, e.g. position 0 shows "1." followed by the movie name.
		holder.videoName.setText((position + 1) + "." + had.getMovie_name());
		holder.videoSize.setText("大小 : " + had.getMovie_size());
		holder.videoTimeLong.setText("时长 : " + had.getPlay_time());
		switch (had.getState()) {
		case CocoaSystemService.INIT:// 未下载
			holder.downImage
					.setImageResource(R.drawable.icon_download_selector);
			holder.downImage.setOnClickListener(new OnclickListener(had));
			break;
		case CocoaSystemService.DOWNLOADING:// 下载中
			 holder.downImage.setImageResource(R.drawable.a);
			 holder.downImage.setOnClickListener(null);
			break;
		case CocoaSystemService.PAUSE:// 暂停
			holder.downImage.setImageResource(R.drawable.pause);
			holder.downImage.setOnClickListener(new OnclickListener(had));
			break;
		case CocoaSystemService.FINISH:// 已下载
			holder.downImage.setImageResource(R.drawable.already_download);
			holder.downImage.setOnClickListener(null);
			break;
		}
		
		// Every row ends up with a click listener whatever its state, because this replaces the
		// one set in the switch; the dialog then reports finished or queued items instead of
		// downloading them.
		holder.downImage.setOnClickListener(new OnclickListener(had));
		
		// Per-video tag of loadVideo plus server id, e.g. server id 42 gives "loadVideo42", which
		// is the form tag lookups such as ViewUtil.getViewByTag search for.
		holder.downImage.setTag(loadVideo + had.getServer_id());
		// RGB_565 uses two bytes per pixel instead of four and drops alpha; a failed load shows
		// the default icon, and images are drawn with corners rounded at radius 10.
		DisplayImageOptions options =  new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config. RGB_565 )
		.showImageOnFail(new BitmapDrawable(UILApplication.getApplication().getResources(), bit))
		.displayer(new RoundedBitmapDisplayer(10))
		.build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(had.getImg_name(), holder.videoImage, options);
		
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
		/** 下载图片 */
		ImageView downImage;
	}

	
	/**
	 * Keeps the item captured when the row was bound, so a click acts on that item even after the
	 * shared had field has moved on.
	 */
	class OnclickListener implements View.OnClickListener {
		ToDownload toDownload = null;

		public OnclickListener() {
			super();
		}

		public OnclickListener(ToDownload toDownload) {
			super();
			this.toDownload = toDownload;
		}

		@Override
		public void onClick(View v) {

			/** 下载提示 */
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(context);
			aBuilder.setTitle(R.string.downloadDialogTitle);
			StringBuffer message = new StringBuffer();
			// The message starts with the name, ":::", the localized size label and the size, then
			// gets a state-specific ending.
			message.append(toDownload.getMovie_name()).append(":::")
					.append(context.getText(R.string.downloadSize))
					.append(toDownload.getMovie_size()).append(". ");
			
			switch (toDownload.getState()) {
			case CocoaSystemService.FINISH:
				message.append(" 该视频已下载！");
				break;
			case CocoaSystemService.DOWNLOADING:
				message.append(" 该视频已经在下载队列！");
				break;
			case CocoaSystemService.PAUSE:
				message.append(" 该视频已经在下载队列！");
				break;
			default:
				// A price above zero shows the charge text and the price with its unit; zero or
				// less counts as free.
				if (toDownload.getVideoPrice() > 0) {
					message.append(context.getText(R.string.downloadSf))
							.append(context.getText(R.string.downloadJg))
							.append(toDownload.getVideoPrice()).append(
									context.getText(R.string.downloadJgDw));
				} else
					message.append(context.getText(R.string.downloadMf));
				break;
			}

			aBuilder.setMessage(message.toString());
			aBuilder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			aBuilder.setPositiveButton(R.string.downloadYes,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// Reads the state again when the user confirms, so a change made while
							// the dialog was open is taken into account.
							switch (toDownload.getState()) {
							case CocoaSystemService.FINISH:
								Toast.makeText(context, " 该视频已下载！", Toast.LENGTH_SHORT)
										.show();
								break;
							case CocoaSystemService.DOWNLOADING:
								Toast.makeText(context, "该视频已经在下载队列！",
										Toast.LENGTH_SHORT).show();
								break;
							case CocoaSystemService.PAUSE:
								Toast.makeText(context, "该视频已经在下载队列！",
										Toast.LENGTH_SHORT).show();
								break;
							default:
								if (toDownload.getVideoPrice() > 0) {  //如果需要收费
									Toast.makeText(context, "收费去。。。收费接口", Toast.LENGTH_SHORT).show();
								} else {   //如果不需要收费
									// The download starts before the state is set to DOWNLOADING;
									// nothing here calls notifyDataSetChanged, so the row icon
									// changes only when getView runs for it again.
									DownloadUtil.startDownload(toDownload);
									toDownload.setState(CocoaSystemService.DOWNLOADING);
								}
								
								break;
							}
							dialog.dismiss();
						}
					});
			aBuilder.show();

		}
	}
	
}
