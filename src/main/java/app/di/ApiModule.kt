package app.di

/** The feature's API module. */
class ApiModule
