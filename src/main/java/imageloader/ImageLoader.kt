package imageloader

typealias ImageLoader = com.squareup.picasso.Picasso
