/*
 * signUp builds one Observable chain and runs it on the io scheduler. The chain is either the
 * device-id request or registration, with a purchase update chained on when a new purchase is
 * pending. Results are delivered on the main thread, where the observer stores the user, token and
 * flags or reports errors. The subscription joins the shared CompositeDisposable.
 */
package com.obtenex.suspension_trainer.ui.screens.auth.signup;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.obtenex.suspension_trainer.base.BaseApiPresenter;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.helper.RxHelper;
import com.obtenex.suspension_trainer.data.model.Status;
import com.obtenex.suspension_trainer.data.model.User;
import com.obtenex.suspension_trainer.data.model.UserResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Creates an account on the backend from the stored user with the given e-mail and password and
 * logs the user in with it. A store purchase made before the account existed is sent once the
 * account is there, as logging in does.
 */
public class SignupPresenter extends BaseApiPresenter<SignupContract.View> implements SignupContract.Presenter {

    @Inject
    public SignupPresenter(DataManager dataManager, CompositeDisposable compositeDisposable) {
        super(dataManager, compositeDisposable);
    }

    @Override
    public void signUp(String email, String password) {
        // Called before anything else, so the view shows progress at once.
        getMvpView().onSigningUp();
        User user = getDataManager().getUserData();
        user.setEmail(email);
        user.setPassword(password);

        Observable<UserResponse> observable;
        // With no device id stored, the request goes through RxHelper.getDeviceIdObservable with
        // true instead of registerUser. The user edited above is not passed to that call here.
        if (user.getDeviceId() == null) {
            observable = RxHelper.getDeviceIdObservable(getDataManager(), true);
        } else {
            observable = getDataManager().registerUser(user);
        }
        // The purchase step is added only when isNewPurchase holds for the current time.
        if (getDataManager().isNewPurchase(System.currentTimeMillis())) {
            observable = observable.flatMap(response -> {
                // Failed responses pass through unchanged, so onNext still reports their error
                // messages.
                if (response.getStatus() != Status.SUCCESS) {
                    return Observable.just(response);
                }
                User fullUser = response.getUser();
                User savedUser = getDataManager().getUserData();
                // Purchase fields come from the stored user and are copied onto the user the
                // backend returned. They are then sent with the new access token, and
                // updatePurchase's response replaces the registration response downstream.
                fullUser.setAndroidPackageName(savedUser.getAndroidPackageName());
                fullUser.setProduct(savedUser.getProduct());
                fullUser.setAndroidPurchaseToken(savedUser.getAndroidPurchaseToken());
                return getDataManager().updatePurchase(response.getToken().getAccessToken(), fullUser);
            });
        }
        // subscribeOn moves the network work to io, and observeOn brings onNext and onError back
        // to the main thread, where view calls are allowed.
        getCompositeDisposable().add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<UserResponse>() {
                    @Override
                    public void onNext(UserResponse response) {
                        if (response.getStatus() == Status.SUCCESS) {
                            Log.e("USER REGISTRATION", "SUCCESS");
                            getDataManager().setIsUserLoggedIn(true);
                            // The subscribed flag is set only for more than zero days remaining;
                            // zero or less leaves the flag as it was rather than clearing it.
                            if (response.getUser().getSubscriptionDaysRemaining() > 0) {
                                getDataManager().setIsUserSubscribed(true);
                            }
                            getDataManager().saveUserData(response.getUser());
                            getDataManager().saveAuthToken(response.getToken());

                            getMvpView().onSignupComplete();
                        } else {
                            // Error messages are joined with spaces and trimmed. For example,
                            // ["Email taken", "Weak password"] becomes "Email taken Weak
                            // password", and an empty list gives "".
                            String error = "";
                            for (String s : response.getErrorMessages()) {
                                error += (s + " ");
                            }
                            getMvpView().onSignupFailed(error.trim());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("USER REGISTRATION", "ERROR");
                        Crashlytics.logException(new Throwable("User Registration Error: " + e.toString()));
                        // null tells the view no reason is known, so it shows its generic
                        // signup_failed text.
                        getMvpView().onSignupFailed(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
