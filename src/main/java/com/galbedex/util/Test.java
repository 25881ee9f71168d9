/*
 * Checks a fixed path on disk and, if it is missing, creates the missing parent directories and
 * then an empty file. It then prints whether the path is a directory, a file or neither. Creation
 * errors only print a stack trace, so the check afterwards still runs.
 */
package com.galbedex.util;

import java.io.File;
import java.io.IOException;

public class Test {

	public static void main(String[] args) {
		//以下是判断文件是否存在，不存在则创建文件夹和文件
		File file=new File("d:/b/hh/t.txt");
		if(!file.exists()){ 
			String parentPath=file.getParent();
			File parentFile=new File(parentPath);
			if(!parentFile.exists()){
				parentFile.mkdirs();
			}
			try { 
				System.out.println("文件不存在!创建该文件ing...");
				file.createNewFile(); //此方法仍可新建一个文件但是无法建立承载该文件的文件夹，所以需要用咋上面的方法
				System.out.println("创建成功!");
			} catch (IOException e) {
				e.printStackTrace();
			}  
		}
		
		//以下操作是判断文件是文件还是目录
		if(file.isDirectory()) {	// 判断是否是目录
			System.out.println("f1是目录 目录名："+file.getName());
			System.out.println("路径名为:"+file.getAbsolutePath());
			
		}else if (file.isFile()) {	// 判断得到的f1再或不在的前提下是否是一个文件
			System.out.println("f1是文件 文件名："+file.getName());
			System.out.println("路径名为:"+file.getAbsolutePath());
			System.out.println("父路径为："+file.getParent());
			
		}else {
			// Reached when the path is neither a file nor a directory, for example because
			// creation failed above.
			System.out.println("抛出异常!");
		}
	
	}

}
