// Stand-in for the Google Maps SDK's binder proxy base under its other name (see MapServiceProxy).
package mapsdelegate

typealias MapService = mapsproxy.MapServiceProxy
