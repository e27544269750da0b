package counters

/** A renderer's decoder counters; readers take its lock to see their latest values. */
class SpeedActivityHolder
