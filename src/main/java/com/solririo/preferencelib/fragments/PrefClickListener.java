/*
 * Kind 0 returns true, telling the platform the click was handled. Any other kind returns false,
 * so default handling such as opening the preference's intent still runs.
 */
package com.solririo.preferencelib.fragments;

import android.preference.Preference;

public final class PrefClickListener implements Preference.OnPreferenceClickListener {
   public final int kind;

   public PrefClickListener(int kind) {
      this.kind = kind;
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      switch(this.kind) {
      case 0:
         return true;
      default:
         return false;
      }
   }
}
