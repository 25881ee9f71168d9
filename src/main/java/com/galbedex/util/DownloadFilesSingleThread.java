/*
 * Runs one resumable video download. doDownload merges any saved to_download row into the object,
 * marks it DOWNLOADING, saves it, and submits download to the shared download pool. download sends
 * an HTTP Range request from the completed byte count, writes each chunk at that offset, and
 * updates the row after each chunk. pause sets a flag that is checked under the same lock before
 * every write. On success the poster is fetched, a HadDownload is recorded and the to_download row
 * is deleted; on error the message is stored on the row.
 */
package com.galbedex.util;

import android.content.Context;
import android.content.Intent;

import com.galbedex.CocoaSystemService;
import com.galbedex.dao.base.impl.HadDownloadDao;
import com.galbedex.dao.base.impl.ToDownloadDao;
import com.galbedex.dao.entity.HadDownload;
import com.galbedex.dao.entity.ToDownload;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 单线程下载一个视频：从已完成的位置继续下载，进度记在 to_download 表中，
 * 完成后记入 had_download 表。
 */
public class DownloadFilesSingleThread {
	private ToDownload toDownload;
	private Context context;
	private boolean isPause = false;

	public DownloadFilesSingleThread(ToDownload toDownload, Context context) {
		this.toDownload = toDownload;
		this.context = context;
	}

	public ToDownload getToDownload() {
		return toDownload;
	}

	/**
	 * 记为下载中（沿用该视频已有的记录及其进度），再交给下载线程池
	 */
	public void doDownload() {
		ToDownloadDao tdd = ToDownloadDao.getInstance(context);
		List saved = tdd.selectByServerId(toDownload.getServer_id());
		if (saved.size() > 0) {
			// Keeps the saved row id, total and progress, so a restart resumes instead of starting
			// at byte 0; the other fields come from the caller's object.
			ToDownload row = (ToDownload) saved.get(0);
			toDownload.set_id(row.get_id());
			toDownload.setEnd_pos(row.getEnd_pos());
			toDownload.setCompelete_size(row.getCompelete_size());
		}
		toDownload.setState(CocoaSystemService.DOWNLOADING);
		// Saved before the task is submitted, so the row reads DOWNLOADING even while the task
		// waits in the pool.
		tdd.insertOrUpdate(toDownload);
		CocoaSystemService.ExecutorServiceDownloand.submit(new Runnable() {
			@Override
			public void run() {
				download();
			}
		});
	}

	/**
	 * 暂停：写完当前这一块后结束下载
	 */
	public synchronized void pause() {
		// Shares the lock with the write block in download, so once this returns, no further chunk
		// is written or recorded.
		isPause = true;
	}

	private void download() {
		ToDownloadDao tdd = ToDownloadDao.getInstance(context);
		String[] paths = DownloadUtil.getDownloadLocalPath(toDownload);
		RandomAccessFile raf = null;
		InputStream in = null;
		try {
			int compeleteSize = toDownload.getCompelete_size();
			HttpURLConnection conn = (HttpURLConnection) new URL(toDownload.getUrl()).openConnection();
			// Asks for the bytes from the completed count to the end; for example, with 1048576
			// already saved, the header is bytes=1048576-.
			conn.setRequestProperty("Range", "bytes=" + compeleteSize + "-");
			in = conn.getInputStream();
			// On a first run, the total is the bytes already saved plus the returned length, for
			// example 0 + 10485760.
			if (toDownload.getEnd_pos() == 0) {
				toDownload.setEnd_pos(compeleteSize + conn.getContentLength());
			}
			// "rwd" makes each write to the file's content reach the device synchronously.
			raf = new RandomAccessFile(SDCardUtil.getInstance().writeFileToSDCard(paths[0]), "rwd");
			// Writing resumes at the saved offset, so earlier bytes are kept.
			raf.seek(compeleteSize);
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				// 暂停后不再写文件和数据库，停在已记录的位置
				synchronized (this) {
					if (isPause) {
						// Returning here runs the finally block that closes the streams, but skips
						// the Downloads removal and the broadcast at the end of the method.
						return;
					}
					raf.write(buffer, 0, length);
					compeleteSize += length;
					toDownload.setCompelete_size(compeleteSize);
					// The row is updated only after its chunk is written, so the saved size never
					// runs ahead of the file.
					tdd.update(toDownload);
				}
			}
			// The poster URL comes from getImg_name; DownloadUtil's paths put the poster at
			// paths[1] and the video at paths[0].
			SDCardUtil.getInstance().writeToFile(new URL(toDownload.getImg_name()).openStream(), paths[1]);

			HadDownload had = new HadDownload();
			had.setServer_id(toDownload.getServer_id());
			had.setMovie_name(toDownload.getMovie_name());
			had.setMovie_size(toDownload.getMovie_size());
			had.setPlay_time(toDownload.getPlay_time());
			had.setImg_path(paths[1]);
			had.setMovie_path(paths[0]);
			HadDownloadDao.getInstance(context).insertInto(had);
			// The to_download row is removed only after the had_download insert succeeds.
			tdd.deleteByServerIdCd(toDownload.getServer_id());
			toDownload.setState(CocoaSystemService.FINISH);
			Iimage.setToDownloadState(toDownload.getServer_id(), CocoaSystemService.FINISH);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including one from the poster or database steps, stores its message
			// on the row through setError.
			tdd.setError(toDownload, "下载出错！" + e.getMessage());
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (raf != null) {
					raf.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached after success or error, but not after a pause. Integer.valueOf passes an object,
		// so on a List this removes by value, not by index.
		CocoaSystemService.Downloads.remove(Integer.valueOf(toDownload.getServer_id()));
		// 刷新下载ui
		Intent intent = new Intent();
		intent.setAction("action_download");
		context.sendBroadcast(intent);
	}
}
