/*
 * Reads an app-private file, opened by name with Context.openFileInput, into one String decoded
 * with the platform default charset.
 */
package com.syvodor.push.tool;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 简单文件流读取(应用私有文件)
 */
public final class TextFileReader {
	
	private Context context;
	private String path;
	
	public TextFileReader(Context context, String path){
		this.context = context;
		this.path = path;
	}
	
	/**
	 * 读取全部内容, 文件不存在时为null
	 */
	public final String read(){
		StringBuilder data = new StringBuilder();
		try{
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(path)));
			try{
				char[] buffer = new char[1024];
				int count;
				// Appends only count chars on each pass, so a short final read adds nothing left
				// over in the buffer from the previous pass.
				while((count = reader.read(buffer)) != -1){
					data.append(buffer, 0, count);
				}
			}finally{
				reader.close();
			}
		}catch(FileNotFoundException fnfe){
			return null;
		}catch(IOException e){
			e.printStackTrace();
		}
		return data.toString();
	}
}
