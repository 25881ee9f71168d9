/*
 * Compresses and decompresses GZIP data between input streams and in-memory byte buffers.
 */
package com.galbedex.http.base;

import com.galbedex.util.BearException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 用于GZIP 压缩，解压缩,主要操作流和字节数组
 */
public class GZIPUtil {

	/**
	 * Reads the stream in 1024-byte chunks into a GZIP compressor backed by a byte array. Any
	 * error is printed and not propagated.
	 */
	public static void gzip(InputStream inputStream) {
		GZIPOutputStream out;
		try {
			ByteArrayOutputStream arrayOutputStream=new ByteArrayOutputStream();
			out = new GZIPOutputStream(arrayOutputStream);
			byte[] buf = new byte[1024];
			int len;
			while ((len = inputStream.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			
			out.finish();// 完成GZIP压缩
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 解压缩方法
	 * 
	 * @param in
	 * @return
	 */
	public static byte[] unzip(InputStream in) throws BearException {
		// Inflates the whole stream into memory. Input that is not GZIP, or that fails mid-read,
		// ends as BearException unzip_error.
		GZIPInputStream zin = null;
		ByteArrayOutputStream out = null;
		try {
			zin = new GZIPInputStream(in);
			out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int offset;
			// Reading stops at the first read that returns 0 or less.
			while ((offset = zin.read(buffer)) > 0) {
				out.write(buffer, 0, offset);
			}
			zin.close();
			out.close();
			// ByteArrayOutputStream.close has no effect, so the bytes are still available after
			// close.
			return out.toByteArray();
		} catch (IOException e) {
			throw new BearException("unzip_error");
		}finally{
			try {
				if(zin!=null)
					zin.close();
				if(out!=null)
					out.close();
			} catch (Exception e2) {
				
			}
		}
	}

}
