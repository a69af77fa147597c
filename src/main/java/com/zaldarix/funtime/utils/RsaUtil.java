/*
 * RSA helpers using PKCS#1 v1.5 padding in ECB mode. Keys arrive as Base64 strings (X.509 for
 * public, PKCS#8 for private) and are rebuilt into key objects on every call. Encryption splits
 * the plaintext into chunks of the modulus size minus 11 bytes and joins the fixed-size cipher
 * blocks; decryption walks the ciphertext in modulus-sized blocks. The hex variants wrap both
 * directions in upper-case hex text. generateAndStoreKeys creates a fresh 1024-bit pair and keeps
 * both halves Base64-encoded in static fields that the getters return.
 */
package com.zaldarix.funtime.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {
    /**
     * Both stay null until generateAndStoreKeys succeeds; they are public, so they can also be
     * assigned directly.
     */
    public static String publicKey, privateKey;

    /**
     * byte数组转换为16进制的字符串
     * @param b byte数组
     * @return 转换后的
     */
    private static String bytesToHex(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF maps a negative byte into 0-255 first, e.g. -1 -> 255 -> "ff". A
            // single digit gets a leading zero, e.g. 10 -> "a" -> "0a", and the whole string is
            // upper-cased at the end.
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex;
        }
        return ret.toUpperCase();
    }

    // 解密
    public static byte[] decryptWithPrivateKey(byte[] cipherData, String privateKey)
            throws Exception {
        // 获取私钥
        PrivateKey pk = loadPrivateKey(privateKey);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pk);

        // 密文按密钥长度分段解密
        byte[] output;
        // Empty ciphertext skips the loop and returns an empty array without calling the cipher.
        int inputLen = cipherData.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;

        int i = 0;
        // One ciphertext block is the modulus length in bytes, e.g. 128 for a 1024-bit key (1024/8).
        int MAX_DECRYPT_BLOCK = (((RSAKey) pk).getModulus().bitLength() + 7) / 8;
        // 对数据分段解密
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                cache = cipher.doFinal(cipherData, offSet, MAX_DECRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(cipherData, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            // Offsets advance by whole blocks, e.g. 256 bytes under a 1024-bit key decrypt as
            // blocks at offsets 0 and 128.
            offSet = i * MAX_DECRYPT_BLOCK;
        }
        output = out.toByteArray();
        out.close();

        return output;
    }


    private static byte[] hexToBytes(String hex) {
        // Null input, or an odd number of characters, returns null instead of throwing.
        if(hex==null)return null;

        int len = hex.length();
        if (len%2==1)return null;
        int byteLen = len / 2; // 每两个字符描述一个字节
        byte[] ret = new byte[byteLen];
        for (int i = 0; i != byteLen; i++) {
            int start = i * 2;
            // Each pair of hex digits becomes one byte, and values above 7F wrap to negative, e.g.
            // "FF" -> 255 -> -1.
            ret[i] = (byte) Integer.parseInt(hex.substring(start, start + 2), 16);
        }
        return ret;
    }

    /**
     * 解密
     *
     * @param hex          加密后的16进制字符串
     * @param privateKey 私钥
     * @return 解密后的字符串
     */
    public static String decryptFromHex(String hex, String privateKey) throws Exception {
        // The hex text is turned back into bytes first, and the plaintext is read as UTF-8.
        byte[] b = decryptWithPrivateKey(hexToBytes(hex), privateKey);
        return new String(b, StandardCharsets.UTF_8);
    }
    // 加密
    public static byte[] encryptWithPublicKey(byte[] plainTextData, String publicKey)
            throws Exception {
        // 获取公钥
        PublicKey pk = loadPublicKey(publicKey);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pk);

        // 加密时超过117字节就报错。为此采用分段加密的办法来加密
        byte[] output;
        int inputLen = plainTextData.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;

        int i = 0;
        // Modulus length in bytes minus 11, since PKCS#1 v1.5 padding takes 11 bytes of each block.
        // E.g. with a 1024-bit key, 300 plaintext bytes -> 117 + 117 + 66 -> 384 ciphertext bytes.
        int MAX_ENCRYPT_BLOCK = (((RSAKey) pk).getModulus().bitLength() + 7) / 8 - 11;
        // 对数据分段加密
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(plainTextData, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(plainTextData, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        output = out.toByteArray();
        out.close();

        return output;
    }


    /**
     * 加密
     *
     * @param content 待加密的字符串
     * @param publicKey 公钥
     * @return 加密过的16进制字符串
     */
    public static String encryptToHex(String content, String publicKey) throws Exception {
        // The hex output has two characters per cipher byte, e.g. 300 plaintext bytes under a
        // 1024-bit key give 384 bytes and 768 hex characters.
        byte[] b = encryptWithPublicKey(content.getBytes(), publicKey);
        return bytesToHex(b);
    }

    /**
     * 生成公钥和私钥
     * @return KeyPair
     */
    public static KeyPair generateKeyPair() throws Exception {
        SecureRandom sr = new SecureRandom();
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        // The key size is fixed at 1024 bits, so each cipher block made from these keys is 128
        // bytes and each plaintext chunk is at most 117 bytes.
        kpg.initialize(1024, sr);
        return kpg.generateKeyPair();
    }

    /**
     * 加载私钥
     *
     * @param privateKey 私钥的Base64字符串
     * @return PrivateKey
     */
    private static PrivateKey loadPrivateKey(String privateKey)
            throws Exception {
        KeyFactory kf = KeyFactory.getInstance("RSA");
        // The Base64 text must hold a PKCS#8 encoding, which is what getEncoded returns for the
        // private key in generateAndStoreKeys.
        byte[] buffer = Base64Util.decode(privateKey);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
        return kf.generatePrivate(keySpec);
    }

    /**
     * 加载公钥
     *
     * @param publicKey 公钥的Base64字符串
     * @return PublicKey
     */
    private static PublicKey loadPublicKey(String publicKey)
            throws Exception {
        KeyFactory kf = KeyFactory.getInstance("RSA");
        // Expects the X.509 encoding that getEncoded returns for a public key.
        byte[] buffer = Base64Util.decode(publicKey);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
        return kf.generatePublic(keySpec);
    }

    public static String getPrivateKey(){
        return privateKey;
    }

    public static String getPublicKey(){
        return publicKey;
    }

    public static void generateAndStoreKeys(){
        try {
            KeyPair kp = RsaUtil.generateKeyPair();
            PrivateKey privateKe = kp.getPrivate();
            RsaUtil.privateKey = Base64Util.encode(privateKe.getEncoded());
            PublicKey publicKs = kp.getPublic();
            RsaUtil.publicKey = Base64Util.encode(publicKs.getEncoded());
        }catch (Exception e){
            // If key generation fails, the error is only printed and both fields keep their
            // previous values.
            e.printStackTrace();
        }


    }
}
