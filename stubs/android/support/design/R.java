/*
 * Stand-in for the generated R of the support design library (com.android.support:design), which
 * the code uses only for R.attr values as view ids: the attr names DetailActivity and
 * VideoVOActivity use, with 0x7f01xxxx values distinct from each other and from the two literal
 * ids VideoVOActivity uses (2130772293, 2130772295).
 */
package android.support.design;

public final class R {
    public static final class attr {
        public static final int counterEnabled = 0x7f010001;
        public static final int hintEnabled = 0x7f010002;
        public static final int itemTextColor = 0x7f010003;
        public static final int passwordToggleTintMode = 0x7f010004;
        public static final int tabMaxWidth = 0x7f010005;
        public static final int tabPaddingStart = 0x7f010006;
        public static final int tabSelectedTextColor = 0x7f010007;
        public static final int tabTextAppearance = 0x7f010008;
        public static final int tabTextColor = 0x7f010009;
    }
}
