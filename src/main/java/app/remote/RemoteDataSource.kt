/*
 * Wraps an ApiClient, exposed as client, as the remote data source.
 */
package app.remote

import app.api.ApiClient

class RemoteDataSource(val client: ApiClient)
