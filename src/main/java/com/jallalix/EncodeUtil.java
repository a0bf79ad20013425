package com.jallalix;

/**
 * The reverse of DecodeUtil with the key given by the caller: each character is XORed with the key
 * character at its position, raised by the key length and written as 8 bits, and each 4 bits become
 * one character of the alphabet, shifted by the same cycling offset 0, 1, 2, 3 that DecodeUtil
 * takes off.
 */
public class EncodeUtil {
    private static String _b64 =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijk.mnopqrstuvwxyz-123456789+/=";

    public static String Encode(String data, String key) {
        String encoded = "";
        int m = 0;
        for (int i = 0; i < data.length(); i++) {
            // Bits of c above the low 8 are dropped; an empty key throws ArithmeticException for
            // non-empty data.
            int c = (data.charAt(i) ^ key.charAt(i % key.length())) + key.length();
            // yüksek 4 bit, sonra düşük 4 bit
            int[] parcalar = {(c >> 4) & 15, c & 15};
            for (int v : parcalar) {
                // At most 15*4+3 = 63, so '=' is never written.
                encoded += _b64.charAt(v * 4 + m);
                if (++m > 3) m = 0;
            }
        }
        return encoded;
    }
}
