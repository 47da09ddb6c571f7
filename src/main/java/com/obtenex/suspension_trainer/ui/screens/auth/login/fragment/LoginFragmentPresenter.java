/*
 * Turns login and password-reset requests into RxJava calls on the DataManager, run on the io
 * scheduler and delivered on the main thread to the attached view. Both login paths copy
 * credentials, either e-mail and password or a Google id, onto the stored user and share logIn.
 * logIn may chain a purchase update after the first response. Subscriptions go into the
 * CompositeDisposable held by BaseApiPresenter. A view must be attached before any call, since
 * results go through getMvpView().
 */
package com.obtenex.suspension_trainer.ui.screens.auth.login.fragment;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.base.BaseApiPresenter;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.helper.RxHelper;
import com.obtenex.suspension_trainer.data.model.SimpleResponse;
import com.obtenex.suspension_trainer.data.model.Status;
import com.obtenex.suspension_trainer.data.model.User;
import com.obtenex.suspension_trainer.data.model.UserResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class LoginFragmentPresenter extends BaseApiPresenter<LoginFragmentContract.View>
        implements LoginFragmentContract.Presenter {

    @Inject
    public LoginFragmentPresenter(DataManager dataManager, CompositeDisposable compositeDisposable) {
        super(dataManager, compositeDisposable);
    }

    @Override
    public void login(String email, String password) {
        getAccount(email, password);
    }

    @Override
    public void resetPassword(String email) {
        // Status SUCCESS passes the server message to onPasswordReset, any other status sends that
        // message to onLoginFailed, and a thrown error sends the generic (null, 0).
        getCompositeDisposable().add(getDataManager().resetPassword(new User(email))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<SimpleResponse>() {
                    @Override
                    public void onNext(SimpleResponse response) {
                        if (response.getStatus() == Status.SUCCESS) {
                            Log.e("PASSWORD RESET", "SUCCESS");
                            getMvpView().onPasswordReset(response.getMessage());
                        } else {
                            Log.e("PASSWORD RESET", "FAILED");
                            getMvpView().onLoginFailed(response.getMessage(), 0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("PASSWORD RESET", "ERROR");
                        Crashlytics.logException(new Throwable("Password Reset Error: " + e.toString()));
                        getMvpView().onLoginFailed(null, 0);
                    }

                    @Override
                    public void onComplete() {
                        // onNext has told the view of the reset; no log in follows it.
                    }
                }));
    }

    /**
     * Progress is shown before the request; a null account sends no request.
     */
    @Override
    public void getGoogleUserData(GoogleSignInResult result) {
        getMvpView().onLoggingIn();
        GoogleSignInAccount acct = result.getSignInAccount();
        if (acct != null) {
            getAccount(acct.getId());
        }
    }

    /**
     * Both overloads start from the user the DataManager returns, so its other fields, such as the
     * device id tested in logIn, travel with the credentials.
     */
    private void getAccount(String googleId) {
        User user = getDataManager().getUserData();
        user.setGoogleId(googleId);

        logIn(user);
    }

    private void getAccount(String email, String password) {
        User user = getDataManager().getUserData();
        user.setEmail(email);
        user.setPassword(password);

        logIn(user);
    }

    /**
     * Picks the first request: RxHelper.getDeviceIdObservable when no device id is stored,
     * otherwise loginUser. When isNewPurchase is true for the current time in milliseconds, the
     * first response's token and user are saved and updatePurchase is chained. The observer below
     * then receives the updatePurchase response, not the login one.
     */
    private void logIn(User user) {
        Observable observable;
        if (user.getDeviceId() == null) {
            observable = RxHelper.getDeviceIdObservable(getDataManager(), false);
        } else {
            observable = getDataManager().loginUser(user);
        }
        if (getDataManager().isNewPurchase(System.currentTimeMillis())) {
            observable = observable.flatMap((Function<UserResponse, ObservableSource>) response -> {
                getDataManager().saveAuthToken(response.getToken());

                User fullUser = response.getUser();
                User savedUser = getDataManager().getUserData();
                // Copies package name, product and purchase token from the stored user, so saving
                // fullUser keeps them and updatePurchase can send them.
                fullUser.setAndroidPackageName(savedUser.getAndroidPackageName());
                fullUser.setProduct(savedUser.getProduct());
                fullUser.setAndroidPurchaseToken(savedUser.getAndroidPurchaseToken());
                getDataManager().saveUserData(fullUser);

                // The access token is read back from what saveAuthToken stored a few lines above.
                return getDataManager().updatePurchase(getDataManager().getAuthToken().getAccessToken(),
                        fullUser);
            });
        }
        // The raw Observable erases subscribeWith's return type, so the cast back to Disposable is
        // needed for add.
        getCompositeDisposable().add((Disposable) observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<UserResponse>() {
                    @Override
                    public void onNext(UserResponse response) {
                        // On SUCCESS the user is marked logged in and marked subscribed only when
                        // more than 0 days remain. For example, 0 days leaves that flag unset and
                        // reports subscription_expired_error. The user and token are then saved
                        // before onLoginComplete.
                        if (response.getStatus() == Status.SUCCESS) {
                            Log.e("USER LOGIN", "SUCCESS");

                            getDataManager().setIsUserLoggedIn(true);
                            if (response.getUser().getSubscriptionDaysRemaining() > 0) {
                                getDataManager().setIsUserSubscribed(true);
                            } else {
                                getMvpView().onLoginFailed(null, R.string.subscription_expired_error);
                            }
                            getDataManager().saveUserData(response.getUser());
                            getDataManager().saveAuthToken(response.getToken());

                            getMvpView().onLoginComplete();
                        } else {
                            // Joins every server error with a trailing space: ["Bad email",
                            // "Locked"] gives "Bad email Locked ".
                            String error = "";
                            for (String s : response.getErrorMessages()) {
                                error += (s + " ");
                            }
                            getMvpView().onLoginFailed(error, 0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error goes to Crashlytics and to the view as the generic
                        // failure (null, 0).
                        Log.e("USER LOGIN", "ERROR");
                        Crashlytics.logException(new Throwable("User Login Error: " + e.toString()));
                        getMvpView().onLoginFailed(null, 0);
                    }

                    @Override
                    public void onComplete() {
                        Log.e("USER LOGIN", "COMPLETE");
                    }
                }));
    }

}
