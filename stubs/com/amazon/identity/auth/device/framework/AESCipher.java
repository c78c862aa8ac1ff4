// Stand-in for the identity library's AES helper (see README: identity stand-in): AES in CBC mode
// with PKCS#5 padding (javax.crypto). Each encryption draws a fresh random IV and puts it in front
// of the cipher text; decryption reads it back from there.
package com.amazon.identity.auth.device.framework;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int KEY_BITS = 256;
    private static final int IV_BYTES = 16;

    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();

    public AESCipher(byte[] key) {
        this.key = new SecretKeySpec(key, "AES");
    }

    /**
     * @return a new random AES key, Base64 encoded
     */
    public static String generateAesSecureStorageKey() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(KEY_BITS);
            return Base64.getEncoder().encodeToString(generator.generateKey().getEncoded());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the IV followed by the cipher text, or null when encryption fails
     */
    public byte[] encryptCBCMode(byte[] plainText) {
        try {
            byte[] iv = new byte[IV_BYTES];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] cipherText = cipher.doFinal(plainText);
            byte[] result = Arrays.copyOf(iv, IV_BYTES + cipherText.length);
            System.arraycopy(cipherText, 0, result, IV_BYTES, cipherText.length);
            return result;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /**
     * @return the plain text, or null when the bytes do not decrypt with this key
     */
    public byte[] decryptCBCMode(byte[] encrypted) {
        if (encrypted.length < IV_BYTES) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(encrypted, 0, IV_BYTES));
            return cipher.doFinal(encrypted, IV_BYTES, encrypted.length - IV_BYTES);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
