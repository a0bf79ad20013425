package com.jallalix;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Takes the place of Robolectric's TabHost shadow, which fakes addTab, so that the real TabHost
 * builds its tab widget as on a device.
 */
@Implements(TabHost.class)
public class GercekTabHost extends ShadowViewGroup {
}
