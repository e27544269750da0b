package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.view.Presenter
import br.com.renvavex.plataformamobc.R

/** A vehicle or ticket row card (item_vehicle). */
class ItemVehicleBinding(override val root: ConstraintLayout) : Presenter {
    val card: View = root.findViewById(R.id.card)
    val labelDuration: View = root.findViewById(R.id.labelDuration)
    val labelStartTime: TextView = root.findViewById(R.id.labelStartTime)
    val valueCrs: TextView = root.findViewById(R.id.valueCrs)

    companion object {
        @JvmStatic
        fun bind(view: View) = ItemVehicleBinding(view as ConstraintLayout)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) = bind(inflater.inflate(R.layout.item_vehicle, parent, false))

        /** The register-vehicle card: outlined, with its own label. */
        @JvmStatic
        fun inflateOutlined(inflater: LayoutInflater, parent: ViewGroup) = inflate(inflater, parent).apply {
            (card as MaterialCardView).strokeWidth = 2
            labelStartTime.setText(R.string.label_meu_veiculo)
        }
    }
}
