package com.obtenex.suspension_trainer.data.model;

/**
 * The app's user as stored on the device and sent to the backend: log in details (e-mail and
 * password, or a Google account id), the device id, the store purchase and, from the backend, the
 * days of subscription left.
 */
public class User {

    private String email;
    private String password;
    private String googleId;
    private String deviceId;
    private String androidPackageName;
    private String product;
    private String androidPurchaseToken;
    private int subscriptionDaysRemaining;

    public User() {
    }

    public User(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGoogleId() {
        return googleId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAndroidPackageName() {
        return androidPackageName;
    }

    public void setAndroidPackageName(String androidPackageName) {
        this.androidPackageName = androidPackageName;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getAndroidPurchaseToken() {
        return androidPurchaseToken;
    }

    public void setAndroidPurchaseToken(String androidPurchaseToken) {
        this.androidPurchaseToken = androidPurchaseToken;
    }

    /**
     * Zero or less means the user is not subscribed.
     */
    public int getSubscriptionDaysRemaining() {
        return subscriptionDaysRemaining;
    }
}
