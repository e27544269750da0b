package app.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64

/** The bitmap a Base64 string encodes. */
fun String.toBitmap(): Bitmap {
    val bytes = Base64.decode(this, Base64.DEFAULT)
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}

/** Saves the bitmap to the device's images, so other apps can read it; its content Uri. */
@Suppress("DEPRECATION")
fun getImageUri(context: Context, bitmap: Bitmap): Uri =
    Uri.parse(MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "QRCode", null))
