/*
 * Activity subclass with no behavior of its own.
 */
package de.selnora.android.activity;

import android.app.Activity;

public class MapSettingActivity extends Activity {
}
