package vehicle

import app.base.BaseFragment

/** The vehicles tab the menu shows in the host's container. */
class TabVehicleFragment : BaseFragment()
