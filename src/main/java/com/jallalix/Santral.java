/*
 * Holds one plant record with twelve numbered unit slots, each pairing an installed capacity
 * kuruluGuc<n> with an integer status statu<n>, plus type flags and counts set through plain
 * accessors. getToplamSantralKuruluGuc sums all twelve capacities only when the hidrolik, termik
 * or yid flag is set. getToplamRehabilite sums the capacities whose matching status is 2.
 * getKuruluGucListesi returns them in slot order. Nothing is cached, so each call reads the
 * current fields and setters may run in any order.
 */
package com.jallalix;

import java.util.ArrayList;
import java.util.List;

/**
 * No constructor checks anything, so every field starts at zero, false or null, and a new instance
 * reports zero for each total.
 */
public class Santral {

    private int id;
    private String santralAdi;
    /**
     * Stored as given; the derived totals never read it and always walk all twelve slots whatever
     * its value.
     */
    private int uniteSayisi;
    /**
     * Kept beside the boolean flags; getToplamSantralKuruluGuc decides by the flags only, never by
     * this string.
     */
    private String santralTipi;
    /**
     * termik, hidrolik and yid each enable the capacity total, while ozellesen changes no
     * calculation here.
     */
    private boolean termik;
    private boolean hidrolik;
    private boolean ozellesen;
    private boolean yid;
    /**
     * Capacity of slots 1 to 12; a slot never set stays 0.0 and adds nothing to any sum.
     */
    private double kuruluGuc1;
    private double kuruluGuc2;
    private double kuruluGuc3;
    private double kuruluGuc4;
    private double kuruluGuc5;
    private double kuruluGuc6;
    private double kuruluGuc7;
    private double kuruluGuc8;
    private double kuruluGuc9;
    private double kuruluGuc10;
    private double kuruluGuc11;
    private double kuruluGuc12;
    /**
     * Status of each slot, paired by number with kuruluGuc<n>; only the value 2 matters in the
     * shown code, selecting the slot for getToplamRehabilite.
     */
    private int statu1;
    private int statu2;
    private int statu3;
    private int statu4;
    private int statu5;
    private int statu6;
    private int statu7;
    private int statu8;
    private int statu9;
    private int statu10;
    private int statu11;
    private int statu12;
    /**
     * Stored as given; nothing here compares it with uniteSayisi or the statuses.
     */
    private int aktifUniteSayisi;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSantralAdi() {
        return santralAdi;
    }

    public void setSantralAdi(String santralAdi) {
        this.santralAdi = santralAdi;
    }

    public int getUniteSayisi() {
        return uniteSayisi;
    }

    public void setUniteSayisi(int uniteSayisi) {
        this.uniteSayisi = uniteSayisi;
    }

    public String getSantralTipi() {
        return santralTipi;
    }

    public void setSantralTipi(String santralTipi) {
        this.santralTipi = santralTipi;
    }

    public boolean isTermik() {
        return termik;
    }

    /**
     * Changing termik, hidrolik or yid can switch getToplamSantralKuruluGuc between the full sum
     * and 0.
     */
    public void setTermik(boolean termik) {
        this.termik = termik;
    }

    public boolean isHidrolik() {
        return hidrolik;
    }

    public boolean isOzellesen() {
        return ozellesen;
    }

    public boolean isYid() {
        return yid;
    }

    public void setYid(boolean yid) {
        this.yid = yid;
    }

    public void setOzellesen(boolean ozellesen) {
        this.ozellesen = ozellesen;
    }

    public void setHidrolik(boolean hidrolik) {
        this.hidrolik = hidrolik;
    }

    public double getKuruluGuc1() {
        return kuruluGuc1;
    }

    /**
     * Any double is accepted, so a negative capacity lowers both sums.
     */
    public void setKuruluGuc1(double kuruluGuc1) {
        this.kuruluGuc1 = kuruluGuc1;
    }

    public double getKuruluGuc2() {
        return kuruluGuc2;
    }

    public void setKuruluGuc2(double kuruluGuc2) {
        this.kuruluGuc2 = kuruluGuc2;
    }

    public double getKuruluGuc3() {
        return kuruluGuc3;
    }

    public void setKuruluGuc3(double kuruluGuc3) {
        this.kuruluGuc3 = kuruluGuc3;
    }

    public double getKuruluGuc4() {
        return kuruluGuc4;
    }

