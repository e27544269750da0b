package base

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.errors.AppDialogs
import app.presenter.ApiPresenter
import disposables.DisposableGroup
import wallet.WalletInteractor
import br.com.renvavex.plataformamobc.data.models.ErrorMessage

/** A screen that shows a server call's progress and its errors, and its views one below another. */
abstract class AnswerScreen : MaskInputCallback() {
    val progress: ProgressBar by lazy { ProgressBar(this).apply { visibility = View.GONE } }

    fun showLoading(loading: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
    }

    open fun showError(message: ErrorMessage) = AppDialogs.createErrorDialog(this, message).show()

    /** The ApiPresenter of the given kind for this screen, which is both its screen and its context. */
    fun presenter(kind: Int) = ApiPresenter(kind).apply {
        interactor = WalletInteractor()
        disposables = DisposableGroup(0)
        host = this@AnswerScreen
        view = this@AnswerScreen
    }

    fun content(vararg views: View) = setContentView(LinearLayout(this).apply {
        id = br.com.renvavex.plataformamobc.R.id.container
        orientation = LinearLayout.VERTICAL
        views.forEach { addView(it) }
        addView(progress)
    })
}
