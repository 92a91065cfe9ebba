/*
 * Holds one mutable static version number, 9 by default.
 */
package com.syvodor.push.tool;

/**
 * 默认数据,如果需要修改版本
 *
 */
public class Defaults {
	public static int version = 9;
}
