package com.lorreto.media.ad;

/**
 * The ad screen as its controller sees it: the controller's auto-close timer closes the ad.
 */
public interface AdController {
    void closeAd();
}
