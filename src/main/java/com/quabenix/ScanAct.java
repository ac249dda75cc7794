/*
 * Activity that only calls UIActivity's onCreate and sets no content.
 */
package com.quabenix;

import android.os.Bundle;

public class ScanAct extends UIActivity{

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  
}
