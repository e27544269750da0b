package app.errors

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The item selected on the main screen, shared by its fragments; "" is none. */
class PurchaseHistoryViewModel : ViewModel() {
    val selected = MutableLiveData<String>()

    fun selectItem(id: String) {
        selected.value = id
    }
}
