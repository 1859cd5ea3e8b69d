/*
 * Holds preference-change listeners; the one shown stores the opposite of a boolean preference's
 * new value.
 */
package com.mivorio.dev335074.app436073;

import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

/**
 * Groups the app's preference listeners.
 */
final class PreferenceListeners {

    static final class InverseSettingListener implements Preference.OnPreferenceChangeListener {

        final PreferenceFragmentCompat fragment;

        InverseSettingListener(PreferenceFragmentCompat fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public final boolean onPreferenceChange(Preference preference, Object newValue) {
            // Assumes a boolean preference; a null value would throw on unboxing in the next line.
            Boolean value = (Boolean)newValue; 
            SettingsUtils.updateSetting(fragment.getActivity(), !value);
            // Returning true lets the preference keep its own new value, while SettingsUtils
            // receives the negated one.
            return true;
        }
    }
}
