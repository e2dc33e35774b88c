/*
 * Deletes a file or a whole directory tree depth first; a null or missing path does nothing.
 */
package com.my.student_for_androidhd.content.util;

import java.io.File;

/**
 * 练功房章节的文件缓存。
 */
public class ConfigCacheUtil {

	/** 删除缓存：cacheDir 是文件时删掉它，是目录时删掉目录和里面的所有文件 */
	public static void clearCache(File cacheDir) {
		if (cacheDir == null || !cacheDir.exists()) {
			return;
		}
		if (cacheDir.isDirectory()) {
			File[] files = cacheDir.listFiles();
			if (files != null) {
				for (File f : files) {
					clearCache(f);
				}
			}
		}
		// Runs after the children are gone, since File.delete cannot remove a non-empty directory.
		cacheDir.delete();
	}
}
