/*
 * Encrypts a UTF-8 string with an RSA public key. getPublicKey turns Base64 X.509 key text into a
 * key object, and encrypt uses that key with PKCS#1 v1.5 padding in a single doFinal call.
 */
package com.jalrazo.daigou.util.rsa;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密：公钥为Base64编码的X.509格式，密文以Base64（不换行）返回
 */
public class RSAEncrypt {

    /**
     * 从Base64字符串读出公钥
     */
    public static RSAPublicKey getPublicKey(String publicKeyStr) throws Exception {
        byte[] keyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }

    /**
     * 用公钥加密明文（UTF-8），返回Base64密文
     */
    public static String encrypt(String plainText, RSAPublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // This is a single block, so with PKCS#1 padding the plaintext can be at most the key size
        // in bytes minus 11, e.g. 245 bytes for a 2048-bit key. Longer input makes doFinal throw.
        byte[] output = cipher.doFinal(plainText.getBytes("UTF-8"));
        return Base64.encodeToString(output, Base64.NO_WRAP);
    }
}
