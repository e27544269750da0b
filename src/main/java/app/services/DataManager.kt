package app.services

import preferences.AppPreferenceHelper

/** The app's data: its stored preferences. */
class DataManager(val preferences: AppPreferenceHelper)
