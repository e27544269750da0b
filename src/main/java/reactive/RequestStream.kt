package reactive

import br.com.renvavex.plataformamobc.data.models.response.UserResponse
import io.reactivex.Observable

typealias RequestStream = Observable<UserResponse>
