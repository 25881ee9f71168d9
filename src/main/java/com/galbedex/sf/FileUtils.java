/*
 * Saves a Charge as one '#'-delimited line in a file on external storage and reads it back.
 * WriteToFile checks that storage is mounted, serializes the Charge through Storage, creates the
 * parent directories and the file if needed, and overwrites the content. getContentFromFile keeps
 * only the last line of the file and parses fields 1 to 5 into a new Charge. It returns null when
 * the file cannot be read or is empty.
 */
package com.galbedex.sf;

import android.os.Environment;

import com.galbedex.util.BearException;
import com.galbedex.util.MD5;
import com.galbedex.util.SDCardUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class FileUtils {


	public Charge getContentFromFile() {
		// This must stay identical to the path in WriteToFile, or reads will miss the saved
		// record.
		String path = SDCardUtil.getInstance().getSDCardPath() + "/cocoa/downloadcocoa/"+MD5.getMD5("cocoastr.txt");
		File file = new File(path);
		BufferedReader reader = null;
		String string = null;
		String tempString = null;
		int line = 1;
		try {
			reader = new BufferedReader(new FileReader(file));
			// 只保留最后一行
			while ((tempString = reader.readLine()) != null) {
				string = tempString;
				line++;
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		Charge charge = null;
		if(string!=null){
			// Storage writes a leading '#', so strs[0] is empty and the values start at index 1;
			// for example "#3#0#5#10#2#" gives strs[1]="3" through strs[5]="2". A shorter record
			// throws ArrayIndexOutOfBoundsException and non-digits throw NumberFormatException;
			// neither is caught here.
			String []strs = string.split("#");
			charge = new Charge();
			charge.setFreeNumber(Integer.parseInt(strs[1]));
			charge.setPayNumber(Integer.parseInt(strs[2]));
			charge.setEveryNumber(Integer.parseInt(strs[3]));
			charge.setDownloadCount(Integer.parseInt(strs[4]));
			charge.setHaveDownCount(Integer.parseInt(strs[5]));
		}
		return charge;
	}

	/**
	 * 转换对象成需要存储的字符串
	 * 
	 * @param ch
	 * @return
	 */
	private String Storage(Charge ch) {
		StringBuffer sb = new StringBuffer();
		sb.append("#");
		// A null Charge is saved as just "#", and reading that record back fails at strs[1].
		if (ch != null) {
			sb.append(ch.getFreeNumber() + "#");
			sb.append(ch.getPayNumber() + "#");
			sb.append(ch.getEveryNumber() + "#");
			sb.append(ch.getDownloadCount() + "#");
			sb.append(ch.getHaveDownCount() + "#");
		}
		return sb.toString();
	}

	/**
	 * 保存到文本文件
	 * 
	 * @param ch
	 * @throws BearException
	 */
	public void WriteToFile(Charge ch) throws BearException {
		if (!selectCard()) {
			throw new BearException("no_sdk");
		}
		String content = Storage(ch);
		String path = SDCardUtil.getInstance().getSDCardPath() + "/cocoa/downloadcocoa/"+MD5.getMD5("cocoastr.txt");
		FileOutputStream outStream = null;
		try {
			File file = writeFileToSDCard(path);
			outStream = new FileOutputStream(file);
			// getBytes uses the platform default charset, which is enough here because the content
			// is only digits and '#'.
			outStream.write(content.getBytes());
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			// An I/O failure is turned into BearException("error_sdk"), while an unmounted card
			// gives "no_sdk".
			throw new BearException("error_sdk");
		}

	}

	/**
	 * An existing file is returned unchanged; otherwise the parent directories are made first,
	 * then an empty file is created.
	 */
	private File writeFileToSDCard(String fileName) throws IOException {
		File file = new File(fileName);
		File tempfile = null;
		if (!file.exists()) {
			tempfile = new File(file.getParent());
			if (!tempfile.exists()) {
				tempfile.mkdirs();
			}
			file = new File(fileName);
			file.createNewFile();
		}
		return file;
	}

	/**
	 * 判断SD卡状态
	 * 
	 * @return
	 */
	private static boolean selectCard() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}
}
