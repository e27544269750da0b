// Stand-in for Google Play services' task listener (served only from Google's repository): told
// the result of a task that succeeded.
package com.google.android.gms.tasks

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}
