package views

typealias ViewBinder = androidx.viewbinding.ViewBindings
