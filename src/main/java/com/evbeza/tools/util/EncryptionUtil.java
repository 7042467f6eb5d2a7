/*
 * Offers AES encryption with Base64 text output, MD5 hex digests, and gzip compression of strings.
 * aesEncrypt and aesDecrypt share generateKey, which uses the key string's bytes directly as the
 * AES key, and getAESKey builds such a key by appending a fixed suffix to a prefix. The gzip
 * helpers come in pairs: gzipEncode(byte[]) with gzipDecode(String) carry the compressed bytes
 * inside a String at one char per byte, while gzipEncode(String) with gzipDecode(byte[]) work on
 * raw bytes.
 */
package com.evbeza.tools.util;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtil {

    private static final String SALT = "PPP";
    private static final String AESTYPE = "AES/ECB/PKCS5Padding";

    /**
     * The key must be 16, 24 or 32 bytes long or init throws. The plain text is turned into bytes
     * with the platform default charset, and the result is Base64 without line breaks.
     */
    public static String aesEncrypt(String plainText,String key) throws Exception {
        Key secretKey = generateKey(key);
        Cipher cipher = Cipher.getInstance(AESTYPE);
        cipher.init(Cipher.ENCRYPT_MODE,secretKey);
        byte[] encryptedBytes = cipher.doFinal(plainText.getBytes());
        return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
    }

    /**
     * Reverses aesEncrypt: it Base64-decodes, decrypts and removes the padding, then trims the
     * text, so any leading or trailing whitespace in the original plain text is lost.
     */
    public static String aesDecrypt(String encryptedText, String key) throws Exception {
        Key clearKey = generateKey(key);
        Cipher cipher = Cipher.getInstance(AESTYPE);
        cipher.init(Cipher.DECRYPT_MODE, clearKey);
        byte[] encryptedBytes = Base64.decode(encryptedText, Base64.DEFAULT);
        byte[] result = cipher.doFinal(encryptedBytes);
        return new String(result).trim();
    }

    /**
     * Example: a 13-character ASCII prefix plus the 3-character suffix gives 16 bytes, which is an
     * AES-128 key.
     */
    public static String getAESKey(String prefix){
        return prefix+SALT;
    }

    private static Key generateKey(String key) throws Exception {
        return new SecretKeySpec(key.getBytes(), "AES");
    }


    /**
     * Returns null for null input. BigInteger drops leading zeros, so the hex string can come out
     * shorter than 32 digits; for example, a digest whose first byte is 0x0f gives 31 digits
     * before padding.
     */
    public static String md5Encode(String pwd) throws NoSuchAlgorithmException {
        MessageDigest md;
        String str = null;
        if (pwd != null){
            md = MessageDigest.getInstance("MD5");
            md.update(pwd.getBytes());
            str = new BigInteger(1, md.digest()).toString(16);
            // Pad with leading zeros to the full 32 hex digits
            while(str.length()<32){
                str = "0"+str;
            }
        }
        return str;
    }

    /**
     * Compresses the string's default-charset bytes. close() must run before toByteArray so that
     * the gzip trailer is written into the buffer.
     */
    public static byte[] gzipEncode(String  str) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream(str.length());
        GZIPOutputStream gzipOutputStream=new GZIPOutputStream(byteArrayOutputStream);
        gzipOutputStream.write(str.getBytes());
        gzipOutputStream.close();
        byte[] tem=byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return tem;
    }

    public static String gzipEncode(byte[] str) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(str.length);
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str);
        // Closing flushes the remaining compressed data and the trailer before the buffer is read.
        gzip.close();
        // ISO-8859-1 maps each byte to one char, so gzipDecode(String) gets the same bytes back.
        return out.toString("ISO-8859-1");
    }

    /**
     * Decodes the decompressed bytes as UTF-8 text.
     */
    public static String gzipDecode(byte[] str)throws IOException{
        ByteArrayInputStream byteArrayInputStream=new ByteArrayInputStream(str);
        GZIPInputStream gzipInputStream=new GZIPInputStream(byteArrayInputStream);
        BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(gzipInputStream,"UTF-8"));
        StringBuilder stringBuilder=new StringBuilder();
        char[] buffer=new char[1024];
        int length;

        // read keeps the line breaks, which readLine would drop
        while ((length=bufferedReader.read(buffer))!=-1){
            stringBuilder.append(buffer,0,length);
        }
        bufferedReader.close();
        gzipInputStream.close();
        byteArrayInputStream.close();
        return stringBuilder.toString();
    }
    public static String gzipDecode(String str)throws IOException{
        // the bytes that gzipEncode(byte[]) wrote one per char
        return gzipDecode(str.getBytes("ISO-8859-1"));
    }

}
