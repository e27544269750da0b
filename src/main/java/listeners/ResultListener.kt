package listeners

/** Marks a listener of the results the main screen asks for (permissions, the push token). */
interface ResultListener
