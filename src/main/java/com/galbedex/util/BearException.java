/*
 * Checked exception with a message and an optional int code; the code stays 0 when the
 * one-argument constructor is used.
 */
package com.galbedex.util;

/**
 * 业务异常，code 为出错类型（如 1：获取数据失败）
 */
public class BearException extends Exception {
	private int code;

	public BearException(String message) {
		super(message);
	}

	public BearException(String message, int code) {
		super(message);
		this.code = code;
	}
}