    public void setKuruluGuc4(double kuruluGuc4) {
        this.kuruluGuc4 = kuruluGuc4;
    }

    public double getKuruluGuc5() {
        return kuruluGuc5;
    }

    public void setKuruluGuc5(double kuruluGuc5) {
        this.kuruluGuc5 = kuruluGuc5;
    }

    public double getKuruluGuc6() {
        return kuruluGuc6;
    }

    public void setKuruluGuc6(double kuruluGuc6) {
        this.kuruluGuc6 = kuruluGuc6;
    }

    public double getKuruluGuc7() {
        return kuruluGuc7;
    }

    public void setKuruluGuc7(double kuruluGuc7) {
        this.kuruluGuc7 = kuruluGuc7;
    }

    public double getKuruluGuc8() {
        return kuruluGuc8;
    }

    public void setKuruluGuc8(double kuruluGuc8) {
        this.kuruluGuc8 = kuruluGuc8;
    }

    public double getKuruluGuc9() {
        return kuruluGuc9;
    }

    public void setKuruluGuc9(double kuruluGuc9) {
        this.kuruluGuc9 = kuruluGuc9;
    }

    public double getKuruluGuc10() {
        return kuruluGuc10;
    }

    public void setKuruluGuc10(double kuruluGuc10) {
        this.kuruluGuc10 = kuruluGuc10;
    }

    public double getKuruluGuc11() {
        return kuruluGuc11;
    }

    public void setKuruluGuc11(double kuruluGuc11) {
        this.kuruluGuc11 = kuruluGuc11;
    }

    public double getKuruluGuc12() {
        return kuruluGuc12;
    }

    public void setKuruluGuc12(double kuruluGuc12) {
        this.kuruluGuc12 = kuruluGuc12;
    }

    public int getStatu1() {
        return statu1;
    }

    /**
     * Only a status of 2 adds this slot's capacity to getToplamRehabilite; any other value,
     * including the default 0, leaves it out.
     */
    public void setStatu1(int statu1) {
        this.statu1 = statu1;
    }

    public int getStatu2() {
        return statu2;
    }

    public void setStatu2(int statu2) {
        this.statu2 = statu2;
    }

    public int getStatu3() {
        return statu3;
    }

    public void setStatu3(int statu3) {
        this.statu3 = statu3;
    }

    public int getStatu4() {
        return statu4;
    }

    public void setStatu4(int statu4) {
        this.statu4 = statu4;
    }

    public int getStatu5() {
        return statu5;
    }

    public void setStatu5(int statu5) {
        this.statu5 = statu5;
    }

    public int getStatu6() {
        return statu6;
    }

    public void setStatu6(int statu6) {
        this.statu6 = statu6;
    }

    public int getStatu7() {
        return statu7;
    }

    public void setStatu7(int statu7) {
        this.statu7 = statu7;
    }

    public int getStatu8() {
        return statu8;
    }

    public void setStatu8(int statu8) {
        this.statu8 = statu8;
    }

    public int getStatu9() {
        return statu9;
    }

    public void setStatu9(int statu9) {
        this.statu9 = statu9;
    }

    public int getStatu10() {
        return statu10;
    }

    public void setStatu10(int statu10) {
        this.statu10 = statu10;
    }

    public int getStatu11() {
        return statu11;
    }

    public void setStatu11(int statu11) {
        this.statu11 = statu11;
    }

    public int getStatu12() {
        return statu12;
    }

    public void setStatu12(int statu12) {
        this.statu12 = statu12;
    }

    public int getAktifUniteSayisi() {
        return aktifUniteSayisi;
    }

    public void setAktifUniteSayisi(int aktifUniteSayisi) {
        this.aktifUniteSayisi = aktifUniteSayisi;
    }

    /**
     * Prints only id, name and unit count, so records differing only in capacities, statuses or
     * flags print the same.
     */
    @Override
    public String toString() {
        return "Santral{" +
                "id=" + id +
                ", santralAdi='" + santralAdi + '\'' +
                ", uniteSayisi=" + uniteSayisi +
                '}';
    }

