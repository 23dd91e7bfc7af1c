/*
 * Decrypts base64 ciphertext with an RSA private key embedded in the class, using OAEP padding
 * with SHA-256. decryptPublicKey decodes the input, has getPrivateKey build the key from the
 * embedded base64 PKCS#8 string, and runs the cipher; any failure along the way yields null. Both
 * methods use java.util.Base64 on API 26 and above and android.util.Base64 below, since the former
 * exists only from API 26.
 */
package com.fenbetec.elementsent.utils;

import android.os.Build;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public class RSAEncryptionUtil {
    private final static String privateKeyBase64 = "YOUR_PRIVATE_KEY_BASE64";

    public static String decryptPublicKey(String encryptedData) {
        String decryptedData;
        try {
            PrivateKey privateKey = getPrivateKey(privateKeyBase64);
            byte[] encryptedBytes;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                encryptedBytes = Base64.getDecoder().decode(encryptedData);
            } else {
                encryptedBytes = android.util.Base64.decode(encryptedData,
                        android.util.Base64.DEFAULT);
            }

            // Passing this spec fixes the MGF1 digest to SHA-256 as well, rather than leaving it
            // to the provider's default for this transformation.
            OAEPParameterSpec oaepSpec = new OAEPParameterSpec("SHA-256",
                    "MGF1", MGF1ParameterSpec.SHA256,
                    PSource.PSpecified.DEFAULT);

            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");

            cipher.init(Cipher.DECRYPT_MODE, privateKey, oaepSpec);
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

            // Bytes become text in the platform default charset, which is UTF-8 on Android.
            decryptedData = new String(decryptedBytes);

            return decryptedData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Expects the DER bytes of a PKCS#8 key; other encodings make generatePrivate throw
     * InvalidKeySpecException.
     */
    private static PrivateKey getPrivateKey(String privateKeyBase64) throws Exception {
        byte[] keyBytes;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            keyBytes = Base64.getDecoder().decode(privateKeyBase64);
        } else {
            keyBytes = android.util.Base64.decode(privateKeyBase64,
                    android.util.Base64.DEFAULT);
        }
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(keySpec);
    }

}
