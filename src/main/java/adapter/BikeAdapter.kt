/*
 * Lets package adapter use app.adapters.TicketListAdapter under the name BikeAdapter.
 */
package adapter

typealias BikeAdapter = app.adapters.TicketListAdapter
