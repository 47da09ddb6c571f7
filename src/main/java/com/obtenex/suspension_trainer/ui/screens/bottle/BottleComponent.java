package com.obtenex.suspension_trainer.ui.screens.bottle;

/**
 * The loading screen graph; DaggerBottleComponent builds it over the app component's DataManager.
 */
public interface BottleComponent {

    void inject(BottleActivity bottleActivity);
}
