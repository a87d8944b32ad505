/*
 * Declares an injection component whose methods each take an already-created fragment, dialog or
 * the cart manager and fill in its dependencies. The owner of each object must call the matching
 * method before relying on those fields. The companion's create connects the component to the
 * app-wide services component, which is its source of dependencies.
 */
package app.di5

public abstract interface AppComponent {
    
    public abstract fun injectSupportFragment(target: app.support2.SupportFragment): Unit
    
    public abstract fun injectFindCardDialog(target: profile.findcard.FindCardDialog): Unit
    
    public abstract fun injectEnterBirthdayDialog(target: app.profile.enterbirthday.EnterBirthdayDialog): Unit
    
    public abstract fun injectAboutAppFragment(target: app.profile2.AboutAppFragment): Unit
    
    public abstract fun injectLoyaltyCardDialogFragment(target: loyaltycard.LoyaltyCardDialogFragment): Unit
    
    public abstract fun injectCardNotCreatedFragment(target: app.dispatch.CardNotCreatedFragment): Unit
    
    public abstract fun injectEditProfileFragment(target: app.profile.edit.EditProfileFragment): Unit
    
    public abstract fun injectUserAgreementFragment(target: app.profile2.UserAgreementFragment): Unit
    
    public abstract fun injectCartManager(target: app.cart.CartManager): Unit
    
    public abstract fun injectSoonCreateCardDialogFragment(target: app.profile.soon.SoonCreateCardDialogFragment): Unit
    
    public abstract fun injectProfileFragment(target: profile.ProfileFragment): Unit
    
    public abstract fun injectNotificationSettingsFragment(target: notificationsettings.NotificationSettingsFragment): Unit
    
    public companion object {
        
        /**
         * Two types share the name AppComponent: the argument is the services one, and the result
         * is this one. build is called only after appComponent has been given to the builder.
         */
        public fun create(appProvider: app.services.AppComponent): app.di5.AppComponent {
            return app.di5.DaggerAppComponent.builder()
                .appComponent(appProvider)
                .build()
        }
    }
}
