/*
 * Encrypts and decrypts UTF-8 strings with DES in CBC mode, producing or reading single-line
 * Base64 text. Both directions get their cipher from the same private helper, so they stay
 * symmetric and decrypt(encrypt(s)) returns s.
 */
package com.my.student_for_androidhd.content.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 商城登录签名用的 DES 加解密：DES/CBC/PKCS5Padding，密钥同时作向量，结果 Base64(无换行)。
 * 商城服务器用同一个密钥解开 "userName=..&password=.." 得到登录信息。
 */
public class DES4J {

	/** 和商城服务器约定的 8 字节密钥 */
	private static final String KEY = "xuexi_hd";

	public static String encrypt(String data) throws Exception {
		Cipher cipher = cipher(Cipher.ENCRYPT_MODE);
		byte[] bytes = cipher.doFinal(data.getBytes("UTF-8"));
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static String decrypt(String data) throws Exception {
		Cipher cipher = cipher(Cipher.DECRYPT_MODE);
		byte[] bytes = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
		return new String(bytes, "UTF-8");
	}

	/**
	 * A fresh Cipher is built for each call, because a Cipher holds state between init and doFinal
	 * and cannot be shared.
	 */
	private static Cipher cipher(int mode) throws Exception {
		byte[] key = KEY.getBytes("UTF-8");
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, secretKey, new IvParameterSpec(key));
		return cipher;
	}
}
