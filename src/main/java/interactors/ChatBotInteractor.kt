/*
 * Declares an empty chatbot interactor class with no members or state.
 */
package interactors

class ChatBotInteractor
