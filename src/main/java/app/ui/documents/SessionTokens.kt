package app.ui.documents

import preferences.AppPreferenceHelper

/** The stored login token, "" when none (the card choice's name for AppPreferenceHelper.getUserToken). */
fun AppPreferenceHelper.getToken(): String = getUserToken()
