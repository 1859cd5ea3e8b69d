package com.mivorio.dev335074.app436073;

/**
 * Has no members; it only groups names under one class.
 */
final class PreferenceListeners {
}
