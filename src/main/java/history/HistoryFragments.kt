package history

import app.base.BaseFragment

/** The usage history tab the menu shows in the host's container. */
class TabHistoryFragment : BaseFragment()

/** A list of usage history of one category; a row opens its detail with the category. */
class HistoryListFragment : BaseFragment() {
    var category: String? = null
}
