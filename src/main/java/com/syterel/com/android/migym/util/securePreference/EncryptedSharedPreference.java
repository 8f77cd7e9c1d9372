/*
 * Wraps the app's default SharedPreferences so string values are stored encrypted by AESEncryption
 * and decrypted on read. putString encrypts and then writes with apply; getString reads the raw
 * entry and decrypts it, using the default only when the key is absent. The Context is held
 * weakly, so each call relies on it still being reachable. A stored value that fails decryption
 * with a block size or padding error is written back encrypted, and the raw value is returned.
 */
package com.syterel.com.android.migym.util.securePreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.syterel.com.android.migym.util.firebase.FirebaseController;

import java.lang.ref.WeakReference;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import androidx.preference.PreferenceManager;

public class EncryptedSharedPreference {
    private final WeakReference<Context> context;

    public EncryptedSharedPreference(Context context) {
        this.context = new WeakReference<>(context);
    }

    /**
     * Returns the decrypted text, or defValue when nothing is stored; when decryption throws, the
     * raw stored value is returned instead.
     */
    private String getDecryptedString(Context context, String key, String value, String defValue) {
        if(value != null) {
            try {
                value = AESEncryption.decrypt(context, value);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException
                    | BadPaddingException | InvalidKeyException | InvalidAlgorithmParameterException e) {
                // These two errors mean the stored text is not this key's ciphertext, for example
                // plaintext that happens to be valid Base64; any other error is reported, and the
                // value is not rewritten.
                if(e instanceof IllegalBlockSizeException || e instanceof BadPaddingException) {
                    // The stored value could not be decrypted: store it again in encrypted form
                    migrateOldDataToVersion110_5_11(key, value);
                } else {
                    FirebaseController.recordException(e);
                }
            }
        } else {
            value = defValue;
        }

        return value;
    }

    private String getEncryptedString(Context context, String value) {
        try {
            value = AESEncryption.encrypt(context, value);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException e) {
            // When encryption throws, the unencrypted value is returned to the caller.
            FirebaseController.recordException(e);
        }

        return value;
    }

    public String getString(String key, String defValue) {
        String value = PreferenceManager.getDefaultSharedPreferences(context.get()).getString(key, null);
        // The store is read with a null default so that a missing key can be told apart from a
        // stored value, and defValue is never passed through decryption.
        return getDecryptedString(context.get(), key, value, defValue);
    }

    public void putString(String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.get());
        value = getEncryptedString(context.get(), value);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        sharedPreferences.edit().putString(key, value).apply();
    }

    private void migrateOldDataToVersion110_5_11(String key, String value) {
        // Going through putString encrypts the value, so the next read of this key decrypts
        // normally.
        putString(key, value);
    }
}
