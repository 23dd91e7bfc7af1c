/*
 * Encrypts and decrypts strings with AES in CBC mode under a Base64-encoded key and exchanges
 * results as Base64 text. encrypt puts the IV in front of the ciphertext, and decrypt takes the
 * first block back off as the IV, so decrypt expects that layout. Both return null on any failure.
 */
package com.fenbetec.elementsent.utils;

import android.util.Base64;

import java.security.AlgorithmParameters;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LSAESUtilities {

    private static final String TAG = LSAESUtilities.class.getSimpleName();

    public static String encrypt(String clear, String encryptionKey) {
        return encrypt(clear.getBytes(), encryptionKey);
    }

    private static String encrypt(byte[] raw, String encryptionKey) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            // The decoded key must be 16, 24 or 32 bytes long, or init throws and null is
            // returned.
            byte data[] = android.util.Base64.decode(encryptionKey, Base64.NO_WRAP);
            SecretKeySpec skeySpec = new SecretKeySpec(data, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            AlgorithmParameters params = cipher.getParameters();
            // No IV is passed to init, so the cipher generates a random one; it must be read here
            // because decrypt needs it.
            byte[] iv = params.getParameterSpec(IvParameterSpec.class).getIV();

            byte[] encrypted = cipher.doFinal(raw);
            // Output layout: IV followed by ciphertext
            byte[] result = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, result, 0, iv.length);
            System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);

            return android.util.Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.Rlog().e("Encrypt error", e);
            return null;
        }
    }

    public static String decrypt(String encrypted, String encryptionKey) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            byte data[] = android.util.Base64.decode(encryptionKey, Base64.NO_WRAP);
            SecretKeySpec skeySpec = new SecretKeySpec(data, "AES");

            byte[] clear = android.util.Base64.decode(encrypted, Base64.NO_WRAP);
            // The first block, 16 bytes for AES, is read back as the IV and the rest as
            // ciphertext.
            byte[] iv = Arrays.copyOfRange(clear, 0, cipher.getBlockSize());
            byte[] cipherbytes = Arrays.copyOfRange(clear, cipher.getBlockSize(), clear.length);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
            byte[] decrypted = cipher.doFinal(cipherbytes);

            // String.getBytes and new String both use the platform default charset, so both ends
            // must share it.
            return new String(decrypted);
        } catch (Exception e) {
            Logger.Rlog().e("Decrypt error", e);
            return null;
        }
    }

}
