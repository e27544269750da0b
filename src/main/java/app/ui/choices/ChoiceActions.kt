package app.ui.choices

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

/** A single-choice list's click: kind 1 keeps the picked index. */
class ChoiceActions(val choice: Ref.IntRef, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (kind == 1) choice.element = which
    }
}
