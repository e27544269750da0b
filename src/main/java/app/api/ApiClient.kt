package app.api

/** The feature's API client. */
class ApiClient
