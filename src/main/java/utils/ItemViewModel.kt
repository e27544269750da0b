package utils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The item chosen on a screen, shared with its fragments. */
class ItemViewModel : ViewModel() {
    val selectedItem = MutableLiveData<String>()

    fun selectItem(item: String) {
        selectedItem.value = item
    }
}
