package views

/** Marks a screen whose data is loaded again each time it comes back (onResume). */
interface OnRefreshListener
