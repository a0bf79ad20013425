/*
 * Reverses a two-stage text encoding. Each input character's index in _b64, shifted back by a
 * counter cycling 0 to 3 and divided by 4, becomes four binary digits. The bits are then read
 * eight at a time, reduced by the key length and XORed with successive KEY characters. Decode
 * keeps no state between calls.
 */
package com.jallalix;

public class DecodeUtil {
    private static String _b64 =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijk.mnopqrstuvwxyz-123456789+/=";

    private static String KEY = "EUAS2007";

    public static String Decode(String SifreliData) {

        // b64 değerlerini binary değerlerine çevir
        int m = 0;
        String binarydata = "";
        for (int i = 0; i < SifreliData.length(); i++) {
            char c = SifreliData.charAt(i);
            // A character missing from _b64 gives index -1, so v is 0 or -1, and DecToBinary turns
            // both into 0000.
            int v = (GetNFromB64(c) - m) / 4;

            binarydata += (DecToBinary(v, 4));
            if (++m > 3) m = 0;
        }


        // binary verileri asci koda çevir
        int keypos = 0;
        int dc,c;
        String decoded = "";

        for (int i = 0; i < binarydata.length(); i += 8) {
            // Fewer than eight leftover bits at the end are dropped, so each output character
            // comes from one full byte.
            if (i + 8 > binarydata.length()) break; // artıklar için sıkıntı oluşuyor
            c = BinToDec(mySubString(binarydata, i, 8));

            dc = c - KEY.length();
            dc = dc ^ KEY.charAt(keypos);


            keypos++;
            if (keypos >= KEY.length()) keypos = 0;
            decoded += (char) dc;
        }

        return decoded;
    }


    private static int GetNFromB64(char n) {
        return _b64.indexOf(n);
    }

    /**
     * Writes value in base 2 and left-pads with zeros to length digits; longer results are kept
     * whole, and zero or negative values give all zeros.
     */
    private static String DecToBinary(int value, int length) {
        String binString = "";

        while (value > 0) {
            binString += (value % 2);
            value = value / 2;
        }

        String reverseString = "";
        for (int i = 0; i < binString.length(); i++) {
            char c = binString.charAt(i);
            reverseString = c + reverseString;
        }
        binString = reverseString;

        String padding = "";
        for (int i = 0; i < length - binString.length(); i++) {
            padding += "0";
        }
        return padding + binString;
    }

    private static int BinToDec(String Binary) {
        return Integer.parseInt(Binary, 2);
    }

    private static String mySubString(String myString, int start, int length) {
        return myString.substring(start, Math.min(start + length, myString.length()));
    }

}
