package auth

import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.checkout.RegistrationState
import app.interactors.awaitOnMainLooper
import auth.phone.EnterPhoneFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendStandInRule
import workers.WorkRequestProvider

/**
 * The auth host the graph's auth feature makes, in AppActivity: it starts on the phone screen,
 * closes once the signed-in user is registered, and then queues the push-token work once.
 */
@RunWith(RobolectricTestRunner::class)
class AuthFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun theHostClosesWhenTheUserIsRegisteredAndQueuesThePushTokenWork() {
        val owner = openAuth()
        waitUntil("phone screen") { owner.screen<EnterPhoneFragment>() != null }
        typePin(owner.askCodeFor("9001234567").requireView(), standIn.backend.lastSmsCode("79001234567")!!)
        owner.fillProfile("Vera", "vera@example.com", "03031980")

        waitUntil("auth closed") { owner.auth == null }
        assertEquals(RegistrationState.REGISTERED, graph.firstMapper.profileStatus)
        val work = awaitOnMainLooper {
            WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork(WorkRequestProvider.WORK_NAME).get()
        }
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)
    }
}
