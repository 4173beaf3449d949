/*
 * Fresco drawee view that sends every image source through one request setup. The file-path,
 * resource-id and URL helpers each turn their input into a Uri and call the overridden
 * setImageURI. That method builds an ImageRequest resized to the view's current size and installs
 * a new controller for it.
 */
package me.lxw.dtl.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class NetworkImageView extends SimpleDraweeView {
    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public NetworkImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public void setImagePath(String path) {
        // Builds a file-scheme Uri with the path as given; a null path becomes the text null
        // through String.valueOf.
        setImageURI(new Uri.Builder().scheme("file").path(String.valueOf(path)).build());
    }

    public void setImageResId(int resId) {
        // The numeric id is written as the path of a res-scheme Uri, the form Fresco reads as an
        // Android resource.
        setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(resId)).build());
    }

    @Override
    public void setImageURI(Uri uri) {
        // Before the first layout both sizes are 0; each missing side falls back to 600 px so
        // ResizeOptions always gets positive values, e.g. an unlaid view decodes toward 600x600.
        int width = getWidth();
        int height = getHeight();
        //兼容没有高宽的问题
        if (width == 0) {
            width = 600;
        }
        if (height == 0) {
            height = 600;
        }

        // Rotation follows the image's orientation metadata, local thumbnails may show first, the
        // full-fetch level lets the pipeline go past its caches, and progressive rendering is off.
        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithSource(uri)
                        .setAutoRotateEnabled(true)
                        .setLocalThumbnailPreviewsEnabled(true)
                        .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                        .setProgressiveRenderingEnabled(false)
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build();
        // A fresh controller is built on every call and replaces the previous one, so the last
        // call wins.
        PipelineDraweeController controller =
                (PipelineDraweeController)
                        Fresco.newDraweeControllerBuilder()
                                .setImageRequest(imageRequest)
                                .build();
        setController(controller);
    }

    public void setImageUrl(String imageUrl) {
        // A null URL becomes an empty string so Uri.parse gets a non-null argument.
        imageUrl = imageUrl == null ? "" : imageUrl;
        setImageURI(Uri.parse(imageUrl));
    }


}
