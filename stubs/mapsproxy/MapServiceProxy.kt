// Stand-in for the Google Maps SDK's binder proxy base (its remote delegates): a transaction is a
// call into the delegate's handler; the parcel is recycled afterwards.
package mapsproxy

import android.os.Parcel
import android.os.RemoteException

open class MapServiceProxy(private val handler: (Int) -> Unit) {
    fun obtainParcel(): Parcel = Parcel.obtain()

    @Throws(RemoteException::class)
    fun transactVoid(p: Parcel, code: Int) {
        try {
            handler(code)
        } finally {
            p.recycle()
        }
    }
}
