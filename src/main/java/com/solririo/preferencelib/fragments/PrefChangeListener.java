/*
 * Every kind, whether 0, 1, 2 or any other value, returns true, so the platform always saves the
 * value the user chose.
 */
package com.solririo.preferencelib.fragments;

import android.preference.Preference;

public final class PrefChangeListener implements Preference.OnPreferenceChangeListener {
   public final int kind;

   public PrefChangeListener(int kind) {
      this.kind = kind;
   }

   @Override
   public final boolean onPreferenceChange(Preference preference, Object newValue) {
      switch(this.kind) {
      case 0:
      case 1:
      case 2:
         return true;
      default:
         return true;
      }
   }
}
