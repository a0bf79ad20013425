package com.jallalix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The live data of one plant: production (MW) and status (ST) of up to 12 units, the water level
 * (SS) and the seconds since the plant last reported (Delay). A value that could not be read is
 * null. Status 0 is in service or available, status 1 is rehabilitation.
 */
public class SantralData {

    /**
     * Boxed so that null can mark a value the feed did not give.
     */
    private Integer id;
    private Integer mw1;
    private Integer mw2;
    private Integer mw3;
    private Integer mw4;
    private Integer mw5;
    private Integer mw6;
    private Integer mw7;
    private Integer mw8;
    private Integer mw9;
    private Integer mw10;
    private Integer mw11;
    private Integer mw12;
    private Integer st1;
    private Integer st2;
    private Integer st3;
    private Integer st4;
    private Integer st5;
    private Integer st6;
    private Integer st7;
    private Integer st8;
    private Integer st9;
    private Integer st10;
    private Integer st11;
    private Integer st12;
    private Double ss;
    private Integer delay;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMw1(Integer mw1) {
        this.mw1 = mw1;
    }

    public void setMw2(Integer mw2) {
        this.mw2 = mw2;
    }

    public void setMw3(Integer mw3) {
        this.mw3 = mw3;
    }

    public void setMw4(Integer mw4) {
        this.mw4 = mw4;
    }

    public void setMw5(Integer mw5) {
        this.mw5 = mw5;
    }

    public void setMw6(Integer mw6) {
        this.mw6 = mw6;
    }

    public void setMw7(Integer mw7) {
        this.mw7 = mw7;
    }

    public void setMw8(Integer mw8) {
        this.mw8 = mw8;
    }

    public void setMw9(Integer mw9) {
        this.mw9 = mw9;
    }

    public void setMw10(Integer mw10) {
        this.mw10 = mw10;
    }

    public void setMw11(Integer mw11) {
        this.mw11 = mw11;
    }

    public void setMw12(Integer mw12) {
        this.mw12 = mw12;
    }

    public void setSt1(Integer st1) {
        this.st1 = st1;
    }

    public void setSt2(Integer st2) {
        this.st2 = st2;
    }

    public void setSt3(Integer st3) {
        this.st3 = st3;
    }

    public void setSt4(Integer st4) {
        this.st4 = st4;
    }

    public void setSt5(Integer st5) {
        this.st5 = st5;
    }

    public void setSt6(Integer st6) {
        this.st6 = st6;
    }

    public void setSt7(Integer st7) {
        this.st7 = st7;
    }

    public void setSt8(Integer st8) {
        this.st8 = st8;
    }

    public void setSt9(Integer st9) {
        this.st9 = st9;
    }

    public void setSt10(Integer st10) {
        this.st10 = st10;
    }

    public void setSt11(Integer st11) {
        this.st11 = st11;
    }

    public void setSt12(Integer st12) {
        this.st12 = st12;
    }

    public Double getSs() {
        return ss;
    }

    public void setSs(Double ss) {
        this.ss = ss;
    }

    public Integer getDelay() {
        return delay;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    /**
     * Always 12 entries in unit order: index 0 is MW1.
     */
    public List<Integer> getMwListesi() {
        // Arrays.asList gives a fixed-size list: set works, add and remove throw. It wraps a new
        // array on each call, so writes to it never reach the fields.
        return Arrays.asList(mw1, mw2, mw3, mw4, mw5, mw6, mw7, mw8, mw9, mw10, mw11, mw12);
    }

    /**
     * Always 12 entries in unit order: index 0 is ST1.
     */
    public List<Integer> getStatuListesi() {
        return Arrays.asList(st1, st2, st3, st4, st5, st6, st7, st8, st9, st10, st11, st12);
    }

    /**
     * The production of the plant's units (its UniteSayisi first units); a missing value adds
     * nothing.
     */
    public Integer getToplamMw(Santral santral) {
        // An int sum, returned boxed; with no units or no values it is 0, never null.
        int toplamMw = 0;
        List<Integer> mwListesi = getMwListesi();
        // Only the first UniteSayisi units count, so MW of higher units is ignored; more than 12
        // units throws IndexOutOfBoundsException.
        for (int i = 0; i < santral.getUniteSayisi(); i++) {
            Integer mw = mwListesi.get(i);
            if (mw != null) {
                toplamMw += mw;
            }
        }
        return toplamMw;
    }

    /**
     * Per unit: true for status 0, the units whose capacity counts as available (emreamade).
     */
    public List<Boolean> getEmreamadeligeKatilmaSartiListesi() {
        return statusuOlanlar(0);
    }

    /**
     * Per unit: true for status 1, the units in rehabilitation.
     */
    public List<Boolean> getRehabiliteyeKatilmaSartiListesi() {
        return statusuOlanlar(1);
    }

    /**
     * Per unit: true where the status is the given one, false where it differs or is missing.
     */
    private List<Boolean> statusuOlanlar(int istenenStatu) {
        List<Boolean> liste = new ArrayList<>();
        for (Integer statu : getStatuListesi()) {
            // The null check must come first: statu == istenenStatu unboxes statu and would throw
            // on null.
            liste.add(statu != null && statu == istenenStatu);
        }
        return liste;
    }

    /**
     * Per unit: true for status 0 with production above 0 MW, the active units whose capacity
     * makes the denominator of the active production percentage.
     */
    public List<Boolean> getAktifUretimYuzdesineKatilmaSartiListesi() {
        // statusuOlanlar returns an ArrayList, so set below is allowed.
        List<Boolean> liste = statusuOlanlar(0);
        List<Integer> mwListesi = getMwListesi();
        // Covers all 12 entries regardless of UniteSayisi, like the status lists.
        for (int i = 0; i < 12; i++) {
            Integer mw = mwListesi.get(i);
            // A unit in service that produced nothing, or whose MW is missing, drops out.
            liste.set(i, liste.get(i) && mw != null && mw > 0);
        }
        return liste;
    }
}
