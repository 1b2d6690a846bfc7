/*
 * Encrypts UTF-8 text with AES in CBC mode with PKCS5 padding, and decrypts hex text back to
 * bytes. Both directions use the one key and IV held in the fields. bytesToHex turns encrypt's
 * bytes into the hex that decrypt reads, so a round trip is encrypt, then bytesToHex, then
 * decrypt.
 */
package com.evbelor.world.custom;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the API's requests and responses, which travel as hex text.
 */
public class ApiCrypter {

    private final SecretKeySpec keySpec = new SecretKeySpec("72pVgoT87k7ZZUAG".getBytes(StandardCharsets.UTF_8), "AES");
    private final IvParameterSpec ivSpec = new IvParameterSpec("Lxe2MKipu2JmKKdV".getBytes(StandardCharsets.UTF_8));

    public byte[] encrypt(String text) throws Exception {
        // A new Cipher is made on each call because a Cipher holds state from init to doFinal and
        // is not meant to be shared across threads.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    // Takes the hex text that bytesToHex makes.
    public byte[] decrypt(String hex) throws Exception {
        // Each byte takes two hex digits. An odd length drops the last digit: "0a1" gives one
        // byte, 0x0a. A non-hex pair throws NumberFormatException.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            // "ff" parses to 255, and the cast to byte wraps it to -1.
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        return cipher.doFinal(data);
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            // Formatter prints a negative byte as its unsigned value, so -1 gives "ff". The zero
            // pad makes 0x0a print as "0a".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
