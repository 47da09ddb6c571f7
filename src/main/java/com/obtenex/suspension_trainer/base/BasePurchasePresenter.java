package com.obtenex.suspension_trainer.base;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.Status;
import com.obtenex.suspension_trainer.data.model.User;
import com.obtenex.suspension_trainer.data.model.UserResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the presenters of screens that sell the subscription; BasePurchaseActivity hands them
 * the store's answers. A completed purchase subscribes the user, is stored on the user and, once
 * the user has an account, sent to the backend.
 */
public class BasePurchasePresenter<V> extends BaseApiPresenter<V> {

    public BasePurchasePresenter(DataManager dataManager, CompositeDisposable compositeDisposable) {
        super(dataManager, compositeDisposable);
    }

    /**
     * Subscribes the user and stores the purchase on the user. Without an account it waits there:
     * signing up or logging in sends it, as the stored user then carries a new purchase.
     */
    public void onPurchaseCompleted(String packageName, String product, String purchaseToken) {
        User user = getDataManager().getUserData();
        user.setAndroidPackageName(packageName);
        user.setProduct(product);
        user.setAndroidPurchaseToken(purchaseToken);
        getDataManager().saveUserData(user);
        getDataManager().setIsUserSubscribed(true);

        if (getDataManager().getAuthToken() == null) {
            return;
        }
        getCompositeDisposable().add(getDataManager().updatePurchase(getDataManager().getAuthToken().getAccessToken(), user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<UserResponse>() {
                    @Override
                    public void onNext(UserResponse response) {
                        if (response.getStatus() == Status.SUCCESS) {
                            Log.e("UPDATE PURCHASE", "SUCCESS");
                            getDataManager().saveUserData(response.getUser());
                            if (response.getUser().getSubscriptionDaysRemaining() > 0) {
                                getDataManager().setIsUserSubscribed(true);
                            }
                        } else {
                            Log.e("UPDATE PURCHASE", "FAILED");
                            Crashlytics.logException(new Throwable("Update Purchase Failed: "
                                    + response.getErrorMessages()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("UPDATE PURCHASE", "ERROR");
                        Crashlytics.logException(new Throwable("Update Purchase Error: " + e.toString()));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * What a purchase screen's presenter contract offers its BasePurchaseActivity; every
     * BasePurchasePresenter answers it.
     */
    public interface PurchaseListener {
        void onPurchaseCompleted(String packageName, String product, String purchaseToken);
    }
}
