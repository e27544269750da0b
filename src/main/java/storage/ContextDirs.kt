package storage

/** The app's directories (no-backup files). */
typealias ContextDirs = androidx.core.content.ContextCompat
