package core

/** Marks the app's static helper holders (CommonUtils). */
interface Provider
