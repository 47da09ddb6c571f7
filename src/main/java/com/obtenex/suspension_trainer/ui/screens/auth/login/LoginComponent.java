/*
 * Injection targets of the login graph: the hosting activity and every BaseLoginFragment subclass.
 */
package com.obtenex.suspension_trainer.ui.screens.auth.login;

import com.obtenex.suspension_trainer.ui.screens.auth.login.fragment.BaseLoginFragment;

public interface LoginComponent {

    void inject(LoginActivity loginActivity);

    void inject(BaseLoginFragment baseLoginFragment);
}
