package compat

typealias ColorCompat = androidx.core.content.ContextCompat
