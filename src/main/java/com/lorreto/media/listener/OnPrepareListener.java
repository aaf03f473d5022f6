package com.lorreto.media.listener;

/**
 * Registered on VideoView; the view calls none of its methods.
 */
public interface OnPrepareListener {
}
