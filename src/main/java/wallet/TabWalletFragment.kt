package wallet

import app.base.BaseFragment

/** The wallet tab the menu shows in the host's container. */
class TabWalletFragment : BaseFragment()
