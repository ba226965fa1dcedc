package com.bratelio.sticker.moudle.maker.pack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import beldetro.BaseActivity;
import sticker.edit.PackEditFragment;

/**
 * Hosts the pack editor ({@link PackEditFragment}) for a new pack made of the user's stickers.
 */
public class PackEditActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, PackEditActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.primary);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.primary, new PackEditFragment())
                    .commit();
        }
    }
}
