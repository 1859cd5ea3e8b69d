/*
 * Glide target that takes a loaded resource, casts it to Palette and passes it to a
 * PaletteListener. The public constructor always asks for SIZE_ORIGINAL in both dimensions, so
 * getSize reports the original size to Glide. Load start and failure just defer to BaseTarget.
 */
package com.mivorio.dev335074.app436073;

import android.graphics.drawable.Drawable;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public final class PaletteTarget extends BaseTarget {

    private final int width;
    private final int height;

    PaletteListener listener;


    public PaletteTarget(PaletteListener listener){
        this(listener, SIZE_ORIGINAL);
    }

    private PaletteTarget(PaletteListener listener, int size) {
        this.listener = listener;
        width = size;
        height = size;
    }


    @Override
    public final void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        // SIZE_ORIGINAL passes this check, so it only throws if the private constructor gets any
        // other invalid size.
        if(!Util.isValidDimensions(width, height)){
            throw new IllegalArgumentException("Width and height must both be > 0 or "
                    + "Target#SIZE_ORIGINAL, but given width: "
                    + width + " and height: " + height
                    + ", either provide dimensions in the constructor"
                    + " or call override()");
        }
        cb.onSizeReady(width, height);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public final void onResourceReady(Object resource, GlideAnimation transition) {
        // The load must produce a Palette; any other resource type throws ClassCastException here.
        Palette palette = (Palette) resource;
        // With no listener, the palette is dropped silently.
        if(listener != null)
            listener.onPaletteReady(palette);
    }


}
