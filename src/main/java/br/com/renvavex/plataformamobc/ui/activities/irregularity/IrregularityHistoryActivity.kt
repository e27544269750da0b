package br.com.renvavex.plataformamobc.ui.activities.irregularity

import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import base.BaseActivity

/** The irregularity history screen's plainest form: its pull-to-refresh container. */
class IrregularityHistoryActivity : BaseActivity() {
    lateinit var binding: Binding

    class Binding(val swipeRefresh: SwipeRefreshLayout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = Binding(SwipeRefreshLayout(this))
        setContentView(binding.swipeRefresh)
    }
}
