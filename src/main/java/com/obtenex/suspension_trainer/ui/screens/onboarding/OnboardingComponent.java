/*
 * Injection targets of the onboarding graph: the onboarding activity and its fragment.
 */
package com.obtenex.suspension_trainer.ui.screens.onboarding;

import com.obtenex.suspension_trainer.ui.screens.onboarding.fragment.OnboardingFragment;

public interface OnboardingComponent {

    void inject(OnboardingActivity activity);

    void inject(OnboardingFragment fragment);
}
