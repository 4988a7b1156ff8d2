package com.mironix.hdcamera.cameraToll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import secret.CollageItem;

/**
 * The layer over the filter preview that holds the items placed on the photo.
 */
public class MultiView_hd extends View {
    public ArrayList<CollageItem> listItem = new ArrayList<>();

    public MultiView_hd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The live list, not a copy: changes made through it change what this view holds.
     */
    public ArrayList<CollageItem> getListItem() {
        return listItem;
    }
}
