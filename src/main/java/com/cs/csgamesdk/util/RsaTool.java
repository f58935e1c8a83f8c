/*
 * Parses the embedded Base64 X.509 public key on each call, encrypts the UTF-8 bytes chunk by
 * chunk, and returns the result as one Base64 string. Any failure is logged and returns "", which
 * is also the result for empty input, since then no chunk is encrypted.
 */
package com.cs.csgamesdk.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts request data with the platform's RSA public key (PKCS#1 padding), in blocks of at most
 * 245 bytes, and gives the joined blocks as Base64.
 */
public class RsaTool {

    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxwlTnDF0pOp9IVWRG/YOwYozUuONOlfzxi6crY6WXHsRNC4q+WvXLITFVoltW2h5l6Vv8tG+P55fCsabbRuCWKKLTjDLoWY0DZgf7BUWv5bB8DAVp1J1r1Z2f+t4cvKzBYOPqGAYe/MryhdMMLQWvfmIONDPNHayaUfUVWVV7T5NnB/myrdjgYs/SMsRi5NoCc50AxrarYYHWCBj4t3PhS7HgtbzWc1VkhoVrc/UHt4Els/3Y8l6eng0tneQ3lLMTTMlIRHB7bqf92Z3xKKW5p6Z4JwK/deKdsUl4vvRADcBLnqAu0v5G9a5jlSWW/QD3+KTn+6s6r/rAuOSemynPwIDAQAB";
    private static final int MAX_BLOCK = 245;

    public static String encrypt(String data) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
            // One cipher serves every chunk: each doFinal finishes one chunk and resets the cipher
            // for the next.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Chunk sizes count UTF-8 bytes, not characters; a Chinese character takes three
            // bytes.
            byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each chunk is encrypted on its own and the outputs are joined; e.g. 500 bytes go as
            // chunks of 245, 245 and 10, giving three cipher blocks.
            for (int offset = 0; offset < bytes.length; offset += MAX_BLOCK) {
                out.write(cipher.doFinal(bytes, offset, Math.min(MAX_BLOCK, bytes.length - offset)));
            }
            // NO_WRAP keeps the Base64 on one line with no newlines.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            L.e("4366:RsaTool", "encrypt failed: " + e);
            return "";
        }
    }
}
