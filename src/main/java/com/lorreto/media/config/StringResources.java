package com.lorreto.media.config;

/**
 * The ad screen's built-in texts: the exit dialog's (used where the ad settings give none) and
 * the buttons'.
 */
public final class StringResources {
    public static final String DIALOG_TITLE = "提示";
    public static final String DIALOG_MESSAGE = "看完视频才能获得奖励，确定要退出吗？";
    public static final String DIALOG_CONFIRM = "退出";
    public static final String DIALOG_CANCEL = "继续观看";
    public static final String BUTTON_OPEN = "打开";
    public static final String BUTTON_DOWNLOAD = "下载";

    private StringResources() {
    }
}
