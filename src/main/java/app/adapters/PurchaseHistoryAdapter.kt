/*
 * Backs an expandable list of purchases. Each header entry is a group that shows city/date and
 * status. Expanding a group shows one detail row, built from the PurchaseHistory that the child
 * map holds for that header. Child lookup uses the header object itself as the key, so the map
 * needs an entry for every header.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import androidx.core.view.ListItemHeaderPurchaseHistoryBinding
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.ui.binding.ListItemChildPurchaseHistoryBinding
import br.com.renvavex.plataformamobc.data.models.PurchaseHistory

/**
 * Both header and child values are typed Any but are cast to PurchaseHistory when rendered, so any
 * other type throws ClassCastException.
 */
class PurchaseHistoryAdapter(
    context: FragmentActivity,
    val listPurchaseHistoryHeader: ArrayList<Any>,
    val listPurchaseHistoryChild: HashMap<Any, Any?>
) : BaseExpandableListAdapter() {

    /** Starts with the fragment's purchases, each its own header. */
    constructor(
        context: FragmentActivity,
        purchases: List<PurchaseHistory>?,
        children: HashMap<Any, Any?>
    ) : this(context, ArrayList<Any>(purchases.orEmpty()), children)

    /**
     * Rows are inflated from this context in getChildView and getGroupView.
     */
    val context: Context = context
    private val layoutInflater = LayoutInflater.from(context)

    /**
     * The header object is the map key and childPosition is ignored, since each group has one
     * child. A missing key or a null value makes the !! throw NullPointerException.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return listPurchaseHistoryChild[listPurchaseHistoryHeader[groupPosition]]!!
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // The cast to PurchaseHistory fails for any other value type in the child map.
        val body = getChild(groupPosition, childPosition) as PurchaseHistory

        // Passing parent with attachToRoot false gives the row its layout params without adding it
        // to the list.
        val binding = ListItemChildPurchaseHistoryBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )


        // Each detail row is shown only when its string is non-null and non-empty, and is hidden
        // otherwise; the same pattern repeats for each field below.
        if (!body.plate.isNullOrEmpty()) {
            binding.clPlaca.isVisible = true
            binding.tvPlaca.text = body.plate
        } else {
            binding.clPlaca.isVisible = false
        }

        if (!body.start.isNullOrEmpty()) {
            binding.clStart.isVisible = true
            val tvStart = binding.tvStart
            tvStart.text = body.start
        } else {
            binding.clStart.isVisible = false
        }


        if (!body.end.isNullOrEmpty()) {
            binding.clEnd.isVisible = true
            binding.tvEnd.text = body.end
        } else {
            binding.clEnd.isVisible = false
        }

        // The status text fills the clQtdHora row, and the header shows it as well.
        if (!body.status.isNullOrEmpty()) {
            binding.clQtdHora.isVisible = true
            binding.tvQtdHora.text = body.status
        } else {
            binding.clQtdHora.isVisible = false
        }

        if (!body.value.isNullOrEmpty()) {
            binding.clValue.isVisible = true
            binding.tvValue.text = body.value
        } else {
            binding.clValue.isVisible = false
        }

        if (!body.price.isNullOrEmpty()) {
            binding.clPrice.isVisible = true
            binding.tvPrice.text = body.price
        } else {
            binding.clPrice.isVisible = false
        }

        // Because getChildrenCount always returns 1, every child is the last one, so every detail
        // row gets 30 px of bottom padding.
        if (isLastChild) {
            binding.root.setPadding(0, 0, 0, 30)
        }

        return binding.root
    }

    /**
     * One detail row per purchase.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }

    override fun getGroup(groupPosition: Int): Any {
        return listPurchaseHistoryHeader[groupPosition]
    }

    override fun getGroupCount(): Int {
        return listPurchaseHistoryHeader.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // Headers must be PurchaseHistory objects; the secondary constructor fills them from the
        // purchase list.
        val body = getGroup(groupPosition) as PurchaseHistory

        val binding = ListItemHeaderPurchaseHistoryBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )

        binding.tvCitydDate.text = body.cityDate
        binding.tvStatus.text = body.status

        return binding.root
    }


    /**
     * Group and child ids are plain positions, so they do not stay stable when the list changes.
     */
    override fun hasStableIds(): Boolean {
        return false
    }


    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
