/*
 * Writes a whole string to an app-private file in one call, either truncating it or appending to
 * it. Each instance is single-use: write closes the stream, and if opening failed the writer stays
 * null and write does nothing.
 */
package com.syvodor.push.tool;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 简单文件流写入
 */

public final class TextFileWriter {
	
	private BufferedWriter writer;
	
	/**
	 * 构造
	 */
	public TextFileWriter(Context context, String path, boolean append){
		try{
				writer = new BufferedWriter(new OutputStreamWriter(context.openFileOutput(path, append ? Context.MODE_APPEND : Context.MODE_PRIVATE)));
		}catch(FileNotFoundException fnfe){
			fnfe.printStackTrace();
		}
	}
	
	/**
	 * 写入
	 */
	public final void write(String data){
		
		if(writer != null){
			try{
				writer.write(data);
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
