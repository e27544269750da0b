package documentdetector

import app.ui.documents.DocumentHowValidateFragment
import app.ui.documents.DocumentSelectedEvent
import kotlinx.coroutines.CoroutineScope
import java.io.Serializable
import kotlin.coroutines.Continuation

/** Which kind of document a choice stands for. */
abstract class DocumentKey : Serializable

data object PrimaryUploadKey : DocumentKey()
data object SecondaryUploadKey : DocumentKey()
data object PersonalIdKey : DocumentKey()
data object PersonalIdFullKey : DocumentKey()
data object DriverIdKey : DocumentKey()
data object DriverIdFullKey : DocumentKey()

/** A document the flow can ask for: a side of an id, a full id, or a file to send. */
sealed class Document(val key: DocumentKey) : Serializable

class PrimaryUploadDocument : Document(PrimaryUploadKey)
class SecondaryUploadDocument : Document(SecondaryUploadKey)
class PersonalIdFront : Document(PersonalIdKey)
class PersonalIdBack : Document(PersonalIdKey)
class PersonalIdFull : Document(PersonalIdFullKey)
class DriverIdFront : Document(DriverIdKey)
class DriverIdBack : Document(DriverIdKey)
class DriverIdFull : Document(DriverIdFullKey)

/** What the instruction screen explains: sending files or taking photos. */
abstract class InstructionContent : Serializable

data object UploadInstructionContent : InstructionContent()
data object CaptureInstructionContent : InstructionContent()

/** Which screens the document flow shows before the capture; one set shared by the flow. */
class DocumentFlowSettings(var showInstruction: Boolean = true, var showHowValidate: Boolean = true) {
    companion object {
        @JvmStatic
        var instance: DocumentFlowSettings? = null
    }
}

/** Publishes a document selection to the flow (the selections DocumentHowValidateFragment also feeds). */
class EmitDocumentEvent(private val event: DocumentSelectedEvent, continuation: Continuation<*>?) :
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        DocumentHowValidateFragment.selections.tryEmit(event)
        return Unit
    }
}
