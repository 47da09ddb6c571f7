/*
 * Builders for Fresco image display: hierarchies that fit the image inside its bounds, one of them
 * tinted, a controller that plays animated images on load, and the source URI of a drawable
 * resource.
 */
package com.obtenex.suspension_trainer.utils;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obtenex.suspension_trainer.R;

public class ImageUtils {

    public static GenericDraweeHierarchy getScaledHierarchy(Resources resources) {
        // FIT_CENTER scales the whole image inside the view bounds while keeping its aspect ratio.
        return new GenericDraweeHierarchyBuilder(resources)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build();
    }

    public static GenericDraweeHierarchy getColorFilterHierarchy(Resources resources) {
        // SRC_ATOP keeps the image's alpha and paints the text_secondary color over its visible
        // pixels.
        return new GenericDraweeHierarchyBuilder(resources)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setActualImageColorFilter(
                        new PorterDuffColorFilter(resources.getColor(R.color.text_secondary), PorterDuff.Mode.SRC_ATOP))
                .build();
    }

    public static DraweeController getGifController(String url) {
        Uri gifUri = Uri.parse(url);

        // Animations start playing as soon as the image loads, with no extra call.
        return Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(gifUri)
                .build();
    }

    public static Uri getLocalResourceUri(int id) {
        // The request is built only to read its source URI, which Fresco can load by resource id.
        return ImageRequestBuilder.newBuilderWithResourceId(id)
                .build()
                .getSourceUri();
    }


}
