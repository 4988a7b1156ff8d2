package key_Ads;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the ad-config server's payload: Base64 of salt (16 bytes), nonce (12 bytes), then the
 * AES-128-GCM ciphertext with its 128-bit tag. The AES key is derived from the shared password
 * and the salt with PBKDF2-HMAC-SHA256, 32767 iterations. The server encrypts the same way.
 */
public class SecureCompatibleEncryptionExamples {
    public static final String ALGORITHM = "AES/GCM/NoPadding";
    public static final String PBKDF2_NAME = "PBKDF2WithHmacSHA256";
    public static final int SALT_SIZE = 16;
    public static final int NONCE_SIZE = 12;
    public static final int TAG_SIZE = 128;
    public static final int KEY_SIZE = 128;
    public static final int PBKDF2_ITERATIONS = 32767;

    /** A payload that is not Base64, too short, or fails the tag check throws BadPaddingException or IllegalBlockSizeException. */
    public static String decryptString(String base64CiphertextAndNonceAndSalt, String password)
            throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        byte[] payload;
        try {
            // android.util.Base64 throws IllegalArgumentException on bad input; it is rethrown as
            // the checked type the callers already handle.
            payload = Base64.decode(base64CiphertextAndNonceAndSalt, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new BadPaddingException("payload is not Base64");
        }
        // The smallest payload is 16 + 12 + 16 = 44 bytes: salt, nonce and a tag with an empty
        // ciphertext.
        if (payload.length < SALT_SIZE + NONCE_SIZE + TAG_SIZE / 8) {
            throw new IllegalBlockSizeException("payload too short");
        }
        // Bytes 0 to 15 are the salt; the key depends on it, so each payload needs its own
        // derivation.
        byte[] salt = Arrays.copyOfRange(payload, 0, SALT_SIZE);

        // KEY_SIZE is in bits, so this yields a 16-byte AES-128 key. A null password throws here.
        PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, PBKDF2_ITERATIONS, KEY_SIZE);
        byte[] key = SecretKeyFactory.getInstance(PBKDF2_NAME).generateSecret(keySpec).getEncoded();

        Cipher cipher = Cipher.getInstance(ALGORITHM);
        // The nonce is read in place at bytes 16 to 27 of the payload.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new GCMParameterSpec(TAG_SIZE, payload, SALT_SIZE, NONCE_SIZE));
        // Everything from byte 28 on is ciphertext plus tag. A wrong password or an altered
        // payload fails the tag check here with AEADBadTagException, a BadPaddingException.
        byte[] plain = cipher.doFinal(payload, SALT_SIZE + NONCE_SIZE, payload.length - SALT_SIZE - NONCE_SIZE);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
