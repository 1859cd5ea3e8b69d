package com.mivorio.dev335074.app436073;

import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

final class PreferenceListeners$1 implements Preference.OnPreferenceChangeListener {

    final PreferenceFragmentCompat fragment;

    
    PreferenceListeners$1(PreferenceFragmentCompat preferencefragmentcompat)
    {
        fragment = preferencefragmentcompat;
    }


    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // A null value throws on unboxing, and a non-Boolean throws ClassCastException.
        Boolean value = (Boolean)newValue; 
        // Saves the inverse of the new value; always returns true.
        SettingsUtils.updateSetting(fragment.getActivity(), !value);
        return true;
    }
}
