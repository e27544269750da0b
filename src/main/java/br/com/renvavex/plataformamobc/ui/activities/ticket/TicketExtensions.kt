package br.com.renvavex.plataformamobc.ui.activities.ticket

import androidx.recyclerview.widget.RecyclerView

fun String.N(old: String, new: String): String = replace(old, new)

fun <T> List<T>.q(): T? = firstOrNull()

fun RecyclerView.i(decoration: RecyclerView.ItemDecoration) = addItemDecoration(decoration)
