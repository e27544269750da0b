package app.errors

typealias AlertCallback = BikeStationMapHelper
