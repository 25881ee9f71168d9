/*
 * Holds five integer counters that FileUtils writes out and reads back as one '#'-separated
 * record. In that record the fields run in the order free, pay, every, download, haveDown.
 */
package com.galbedex.sf;

public class Charge {
	private int freeNumber;
	private int payNumber;
	private int everyNumber;
	private int downloadCount;
	private int haveDownCount;
	public int getFreeNumber() {
		return freeNumber;
	}
	public void setFreeNumber(int freeNumber) {
		this.freeNumber = freeNumber;
	}
	public int getPayNumber() {
		return payNumber;
	}
	public void setPayNumber(int payNumber) {
		this.payNumber = payNumber;
	}
	public int getEveryNumber() {
		return everyNumber;
	}
	public void setEveryNumber(int everyNumber) {
		this.everyNumber = everyNumber;
	}
	public int getDownloadCount() {
		return downloadCount;
	}
	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}
	public int getHaveDownCount() {
		return haveDownCount;
	}
	public void setHaveDownCount(int haveDownCount) {
		this.haveDownCount = haveDownCount;
	}
	
}
