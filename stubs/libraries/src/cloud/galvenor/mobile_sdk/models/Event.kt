// Stand-in for the marketing SDK's queued event (`cloud.galvenor.mobile_sdk.models.Event`), a library no
// registry serves. The app only queues and removes instances, so the type is all there is.
package cloud.galvenor.mobile_sdk.models

class Event
