/*
 * Builds the ad screen's view tree in code inside one LinearLayout: a video area, where a
 * translucent end card lies over the player, then a white details panel. The helpers box, image,
 * button and text make the repeated pieces and tag each with its id; all sizes go through dp, so
 * they scale with density.
 */
package com.lorreto.media.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.design.R;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreto.media.util.DensityUtils;

/**
 * The ad screen's views, built in code: the player with its end card over it, and the app's
 * details (icon, title, rating, downloads, button, description, screenshots). Each view the screen
 * looks up has the id it asks for. In landscape the details stand beside the player, else below.
 */
public class AdOverlayView extends LinearLayout {
    private static final int MATCH = LayoutParams.MATCH_PARENT;
    private static final int WRAP = LayoutParams.WRAP_CONTENT;

    public AdOverlayView(Activity activity, boolean landscape, int videoHeight) {
        super(activity);
        // Horizontal puts the details beside the video, vertical puts them below it; the layout
        // params chosen when each half is added follow the same flag.
        setOrientation(landscape ? HORIZONTAL : VERTICAL);
        setBackgroundColor(Color.BLACK);

        FrameLayout videoArea = new FrameLayout(activity);
        VideoView player = new VideoView(activity);
        player.setId(R.attr.passwordToggleTintMode);
        videoArea.addView(player, new FrameLayout.LayoutParams(MATCH, MATCH, Gravity.CENTER));
        // The end card stays hidden until the video has played to its end.
        LinearLayout endCard = box(activity, VERTICAL);
        endCard.setGravity(Gravity.CENTER);
        // ARGB with alpha 0xE0 (224 of 255), so the card is about 88% opaque black and the video
        // shows faintly through.
        endCard.setBackgroundColor(0xE0000000);
        endCard.setVisibility(GONE);
        endCard.addView(image(activity, R.attr.counterEnabled), new LayoutParams(dp(96), dp(96)));
        endCard.addView(button(activity, 2130772295));
        // Children of a FrameLayout stack in the order they are added, so the end card added after
        // the player draws on top of it.
        videoArea.addView(endCard, new FrameLayout.LayoutParams(MATCH, MATCH));
        // In landscape, zero width with weight 2 against the details' weight 1 gives the video two
        // thirds of the width: 1200 px wide gives 800 px of video and 400 px of details.
        addView(videoArea, landscape ? new LayoutParams(0, videoHeight, 2f) : new LayoutParams(MATCH, videoHeight));

        LinearLayout details = box(activity, VERTICAL);
        details.setBackgroundColor(Color.WHITE);
        LinearLayout header = box(activity, HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.addView(image(activity, R.attr.tabMaxWidth), new LayoutParams(dp(56), dp(56)));
        LinearLayout texts = box(activity, VERTICAL);
        texts.addView(text(activity, R.attr.tabTextColor, 16));
        LinearLayout ratingRow = box(activity, HORIZONTAL);
        RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setId(R.attr.tabSelectedTextColor);
        ratingRow.addView(ratingBar);
        ratingRow.addView(text(activity, R.attr.hintEnabled, 12));
        texts.addView(ratingRow);
        // Zero width with weight 1 lets the title and rating fill whatever width the 56dp icon and
        // the button leave.
        header.addView(texts, new LayoutParams(0, WRAP, 1f));
        header.addView(button(activity, R.attr.tabTextAppearance));
        details.addView(header);
        details.addView(text(activity, R.attr.tabPaddingStart, 13));
        ItemView thumbList = new ItemView(activity);
        thumbList.setId(2130772293);
        details.addView(thumbList, new LayoutParams(MATCH, dp(120)));
        // In portrait, zero height with weight 1 gives the details all the height left under the
        // fixed videoHeight: 1920 px minus 1080 leaves 840 px.
        addView(details, landscape ? new LayoutParams(0, MATCH, 1f) : new LayoutParams(MATCH, 0, 1f));
    }

    private int dp(float value) {
        return DensityUtils.dpToPx(getContext(), value);
    }

    private LinearLayout box(Context context, int orientation) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(orientation);
        box.setPadding(dp(8), dp(8), dp(8), dp(8));
        return box;
    }

    private View image(Context context, int id) {
        CloseButton image = new CloseButton(context);
        image.setId(id);
        return image;
    }

    private View button(Context context, int id) {
        Button button = new Button(context);
        button.setId(id);
        return button;
    }

    private View text(Context context, int id, float size) {
        TextView text = new TextView(context);
        text.setId(id);
        text.setTextColor(Color.DKGRAY);
        text.setTextSize(size);
        return text;
    }
}
