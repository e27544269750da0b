/*
 * Lists the vehicle types as padded text rows and tracks one selected index. A tap stores the new
 * index, reports the chosen type to the form, then redraws every row so only that row shows as
 * selected.
 */
package app.adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.vehicle.VehicleFormView
import br.com.renvavex.plataformamobc.data.models.VehicleType

/** The vehicle types of the register form, side by side; the default one starts selected. */
class VehicleTypeAdapter(
    private val list: List<VehicleType>,
    private val activity: FragmentActivity,
    private val owner: VehicleFormView
) : RecyclerView.Adapter<VehicleTypeAdapter.Holder>() {
    /**
     * This is -1 when no type has isDefault true (null counts as false), so no row starts
     * selected.
     */
    var selected = list.indexOfFirst { it.isDefault == true }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(TextView(activity).apply { setPadding(24, 16, 24, 16) })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = list[position].name
        holder.text.isSelected = position == selected
        holder.text.setOnClickListener {
            // The position is read at tap time rather than captured at bind time, so it follows
            // later moves of the row.
            selected = holder.adapterPosition
            owner.onVehicleTypeSelected(list[selected])
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = list.size
}
