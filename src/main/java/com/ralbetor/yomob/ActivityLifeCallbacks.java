package com.ralbetor.yomob;

import android.content.Intent;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ralbetor.GameActivity;

/**
 * Hands GameActivity's lifecycle and back press to TGSDK, which passes them to every ad adapter.
 * GameActivity loads this class by name.
 */
public class ActivityLifeCallbacks extends GameActivity.AbstractLifeCallbacks {
    @Override
    public void onStart() {
        TGSDK.onStart(mActivity);
    }

    @Override
    public void onResume() {
        TGSDK.onResume(mActivity);
    }

    @Override
    public void onPause() {
        TGSDK.onPause(mActivity);
    }

    @Override
    public void onStop() {
        TGSDK.onStop(mActivity);
    }

    @Override
    public void onDestroy() {
        TGSDK.onDestroy(mActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TGSDK.onActivityResult(mActivity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TGSDK.onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
    }

    /**
     * The adapters are told of the press; it is never consumed.
     */
    @Override
    public boolean onBackPressed() {
        TGSDK.back(mActivity);
        return false;
    }
}
