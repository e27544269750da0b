/*
 * Gives enums.ScreenLanguagesEnum the name NoticeType here; an alias adds no new type.
 */
package app.core

typealias NoticeType = enums.ScreenLanguagesEnum
