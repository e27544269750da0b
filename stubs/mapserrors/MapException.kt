// Stand-in for the Google Maps SDK's RuntimeRemoteException: a failed call into a map delegate.
package mapserrors

import android.os.RemoteException

class MapException(val kind: Int, cause: RemoteException) : RuntimeException(cause)
