package app.host

import androidx.core.os.bundleOf
import app.profile2.UserAgreementFragment
import app.support2.SupportFragment
import profile.ProfileFragment
import ru.sysavik.express.android.R

/**
 * The profile feature: its screens are made on first read and kept until [reset], so the next
 * read after a reset makes a fresh one.
 */
class MainScreenHostImpl : MainScreenHost {
    private var userAgreement: UserAgreementFragment? = null
    private var support: SupportFragment? = null
    private var profile: ProfileFragment? = null

    override val router: UserAgreementFragment
        get() = userAgreement ?: UserAgreementFragment().also { userAgreement = it }
    override val uiController: SupportFragment
        get() = support ?: SupportFragment().also { support = it }
    override val stateStore: ProfileFragment
        get() = profile ?: ProfileFragment().also { profile = it }

    override fun loyaltyAgreementDialog() = UserAgreementFragment().apply {
        arguments = bundleOf(
            UserAgreementFragment.ARG_DOCUMENT to "loyalty_agreement.html",
            UserAgreementFragment.ARG_TITLE to R.string.profile_loyalty_agreement_title
        )
    }

    override fun reset() {
        userAgreement = null
        support = null
        profile = null
    }
}
