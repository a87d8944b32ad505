// Stand-in for the marketing SDK's configuration model (`cloud.galvenor.mobile_sdk.models.Configuration`),
// a library no registry serves. The app only stores and hands back instances, so the type is all there is.
package cloud.galvenor.mobile_sdk.models

class Configuration
