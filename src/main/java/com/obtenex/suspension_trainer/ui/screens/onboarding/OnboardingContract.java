/*
 * Contract between the onboarding activity and its presenter: the view hears about fetch, update
 * and subscription outcomes, while the presenter fetches, stores and checks data. Fetches report
 * back through a DisposableObserver of Data that the caller supplies, and the presenter also takes
 * purchase results as a PurchaseListener.
 */
package com.obtenex.suspension_trainer.ui.screens.onboarding;

import com.obtenex.suspension_trainer.base.BasePurchasePresenter;
import com.obtenex.suspension_trainer.base.MvpPresenter;
import com.obtenex.suspension_trainer.data.model.Data;
import com.obtenex.suspension_trainer.data.model.TrainingProgram;

import io.reactivex.observers.DisposableObserver;

import java.util.Date;

public interface OnboardingContract {

    interface View {
        void startOnboardingFlow();

        void onSubscriptionChecked();

        void fetchFailed();

        void forceUpdate(boolean force);

        void fetchComplete();

        /**
         * Takes the stage onboarding is in now, the same type OnboardingCheck.setStuckProcess
         * names when it reports a stuck stage.
         */
        void updateOnboardingCheck(OnboardingActivity.ProcessType process);
    }

    interface Presenter extends MvpPresenter<OnboardingContract.View>, BasePurchasePresenter.PurchaseListener {
        /**
         * The caller owns the observer, so it decides what happens on success and on failure of
         * the fetch.
         */
        void getData(boolean forceUpdate, DisposableObserver<Data> callback);

        void saveData(Data data);

        void loadTrainingProgram();

        boolean checkHasOnboarded();

        void setHasOnboarded();

        boolean areLevelsNotPersisted();

        void checkSubscription();

        void getLastUpdated(DisposableObserver<Data> callback);

        boolean getShouldUpdate(String dateFormat, Date lastUpdated);

        void getLevels();

        void checkCrossPromotion();

        void saveProgramSelection(TrainingProgram selection);

        void loadHomeScreenImages();

        void loadLibraryFilters(int id);

        TrainingProgram getDefaultProgram();
    }
}
