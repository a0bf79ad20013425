package com.jallalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.example.tugceuysal.esisxmlproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SayfaGecislerTest {

    @Test
    public void bosAlanlarUyariVeriyorVeCagriYapmiyor() {
        SayfaGecisler sayfa = Robolectric.buildActivity(SayfaGecisler.class).setup().get();

        sayfa.findViewById(R.id.btnGirisID).performClick();
        assertEquals("Kullanıcı adı boş olamaz", ShadowToast.getTextOfLatestToast());

        ((EditText) sayfa.findViewById(R.id.edtKullaniciAdiID)).setText("operator");
        sayfa.findViewById(R.id.btnGirisID).performClick();
        assertEquals("Şifre boş olamaz", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sayfa).getNextStartedActivity());
    }
}
