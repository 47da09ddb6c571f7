package com.obtenex.suspension_trainer.utils;

/**
 * Told once every image of a list the DataManager was asked to cache has been written to the
 * image disk cache or has failed.
 */
public interface ImageCacheListener {

    void onImagesCached();
}
