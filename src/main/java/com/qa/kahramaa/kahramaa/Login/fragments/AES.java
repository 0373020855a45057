/*
 * Builds an encrypted request payload from string key/value pairs. The pairs are trimmed into a
 * JSON object and serialized. The text is encrypted with AES in CBC mode with PKCS7 padding, using
 * a key and IV that are read Base64-encoded from the activity's preferences. The result comes back
 * as unwrapped Base64. getPayloadString wraps encrypt and returns an empty string on any failure.
 */
package com.qa.kahramaa.kahramaa.Login.fragments;

import android.util.Base64;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;

import java.security.GeneralSecurityException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class AES {
    private static final String TAG = "AESCrypt";
    private static final String AES_ALGO = "AES/CBC/PKCS7Padding";


    /**
     * A fresh Cipher is created on each call, so calls share no state. The output is the message
     * padded up to the next 16-byte block. A 20-byte message gives 32 bytes, and a 32-byte message
     * gives 48.
     */
    public static byte[] encrypt(SecretKeySpec key, byte[] iv, byte[] message)
            throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(AES_ALGO);
        IvParameterSpec params = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, key, params);
        byte[] cipherText = cipher.doFinal(message);
        return cipherText;
    }


    public static String getPayloadString(ArrayList<String> keys, ArrayList<String> values, DockActivity dockActivity) {
        try {
            JSONObject plainTextJSON = new JSONObject();
            // Keys and values are paired by index. A values list shorter than keys throws, and the
            // catch turns that into an empty result. A repeated key keeps its last value.
            for (int i = 0; i < keys.size(); i++) {
                plainTextJSON.put(keys.get(i).trim(), values.get(i).trim());

            }
            String plainTextString = plainTextJSON.toString();
            byte[] clean = plainTextString.getBytes();

            byte[] iv = Base64.decode(dockActivity.prefHelper.getIvKey(), Base64.NO_WRAP);
            byte[] encryptionBytes = null;
            byte[] secretKey = Base64.decode(dockActivity.prefHelper.getSecretKey(), Base64.NO_WRAP);
            SecretKeySpec skeySpec = new SecretKeySpec(secretKey, "AES");
            encryptionBytes = encrypt(skeySpec, iv, clean);
            return Base64.encodeToString(encryptionBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure ends here, including a malformed stored key or IV.
        return "";
    }
}
