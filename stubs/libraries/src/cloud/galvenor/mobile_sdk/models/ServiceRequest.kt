// Stand-in for the marketing SDK's retried HTTP request (`cloud.galvenor.mobile_sdk.models.ServiceRequest`),
// a library no registry serves. The app only hands requests to its Volley queue, so it is a Volley request
// and nothing more; the SDK builds the real ones.
package cloud.galvenor.mobile_sdk.models

import com.android.volley.Request
import com.android.volley.Response

abstract class ServiceRequest(method: Int, url: String, errorListener: Response.ErrorListener?) :
    Request<Any?>(method, url, errorListener)
