/*
 * Decrypts a password that arrives as a space-separated list of unsigned byte values, using an RSA
 * private key supplied as RSAKeyValue XML with Modulus, Exponent, P, Q, DP, DQ, D and InverseQ
 * elements. decipherinCsharpgCryptogram is the entry point: it builds the key with
 * createRSAPrivateCrtKeySpecfromXMLString, maps each token to a signed Java byte with
 * transformCsharpgbyteToJavabyte, runs decrypt, and strips NUL characters from the resulting
 * string. The tag constants tie the XML element names to the key-building step.
 */
package com.bellezo.dc.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class RsaUtils {
    /**
     * Element names looked up in the key XML; each must be present, or item(0) returns null and
     * the parse step fails with a NullPointerException.
     */
    private final String TAG_MD = "Modulus";
    private final String TAG_EP = "Exponent";
    private final String TAG_P = "P";
    private final String TAG_Q = "Q";
    private final String TAG_DP = "DP";
    private final String TAG_DQ = "DQ";
    private final String TAG_D = "D";
    private final String TAG_IQ = "InverseQ";

    /**
     * Returns null when either argument is blank; any failure is thrown to the caller.
     */
    public String decipherinCsharpgCryptogram(String privateKey, String ciphertext) throws Exception {
        String plaintext = null;
        try {
            // Blank means null, empty or whitespace only, so such input skips key parsing and
            // decryption entirely.
            if (StringUtils.isBlank(privateKey) || StringUtils.isBlank(ciphertext)) {
                return plaintext;
            }

            //获取privateKey
            PrivateKey pk = createRSAPrivateCrtKeySpecfromXMLString(privateKey);

            //按空格拆分输入密文
            String[] ciphertexts = ciphertext.split(" ");
            // One byte per token: "11 181" gives {11, -75}. A doubled space yields an empty token,
            // which fails to parse and throws NumberFormatException.
            byte[] encryptedData = new byte[ciphertexts.length];

            for (int i = 0; i < ciphertexts.length; i++) {
                // Tokens are expected in 0..255 or the already-signed range -128..127; for
                // example, 400 becomes 144, and Byte.parseByte then throws NumberFormatException.
                encryptedData[i] = Byte.parseByte(transformCsharpgbyteToJavabyte(ciphertexts[i]));
            }

            //解密返回字符串
            byte[] decryptedBytes = decrypt(encryptedData, pk);
            char[] chars = new String(decryptedBytes).toCharArray();

            String tempStr = "";
            // NUL characters are dropped wherever they appear, not only at the ends, so a
            // decrypted "ab\0c" becomes "abc".
            for (char aChar : chars) {
                //去除空字符
                if (aChar != 0) {
                    tempStr += aChar;
                }
            }

            plaintext = tempStr;
        } catch (Exception e) {
            throw e;
        }
        return plaintext;
    }

    /*
     * 使用私钥解密
     */
    private static byte[] decrypt(byte[] content, PrivateKey privateKey) throws Exception {
        // The "RSA" transformation uses the provider's default mode and padding, so the data must
        // have been encrypted with matching padding; doFinal takes the whole array at once, so it
        // must fit one block of modulus length.
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(content);
    }

    /**
     * 将xml格式的RSAPrivateCrtKey密钥转为privatekey对象
     *
     * @param crtKeyXml xml格式的RSAPrivateCrtKey
     * @return privatekey对象
     * @throws ParserConfigurationException
     * @throws IOException
     * @throws SAXException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    private PrivateKey createRSAPrivateCrtKeySpecfromXMLString(String crtKeyXml)
            throws ParserConfigurationException, IOException, SAXException, NoSuchAlgorithmException,
            InvalidKeySpecException {
        //不存在
        if (StringUtils.isBlank(crtKeyXml)) {
            // Not reached from decipherinCsharpgCryptogram, which returns before parsing when the
            // key is blank.
            return null;
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        //禁止DOCTYPE，防止外部实体注入
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        // With the DOCTYPE feature set above, any DOCTYPE in the input makes parse throw
        // SAXException, and entity references are left unexpanded.
        factory.setExpandEntityReferences(false);
        DocumentBuilder newDocumentBuilder = factory.newDocumentBuilder();
        Document document = newDocumentBuilder.parse(new ByteArrayInputStream(crtKeyXml.getBytes()));
        // getElementsByTagName matches exact names anywhere in the document, so D does not also
        // match DP or DQ, and only the first element of each name is read.
        String modulus = document.getElementsByTagName(TAG_MD).item(0).getTextContent();
        String exponent = document.getElementsByTagName(TAG_EP).item(0).getTextContent();
        String p = document.getElementsByTagName(TAG_P).item(0).getTextContent();
        String q = document.getElementsByTagName(TAG_Q).item(0).getTextContent();
        String dp = document.getElementsByTagName(TAG_DP).item(0).getTextContent();
        String dq = document.getElementsByTagName(TAG_DQ).item(0).getTextContent();
        String d = document.getElementsByTagName(TAG_D).item(0).getTextContent();
        String iq = document.getElementsByTagName(TAG_IQ).item(0).getTextContent();
        // The MIME decoder ignores line breaks and other non-Base64 characters, so key values
        // wrapped across lines still decode.
        byte[] modulusBytes = Base64.getMimeDecoder().decode(modulus);
        byte[] exponentsByte = Base64.getMimeDecoder().decode(exponent);
        byte[] psBytes = Base64.getMimeDecoder().decode(p);
        byte[] qsBytes = Base64.getMimeDecoder().decode(q);
        byte[] dpBytes = Base64.getMimeDecoder().decode(dp);
        byte[] dqBytes = Base64.getMimeDecoder().decode(dq);
        byte[] inverseQsBytes = Base64.getMimeDecoder().decode(iq);
        byte[] dsBytes = Base64.getMimeDecoder().decode(d);
        // Signum 1 reads each array as an unsigned big-endian magnitude; without it, a leading
        // byte of 0x80 or above would give a negative value, e.g. bytes {0xFF} yield 255 rather
        // than -1.
        BigInteger modulusInteger = new BigInteger(1, modulusBytes);
        BigInteger exponentsInteger = new BigInteger(1, exponentsByte);
        BigInteger psInteger = new BigInteger(1, psBytes);
        BigInteger qsInteger = new BigInteger(1, qsBytes);
        BigInteger dpInteger = new BigInteger(1, dpBytes);
        BigInteger dqInteger = new BigInteger(1, dqBytes);
        BigInteger inverseQsInteger = new BigInteger(1, inverseQsBytes);
        BigInteger dsInteger = new BigInteger(1, dsBytes);
        // The spec constructor order is modulus, public exponent, private exponent D, P, Q, DP,
        // DQ, InverseQ, which differs from the XML order, so D is passed third.
        RSAPrivateCrtKeySpec spec = new RSAPrivateCrtKeySpec(modulusInteger, exponentsInteger, dsInteger, psInteger,
                qsInteger, dpInteger, dqInteger, inverseQsInteger);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(spec);
        return privateKey;
    }

    /**
     * c#中的byte是 0~255;
     * java中byte是 -128～127
     * 所以，c#中大于127的，需要做一些处理
     */
    private String transformCsharpgbyteToJavabyte(String bt) {
        // Example: 181 becomes -75 and 255 becomes -1, keeping the same bit pattern as the
        // unsigned value; 0 to 127 pass through unchanged.
        int i = Integer.parseInt(bt);
        if (i > 127) {
            i = i - 256;
        }
        return i + "";
    }

    /**
     * Demonstration run that decrypts a fixed sample ciphertext with an inline key and prints the
     * plaintext.
     */
    public static void main(String[] args) throws Exception {
        //私钥PrivateKey：
        String privateKey = "<RSAKeyValue><Modulus>MODULUS_PLACEHOLDER</Modulus><Exponent>EXPONENT_PLACEHOLDER</Exponent><P>P_PLACEHOLDER</P><Q>Q_PLACEHOLDER</Q><DP>DP_PLACEHOLDER</DP><DQ>DQ_PLACEHOLDER</DQ><InverseQ>INVERSEQ_PLACEHOLDER</InverseQ><D>D_PLACEHOLDER</D></RSAKeyValue>";

        //密文ciphertext：
        String ciphertext = "11 181 89 251 147 67 140 178 244 123 167 224 249 248 86 228 176 102 143 45 90 252 27 128 54 120 89 215 126 187 120 190 183 140 170 206 82 244 0 35 91 79 42 219 126 205 127 132 126 45 208 95 3 71 109 66 57 227 206 115 140 24 204 6 27 88 22 195 29 32 42 0 95 144 147 210 77 118 37 50 133 140 127 74 186 113 174 230 38 18 29 232 232 105 0 5 143 0 183 169 45 12 205 174 118 141 137 157 70 141 194 201 156 210 223 248 174 156 51 190 56 240 197 29 231 75 193 164";

        //根据私钥密匙去解开密码。
        String s = new RsaUtils().decipherinCsharpgCryptogram(privateKey, ciphertext);
        System.out.println(s);
    }
}
