/*
 * Stand-in for the support library's AppCompatActivity, which no registry here serves: the app's
 * activities need only the plain android.app.Activity underneath it.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike the support class, no FragmentActivity underneath.
 */
public class AppCompatActivity extends Activity {
}
