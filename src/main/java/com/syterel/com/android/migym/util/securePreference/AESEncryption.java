/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, passing ciphertext around
 * as Base64 text. Both directions get their key from getSecretKey, which reads it from a private
 * SharedPreferences file or, when none is stored, generates a 128-bit key and saves it there, so
 * later calls reuse that key. Encryption and decryption use the same IV array, which decryption
 * needs to recover the first block. Input that is not valid Base64 comes back from decrypt
 * unchanged.
 */
package com.syterel.com.android.migym.util.securePreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEncryption {
    /**
     * Name of the preferences file that holds the key; PREF_ENCRYPTION is the entry inside that
     * file.
     */
    private static final String SHARED_PREF_KEY = "PREFERENCE_KEY";
    private static final String PREF_ENCRYPTION = "PREF_ENCRYPTION";

    private static final String KEY_GENERATOR_ALGORITHM_AES = "AES";
    private static final String CIPHER_ALGORITHM_AES_CBC_PKCS_5_PADDING = "AES/CBC/PKCS5PADDING";
    private static final int KEY_SIZE = 128;    // 128 bits, 192 bits, 256 bits

    //InitializationVector == if AES is set to CBC Mode then we need this IV to decrypt cipher text. (#cbc)
    public static final byte[] iv = new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 1, 2, 3, 4, 5, 6, 7, 8};

    public static String decrypt(Context context, final String input) throws NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
        return decryptUsingAesCbcPkcs5Padding(context, input);
    }

    public static String encrypt(Context context, final String input) throws NoSuchPaddingException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        return encryptUsingAesCbcPkcs5Padding(context, input);
    }

    //#cbc Cipher Block Chaining
    private static String decryptUsingAesCbcPkcs5Padding(Context context, final String input) throws NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
        byte[] decodeInput;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input; returning the
            // input as is lets text that was never encoded pass straight through.
            decodeInput = Base64.decode(input, Base64.DEFAULT);
        }
        catch(IllegalArgumentException e) {
            return input;
        }

        SecretKey secretKey = getSecretKey(context);
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_AES_CBC_PKCS_5_PADDING);
        // Must match the IV given to the cipher in encryptUsingAesCbcPkcs5Padding, or the first
        // decrypted block comes out wrong.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));

        // Input that decodes as Base64 but is not this key's ciphertext fails here; for example,
        // "abcd" decodes to 3 bytes, which is not a multiple of 16, so doFinal throws
        // IllegalBlockSizeException. new String uses the default charset, matching getBytes in
        // encrypt.
        return new String(cipher.doFinal(decodeInput));
    }

    //#cbc
    private static String encryptUsingAesCbcPkcs5Padding(Context context, final String input) throws NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
        SecretKey secretKey = getSecretKey(context);
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_AES_CBC_PKCS_5_PADDING);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));

        // A 5-byte input pads to one 16-byte block, which Base64 turns into 24 characters; DEFAULT
        // also adds a line break, which decode ignores.
        return Base64.encodeToString(cipher.doFinal(input.getBytes()), Base64.DEFAULT);
    }

    private static SecretKey getSecretKey(Context context) throws NoSuchAlgorithmException {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        // null means no key has been saved yet, which sends control to the generation branch.
        String encodedKey = pref.getString(PREF_ENCRYPTION, null);

        SecretKey secretKey;

        if (encodedKey != null) {
            byte[] keyBytes = Base64.decode(encodedKey, Base64.DEFAULT);
            // Rebuilds the key from the raw bytes stored by an earlier call.
            secretKey = new SecretKeySpec(keyBytes, KEY_GENERATOR_ALGORITHM_AES);
        }
        else {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KEY_GENERATOR_ALGORITHM_AES); // block size is 128bit
            keyGenerator.init(KEY_SIZE); // 128 bit key size
            secretKey = keyGenerator.generateKey();

            // commit writes synchronously, so the key is stored before anything is encrypted with
            // it; if this entry is lost, text encrypted earlier can no longer be decrypted.
            pref.edit().putString(PREF_ENCRYPTION, Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT)).commit();
        }

        return secretKey;
    }
}
