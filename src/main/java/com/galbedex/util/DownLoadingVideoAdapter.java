package com.galbedex.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbedex.CocoaSystemService;
import com.galbedex.dao.entity.ToDownload;
import com.galbedex.kaka.R;

import java.util.List;

/**
 * 下载管理中正在下载的列表。各控件以“标签+服务器ID”为 tag，
 * DownLoadManagerFragment 按 tag 刷新进度。
 */
public class DownLoadingVideoAdapter extends BaseAdapter {
	private Context context;
	private List<ToDownload> list;
	private LayoutInflater layoutInflater;
	private int viewType = 0;// 0为普通显示模式

	public DownLoadingVideoAdapter(Context context, List<ToDownload> list, int viewType) {
		this.context = context;
		this.list = list;
		this.viewType = viewType;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the backing list without notifying the list view; call notifyDataSetChanged
	 * afterwards to redraw.
	 */
	public void setList(List<ToDownload> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView still need a list.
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
			// Rows are recycled, so every view below, tags included, is reset from the current
			// item each time; otherwise a reused row would keep another download's tag.
			convertView = layoutInflater.inflate(R.layout.downloading_item, null);
		}
		final ToDownload td = list.get(position);
		int id = td.getServer_id();
		((TextView) convertView.findViewById(R.id.downloading_name)).setText(td.getMovie_name());

		ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.downloading_progress);
		// The tag is the prefix plus the server id, for example progress42 for server id 42.
		progress.setTag("progress" + id);
		// end_pos serves as the total size and compelete_size as the bytes done.
		progress.setMax(td.getEnd_pos());
		progress.setProgress(td.getCompelete_size());

		// 与 DownLoadManagerFragment.reflushDownload 的显示相同
		double msize = td.getEnd_pos();
		double csize = td.getCompelete_size();
		// The percent is 0 while the total is still 0, which avoids dividing by zero. For example,
		// 5242880 of 10485760 bytes gives 50%, 5120 KB received and 5.0 MB left before formatting.
		setText(convertView, R.id.downloading_complete, "completeSize" + id,
				"完成 : " + (msize == 0 ? 0 : Formater.formatAsInt(100.0 * csize / msize)) + "%");
		setText(convertView, R.id.downloading_received, "receivedSize" + id,
				"已收到 : " + Formater.formatAsInt(csize / 1024) + "KB");
		setText(convertView, R.id.downloading_left, "leftSize" + id,
				"还剩 : " + Formater.formatAsKg((msize - csize) / 1024.0 / 1024) + "MB");
		TextView exceptionText = setText(convertView, R.id.downloading_exception, "exceptionText" + id, td.getDmsg());
		// A null or empty message hides the error line; setText has already set its text.
		boolean hasMsg = td.getDmsg() != null && !td.getDmsg().equals("");
		exceptionText.setVisibility(hasMsg ? View.VISIBLE : View.GONE);

		Button beginButton = (Button) convertView.findViewById(R.id.downloading_begin);
		beginButton.setTag("beginButton" + id);
		// Begin and pause never show together: only DOWNLOADING shows pause, and every other state
		// shows begin.
		beginButton.setVisibility(td.getState() == CocoaSystemService.DOWNLOADING ? View.GONE : View.VISIBLE);
		beginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// td is the item this row was bound to; each rebind sets a new listener, so a
				// recycled row acts on its current item.
				DownloadUtil.reStartDownload(td, context);
			}
		});
		Button pauseButton = (Button) convertView.findViewById(R.id.downloading_pause);
		pauseButton.setTag("pauseButton" + id);
		pauseButton.setVisibility(td.getState() == CocoaSystemService.DOWNLOADING ? View.VISIBLE : View.GONE);
		pauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownloadUtil.stopDownload(td, context);
			}
		});
		return convertView;
	}

	/**
	 * Finds the view in this row, tags it and sets its text, then returns it so the caller can
	 * change it further.
	 */
	private TextView setText(View row, int viewId, String tag, String text) {
		TextView textView = (TextView) row.findViewById(viewId);
		textView.setTag(tag);
		textView.setText(text);
		return textView;
	}
}
