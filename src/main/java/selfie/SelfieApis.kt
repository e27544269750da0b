package selfie

import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.Layout
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The identity check's end (ws65): tells the server the check was done. */
interface CombateAFraudeApi {
    @FormUrlEncoded
    @POST("ws")
    fun getDorleMex(@FieldMap params: HashMap<String, String>): Observable<CafResponse>
}

/** The no-document screen's texts (ws68). */
interface NoDocumentApi {
    @FormUrlEncoded
    @POST("ws")
    fun getNoDocument(@FieldMap params: HashMap<String, String>): Observable<CafResponse>
}

/** The answer of ws65 and ws68: the error message and, for ws68, the screen's texts. */
class CafResponse(var errorMessage: ErrorMessage? = null, var layout: Layout? = null)

class GetCombateAFraudeRequest(val checksum: String)

class GetNoDocumentRequest(val checksum: String)