    /**
     * Adds all twelve capacity slots when any of the three flags is set, otherwise returns 0.
     * Example: with only yid true, kuruluGuc1 = 100 and kuruluGuc2 = 50, the result is 150.0; with
     * only ozellesen true it is 0 whatever the capacities.
     */
    public double getToplamSantralKuruluGuc(){
        if(isHidrolik() || isTermik() ) {
            double toplamSantralKuruluGuc = kuruluGuc1 + kuruluGuc2 + kuruluGuc3 + kuruluGuc4 +
                    kuruluGuc5 + kuruluGuc6 + kuruluGuc7 + kuruluGuc8 + kuruluGuc9 + kuruluGuc10 + kuruluGuc11 + kuruluGuc12;
            return toplamSantralKuruluGuc;
        }else {
           // Reached only when neither hidrolik nor termik is set; yid then gives the same
           // twelve-slot sum.
           if (isYid()){
               double toplamSantralKuruluGuc = kuruluGuc1 + kuruluGuc2 + kuruluGuc3 + kuruluGuc4 +
                       kuruluGuc5 + kuruluGuc6 + kuruluGuc7 + kuruluGuc8 + kuruluGuc9 + kuruluGuc10 + kuruluGuc11 + kuruluGuc12;
               return toplamSantralKuruluGuc;
           }
        }

        // No enabling flag is set, including a record with only ozellesen or no flag at all.
        return 0;
    }

    /**
     * Maps null to 0 and returns any other value unchanged; the callers below pass the int statu
     * fields, boxed, so they are never null.
     */
    private Integer getDeger(Integer d){
        if (d == null)
            return 0;
        return d;
    }

    /**
     * Sums the capacity of each slot whose status is 2, without checking the type flags. Example:
     * statu1 = 2 with kuruluGuc1 = 40 and statu3 = 2 with kuruluGuc3 = 25 give 65.0; if no status
     * is 2 the result is 0.0.
     */
    public double getToplamRehabilite(){
       double toplamRehabilite = 0;
       if( getDeger(statu1) == 2){
           toplamRehabilite =  toplamRehabilite + getKuruluGuc1();
       }
        if( getDeger(statu2) == 2){
            toplamRehabilite =  toplamRehabilite + getKuruluGuc2();
        }
        if( getDeger(statu3) == 2){
            toplamRehabilite =  toplamRehabilite + getKuruluGuc3();
        }
        if( getDeger(statu4) == 2){
            toplamRehabilite =  toplamRehabilite + getKuruluGuc4();
        }
        if( getDeger(statu5) == 2){
            toplamRehabilite =  toplamRehabilite + getKuruluGuc5();
        }
        if( getDeger(statu6) == 2){
            toplamRehabilite =  toplamRehabilite + getKuruluGuc6();
        }
        if( getDeger(statu7) == 2){
            toplamRehabilite =  toplamRehabilite + getKuruluGuc7();
        }
        if( getDeger(statu8) == 2){
            toplamRehabilite =  toplamRehabilite + getKuruluGuc8();
        }
        if( getDeger(statu9) == 2){
            toplamRehabilite =  toplamRehabilite + getKuruluGuc9();
        }
        if( getDeger(statu10) == 2){
            toplamRehabilite =  toplamRehabilite + getKuruluGuc10();
        }
        if( getDeger(statu11) == 2){
            toplamRehabilite =  toplamRehabilite + getKuruluGuc11();
        }
        if( getDeger(statu12) == 2){
            toplamRehabilite =  toplamRehabilite + getKuruluGuc12();
        }
       return toplamRehabilite;

   }

    /**
     * Builds a new list on each call with exactly twelve entries, index 0 holding kuruluGuc1
     * through index 11 holding kuruluGuc12; editing the list leaves the fields unchanged.
     */
    public List<Double> getKuruluGucListesi(){
        List<Double> kuruluGucListesi = new ArrayList<>();
        kuruluGucListesi.add(kuruluGuc1);
        kuruluGucListesi.add(kuruluGuc2);
        kuruluGucListesi.add(kuruluGuc3);
        kuruluGucListesi.add(kuruluGuc4);
        kuruluGucListesi.add(kuruluGuc5);
        kuruluGucListesi.add(kuruluGuc6);
        kuruluGucListesi.add(kuruluGuc7);
        kuruluGucListesi.add(kuruluGuc8);
        kuruluGucListesi.add(kuruluGuc9);
        kuruluGucListesi.add(kuruluGuc10);
        kuruluGucListesi.add(kuruluGuc11);
        kuruluGucListesi.add(kuruluGuc12);
        return kuruluGucListesi;
    }
}
