package notification

import app.base.BaseFragment

/** The notifications tab the menu shows in the host's container. */
class TabNotificationFragment : BaseFragment()
