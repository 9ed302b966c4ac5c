/*
 * The view-attach and create calls pass the fragment and the activity. The later lifecycle calls
 * take no arguments, so anything they need from the fragment or activity must be kept from those
 * first calls.
 */
package com.alrodor.identity.base.ui;

import android.app.Activity;
import android.content.Intent;

import com.alrodor.identity.base.api.IDTFragment;

/**
 * A step's presenter, driven by its host screen's lifecycle.
 */
public interface IPresenter {
    void onViewAttach(IDTFragment viewFragment, Activity hostActivity);

    void onCreate(IDTFragment viewFragment, Activity hostActivity);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    boolean isViewActive();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onBackPressed();
}
