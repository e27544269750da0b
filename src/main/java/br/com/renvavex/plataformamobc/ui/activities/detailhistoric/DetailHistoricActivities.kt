package br.com.renvavex.plataformamobc.ui.activities.detailhistoric

import base.MaskInputCallback

/** The detail of a usage history entry (extras Constants.EXTRA_USAGE_HISTORY and EXTRA_HISTORY_CATEGORY). */
class DetailHistoricBikeActivity : MaskInputCallback()

/** The same detail for the newer bike flavours. */
class DetailHistoricNewBikeActivity : MaskInputCallback()
