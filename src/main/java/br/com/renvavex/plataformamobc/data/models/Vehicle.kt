package br.com.renvavex.plataformamobc.data.models

/** A user's vehicle (type "B" is a bike). */
data class Vehicle(
    val plate: String? = null,
    val type: String? = null,
    val model: String? = null,
    val year: String? = null,
    val state: String? = null,
    val city: String? = null,
    val isActive: Boolean = false,
    val isLocked: Boolean = false,
    val usage: Usage? = null
)
