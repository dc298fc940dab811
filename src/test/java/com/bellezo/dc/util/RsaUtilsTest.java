/*
 * Builds test data in the layout a C# RSA program would produce, a private key as RSAKeyValue XML
 * and ciphertext as decimal bytes, and checks that RsaUtils decrypts it. The static helpers also
 * seed CONN_INFO in the database tests. Blank input must give null, and a key from another pair
 * must fail.
 */
package com.bellezo.dc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.Test;

public class RsaUtilsTest {

    public static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 1024-bit keys give 128-byte ciphertexts, so each encrypted password becomes 128 numbers.
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    /** The private key as a C# program writes it: an RSAKeyValue element of unsigned big-endian Base64 values. */
    public static String toXml(KeyPair pair) {
        RSAPrivateCrtKey k = (RSAPrivateCrtKey) pair.getPrivate();
        return "<RSAKeyValue>" + tag("Modulus", k.getModulus()) + tag("Exponent", k.getPublicExponent())
                + tag("P", k.getPrimeP()) + tag("Q", k.getPrimeQ()) + tag("DP", k.getPrimeExponentP())
                + tag("DQ", k.getPrimeExponentQ()) + tag("InverseQ", k.getCrtCoefficient())
                + tag("D", k.getPrivateExponent()) + "</RSAKeyValue>";
    }

    private static String tag(String name, BigInteger value) {
        // toByteArray is two's complement and adds a leading zero byte when the top bit is set,
        // e.g. 129 bytes for a 1024-bit modulus; dropping it leaves the 128 unsigned bytes, while
        // 65537 (01 00 01) is kept as is.
        byte[] bytes = value.toByteArray();
        if (bytes[0] == 0) {
            bytes = Arrays.copyOfRange(bytes, 1, bytes.length);
        }
        return "<" + name + ">" + Base64.getEncoder().encodeToString(bytes) + "</" + name + ">";
    }

    /** Encrypts the password's UTF-16LE bytes, as Encoding.Unicode gives them, and writes unsigned decimal bytes. */
    public static String encrypt(KeyPair pair, String password) throws Exception {
        // PKCS#1 padding is random, so the same password encrypts differently on each call and the
        // tests compare by decrypting.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPublic());
        StringBuilder text = new StringBuilder();
        for (byte b : cipher.doFinal(password.getBytes(StandardCharsets.UTF_16LE))) {
            // Masking turns a signed byte into 0..255, e.g. -1 becomes 255; a space goes before
            // every value but the first.
            text.append(text.length() == 0 ? "" : " ").append(b & 0xff);
        }
        return text.toString();
    }

    @Test
    public void decryptsCsharpCiphertext() throws Exception {
        KeyPair pair = newKeyPair();
        String ciphertext = encrypt(pair, "s3cret-Pw");

        assertEquals("s3cret-Pw", new RsaUtils().decipherinCsharpgCryptogram(toXml(pair), ciphertext));
    }

    @Test
    public void blankInputGivesNullAndWrongKeyThrows() throws Exception {
        KeyPair pair = newKeyPair();
        String ciphertext = encrypt(pair, "s3cret-Pw");
        RsaUtils rsa = new RsaUtils();

        assertNull(rsa.decipherinCsharpgCryptogram(" ", ciphertext));
        assertNull(rsa.decipherinCsharpgCryptogram(toXml(pair), ""));
        assertThrows(Exception.class, () -> rsa.decipherinCsharpgCryptogram(toXml(newKeyPair()), ciphertext));
    }
}
