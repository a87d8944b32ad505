/*
 * Forwards each observed value to the listener it holds. Kind 0 first reads
 * SplashFragment.initialStep, and any other kind reads StoriesFragment.DEFAULT_VALUE. Both then
 * pass the listener to k_2.g with the label $tmp0 and invoke it with the value.
 */
package app.splash;

import ad.l_2;

import androidx.lifecycle.l0_2;

import app.service.k_2;

import stories.StoriesFragment;

public final class ObserverAdapter implements l0_2 {
    /**
     * 0 selects the splash branch; every other value selects the stories branch.
     */
    public final int kind;
    public final l_2 listener;

    public ObserverAdapter(int kind, l_2 listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void a(Object obj) {
        switch (this.kind) {
            case 0:
                l_2 splashListener = this.listener;
                // Reading the owner's static field keeps its class initialized.
                int splashStep = SplashFragment.initialStep;
                k_2.g(splashListener, "$tmp0");
                splashListener.invoke(obj);
                return;
            default:
                l_2 storiesListener = this.listener;
                int storiesValue = StoriesFragment.DEFAULT_VALUE;
                k_2.g(storiesListener, "$tmp0");
                storiesListener.invoke(obj);
                return;
        }
    }
}
