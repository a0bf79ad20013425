package com.jallalix;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Takes the place of Robolectric's TabSpec shadow, so that the real TabSpec runs. */
@Implements(TabHost.TabSpec.class)
public class GercekTabSpec {
}
