package app.common

typealias DialogUtils = app.errors.BikeStationMapHelper
