package de.selnora.android.activity;

import android.app.Activity;
import android.os.Bundle;

import de.selnora.android.R;

/**
 * Leeres Tabitem für interne ec://-Aktionen
 */
public class EmptyActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.empty_load);
  }
}
