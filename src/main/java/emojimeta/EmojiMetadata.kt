package emojimeta

/** The emoji lookup tree built from a typeface and its metadata (ApiPresenter's kind 8). */
typealias EmojiMetadata = app.presenter.ApiPresenter
