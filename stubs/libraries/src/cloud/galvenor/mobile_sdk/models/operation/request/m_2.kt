// Stand-in for the marketing SDK's product request (`cloud.galvenor.mobile_sdk.models.operation.request.m_2`),
// a library no registry serves. Only what the app calls: a product named by its ids.
package cloud.galvenor.mobile_sdk.models.operation.request

import cloud.galvenor.mobile_sdk.models.operation.d_2

data class m_2(val ids: d_2)
