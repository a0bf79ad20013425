/*
 * Formats a duration given in seconds as hour, minute and second text, leaving out any part that
 * is zero.
 */
package com.jallalix;

public class CeviriciUtil {


    public static String saniyeyiCevir(int delay) {
        String sonuc= "";
        int temp;
        // Example: 3725 gives "1 Saat 1 dk. 5 sn", 3600 gives "1 Saat " with its trailing space,
        // and zero or any negative input gives "".
        int saat = delay/(60*60);
        if (saat > 0){
            sonuc = sonuc +saat+" Saat ";
        }
        temp = delay-saat*60*60;
        int dakika = temp/60;
        if (dakika > 0){
            sonuc = sonuc +dakika+" dk. ";
        }
        temp = temp - dakika * 60;
        if (temp > 0){
            sonuc = sonuc +temp+" sn";
        }
        return sonuc;
    }
}
