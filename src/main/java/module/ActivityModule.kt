package module

import android.app.Activity

/** The screen the component's presenters serve. */
class ActivityModule(val activity: Activity, val flag: Boolean)
