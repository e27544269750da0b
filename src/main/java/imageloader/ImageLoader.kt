package imageloader

import com.squareup.picasso.Picasso

typealias ImageTarget = com.squareup.picasso.Target
typealias ImageSource = Picasso.LoadedFrom

object ImageLoader {
    fun instance(): Picasso = Picasso.get()

    fun get(): Picasso = Picasso.get()
}
