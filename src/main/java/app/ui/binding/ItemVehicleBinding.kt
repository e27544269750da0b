package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.view.ViewBinding
import br.com.renvavex.plataformamobc.R

/**
 * A vehicle or ticket row card (item_vehicle), or an irregular vehicle's row of the irregularity
 * popup (item_irregularity_vehicle). Views are looked up when read, so each layout reads only its own.
 */
class ItemVehicleBinding(override val root: ConstraintLayout) : ViewBinding {
    val card: View get() = root.findViewById(R.id.card)
    val labelDuration: View get() = root.findViewById(R.id.labelDuration)
    val labelStartTime: TextView get() = root.findViewById(R.id.labelStartTime)
    val valueCrs: TextView get() = root.findViewById(R.id.valueCrs)

    val tvTitle: TextView get() = root.findViewById(R.id.tvTitle)
    val tvSubtitle: TextView get() = root.findViewById(R.id.tvSubtitle)
    val tvDetail: TextView get() = root.findViewById(R.id.tvDetail)
    val tvAction: TextView get() = root.findViewById(R.id.tvAction)

    companion object {
        @JvmStatic
        fun bind(view: View) = ItemVehicleBinding(view as ConstraintLayout)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) = bind(inflater.inflate(R.layout.item_vehicle, parent, false))

        /** The irregularity popup's row. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.item_irregularity_vehicle, null))

        /** The register-vehicle card: outlined, with its own label. */
        @JvmStatic
        fun inflateOutlined(inflater: LayoutInflater, parent: ViewGroup) = inflate(inflater, parent).apply {
            (card as MaterialCardView).strokeWidth = 2
            labelStartTime.setText(R.string.label_meu_veiculo)
        }
    }
}
