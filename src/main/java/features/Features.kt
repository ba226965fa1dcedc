package features

import app.config.FeatureSwitch
import app.config.RemoteConfigManager
import featurecore.Feature

/** Always on. */
object DefaultFeature : Feature("default", true)

/** Features that work without the network. */
object LocalFeature : Feature("local", true)

/** Features served from the backend; on while remote config allows the app. */
object RemoteFeature : Feature("remote", true) {
    override fun isEnabled(): Boolean = RemoteConfigManager.getInstance().isAlwaysEnabled() || super.isEnabled()
}

/** Search input suggestions. */
object SuggestViewModel : Feature("suggest", false) {
    override fun isEnabled(): Boolean = FeatureSwitch.INPUT_SUGGEST_ENABLE.isEnabled()
}

/** VIP content; the Application ties it to the user's state. */
object VipFeature : Feature("vip", false)
