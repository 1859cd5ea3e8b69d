package com.mivorio.dev335074.app436073;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b.a;

public final class PaletteTarget extends a {

    private final int width;
    private final int height;

    PaletteListener listener;


    public PaletteTarget(PaletteListener listener){
        // Integer.MIN_VALUE requests the original size
        this(listener, Integer.MIN_VALUE);
    }

    private PaletteTarget(PaletteListener listener, int size) {
        this.listener = listener;
        width = size;
        height = size;
    }


    @Override
    public final void a(Drawable placeholder) {
        super.a(placeholder);
    }

    @Override
    public final void a(com.bumptech.glide.f.b.g cb) {
        if(!com.bumptech.glide.h.h.a(width, height)){
            // Thrown before the callback runs, so the callback is never given a size that failed
            // the check.
            throw new IllegalArgumentException("Width and height must both be > 0 or "
                    + "Target#SIZE_ORIGINAL, but given width: "
                    + width + " and height: " + height
                    + ", either provide dimensions in the constructor"
                    + " or call override()");
        }
        cb.a(width, height);
    }

    @Override
    public final void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    @Override
    public final void a(Object resource, com.bumptech.glide.f.a.c transition) {
        // Throws ClassCastException if the loaded resource is of another type; with no listener,
        // the result is dropped.
        android.support.v7.d.b palette = (android.support.v7.d.b) resource;
        if(listener != null)
            listener.onPaletteReady(palette);
    }


}
