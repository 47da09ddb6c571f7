package com.obtenex.suspension_trainer.data.model;

/**
 * Cross promotion state of the app: whether another app is promoted and its store URL.
 */
public class CrossPromo {

    private Info info;

    public CrossPromo() {
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {

        private boolean crossPromoReady;
        private String crossPromoAppStoreUrl;

        public Info() {
        }

        public boolean isCrossPromoReady() {
            return crossPromoReady;
        }

        public String getCrossPromoAppStoreUrl() {
            return crossPromoAppStoreUrl;
        }
    }
}
