/*
 * Lets this package use the dialog package's account popup and listener under other names.
 */
package dialogs

typealias PermissionRationale = dialog.ExistingAccountDialog

typealias RefreshCallback = dialog.DialogListener
