/*
 * A grid cell that inflates its own layout, shows a sticker drawable looked up by name, and marks
 * selection with the image's background colour. display(String, boolean) loads the image and then
 * calls display(boolean), which can also be called alone to restyle the cell without reloading it.
 */
package com.zalmeto;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import quarinia.photohub.R;

/**
 * Grid item that shows a sticker image with a selection background.
 */
public class GridItemView extends FrameLayout {
    Context context;
    ImageView imageView;

    public GridItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.bland_adapter_sticker, this);
        // the image view only exists once the layout has been inflated
        imageView = getRootView().findViewById(R.id.sticker_img);
        this.context = context;
    }

    public void display(String item, boolean isSelected) {
        // getIdentifier turns the name into a drawable id in the app package at runtime.
        Glide.with(context).load(getResources().getIdentifier(item, "drawable", context.getPackageName())).into(imageView);
        display(isSelected);
    }

    public void display(boolean isSelected) {
        if (isSelected) {
            imageView.setBackgroundResource(R.color.Sticker_Selected_Color);
        } else {
            imageView.setBackgroundResource(R.color.Sticker_BG_Color);
        }
    }
}
