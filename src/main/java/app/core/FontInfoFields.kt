package app.core

import androidx.core.provider.FontsContractCompat

/** The fetched font's result code (0 = found). */
fun FontsContractCompat.FontInfo.b(): Int = resultCode

/** Where the fetched font's file is read from. */
fun FontsContractCompat.FontInfo.d() = uri
