/*
 * Shared base for settings screens built on the platform PreferenceFragment. It inflates a common
 * list layout, takes its title from the fragment arguments, and hands clicks on preferences that
 * name a fragment to the host activity. mContext is set only in onCreate, so it is null before
 * that point.
 */
package com.solririo.preferencelib.fragments;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.s22launcher.galaxy.launcher.R;

@Keep
public class BasePreferenceFragment extends PreferenceFragment {
   public Context mContext;

   /**
    * Default listeners for subclasses: the change listener accepts every new value, and the click
    * listener reports each click as handled.
    */
   protected final Preference.OnPreferenceChangeListener CN = new PrefChangeListener(0);
   protected Preference.OnPreferenceClickListener declared = new PrefClickListener(0);

   public String getTitle() {
      Bundle args = this.getArguments();
      if(args != null) {
         // A missing or empty title argument falls through to the generic settings title.
         String params = args.getString(":android:show_fragment_title");
         if(!TextUtils.isEmpty(params)) {
            return  params;
         }
      }

      return this.getString(R.string.launcher_setting);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.mContext = this.getActivity();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.pref_layout_list_fragment_material, container, false);
   }

   @Override
   public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
      // Only preferences that declare a fragment, and only hosts that implement the callback, are
      // routed to the activity. Anything else keeps the platform's default handling.
      if(preference.getFragment() != null && this.getActivity() instanceof OnPreferenceStartFragmentCallback) {
         return ((OnPreferenceStartFragmentCallback)this.getActivity()).onPreferenceStartFragment(this, preference);
      } else {
         return super.onPreferenceTreeClick(preferenceScreen, preference);
      }
   }
}
