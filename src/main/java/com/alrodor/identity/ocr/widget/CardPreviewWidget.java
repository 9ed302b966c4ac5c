/*
 * Displays up to two card images, front and back, each with a text watermark and rounded corners.
 * Both ImageViews start hidden. The set and show methods size a view, then initIDCardWatermark
 * builds the watermarked, rounded bitmap. showBothCardPreview places the two side by side at the
 * back image's aspect ratio, and showFrontCardPreview gives the front image nearly the full screen
 * width.
 */
package com.alrodor.identity.ocr.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrodor.identity.base.BaseResources;
import com.alrodor.identity.ocr.MiscUtils;
import com.alrodor.identity.ocr.OcrResources;
import com.alrodor.identity.platform.IdentityInnerParams;
import com.alrodor.identity.platform.utils.MobileUtil;

public class CardPreviewWidget extends LinearLayout {

    private final float idcardImageScale = (float) 9 / (float) 14;
    /**
     * Screen width in pixels, read in the two-argument constructor, which the one-argument
     * constructor also goes through.
     */
    int widthPixels;
    private ImageView iv_front_card;
    private ImageView iv_back_card;

    public CardPreviewWidget(Context context) {
        this(context, null);
    }

    public CardPreviewWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        widthPixels = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Sizes the view to width by height, then overlays the watermark text on the bitmap and rounds
     * it to that size. With a null bitmap only the size changes; if the mark cannot be built, the
     * view keeps its old image.
     */
    public void initIDCardWatermark(ImageView imageView, Bitmap bitmap, int width, int height) {
        // Uses the configured watermark text when set, and falls back to a string resource when it
        // is null or empty.
        String txt = TextUtils.isEmpty(IdentityInnerParams.WATER_MARK_TEXT) ? getResources().getString(BaseResources.string.identity_ocr_alert_title_photo_identity_text_watermark) : IdentityInnerParams.WATER_MARK_TEXT;
        if (imageView != null) {
            imageView.getWidth();
            // These are the same LayoutParams objects the show methods edit, so setting them here
            // also applies margins those methods changed afterwards.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
            if (bitmap != null) {
                Bitmap mark = MiscUtils.createTextMarkBitmap(txt,
                        bitmap.getWidth(), bitmap.getHeight(),
                        (int) getResources().getDimension(OcrResources.dimen.identity_ocr_result_page_mark_text_size),
                        Color.WHITE, 204);
                if (mark != null) {
                    Bitmap mergeBitmap = MiscUtils.mergeBitmap(bitmap, mark);
                    Bitmap roundBitmap = null;
                    // If the merge returns null, the card is still shown, rounded but without the
                    // watermark.
                    if (mergeBitmap != null) {
                        roundBitmap = MiscUtils.createRoundBitmap(mergeBitmap, layoutParams.width, layoutParams.height, 10);
                    } else {
                        roundBitmap = MiscUtils.createRoundBitmap(bitmap, layoutParams.width, layoutParams.height, 10);
                    }
                    if (roundBitmap != null) {
                        imageView.setImageBitmap(roundBitmap);
                    }
                    if (!mark.isRecycled()) mark.recycle();
                }
            }
        }
    }

    public void setBackCard(Bitmap bitmap) {
        // Default size is half the screen width by 200dp; on a 1080-pixel screen that is 540
        // pixels wide.
        setBackCard(bitmap, widthPixels / 2, (int) MobileUtil.dp2px(getContext(), 200));
    }

    public void setFrontCard(Bitmap bitmap) {
        setFrontCard(bitmap,
                widthPixels / 2, (int) MobileUtil.dp2px(getContext(), 200));
    }

    public void setBackCard(Bitmap bitmap, int width, int height) {
        initIDCardWatermark(iv_back_card, bitmap, width, height);
        iv_back_card.setVisibility(VISIBLE);
    }

    public void setFrontCard(Bitmap bitmap, int width, int height) {
        iv_front_card.setVisibility(VISIBLE);
        initIDCardWatermark(iv_front_card, bitmap, width, height);
    }

    public void showBothCardPreview(Bitmap front, Bitmap back) {
        // The width left after 30dp of margins (10dp left of each image, 10dp right of the back)
        // is split in two. Example: 1080 px at density 3 gives (1080 − 90) / 2 = 495, and a
        // 1000×630 back image then yields a height of 0.63 × 495 = 311.
        int showWidth = (widthPixels - (int) MobileUtil.dp2px(getContext(), 30)) / 2;
        // Needs a non-null back bitmap with nonzero width; the front image is fitted to the back's
        // ratio.
        int bHeight = (int) (((float) back.getHeight() / back.getWidth()) * showWidth);
        LayoutParams layoutParams_front = (LayoutParams) iv_front_card.getLayoutParams();
        layoutParams_front.height = bHeight;
        iv_front_card.setLayoutParams(layoutParams_front);
        // The margin is set after setLayoutParams but on the same object, and takes effect when
        // setFrontCard applies these params again.
        layoutParams_front.leftMargin = (int) MobileUtil.dp2px(getContext(), 10);
        LayoutParams layoutParams_back = (LayoutParams) iv_back_card.getLayoutParams();
        layoutParams_back.height = bHeight;
        iv_back_card.setLayoutParams(layoutParams_back);
        layoutParams_back.leftMargin = (int) MobileUtil.dp2px(getContext(), 10);
        layoutParams_back.rightMargin = (int) MobileUtil.dp2px(getContext(), 10);
        setFrontCard(front, showWidth, bHeight);
        setBackCard(back, showWidth, bHeight);
        //最后设置高度
        setMeasuredDimension(getWidth(), bHeight);
    }

    public void showFrontCardPreview(Bitmap bitmap) {
        int showWidth = widthPixels - (int) MobileUtil.dp2px(getContext(), 20);
        // The front image spans the screen less 20dp, matching the 10dp margins set below, at a
        // fixed height of 200dp.
        setFrontCard(bitmap, showWidth, (int) MobileUtil.dp2px(getContext(), 200));
        LayoutParams layoutParams_front = (LayoutParams) iv_front_card.getLayoutParams();
        layoutParams_front.height = (int) MobileUtil.dp2px(getContext(), 200);
        layoutParams_front.width = showWidth;
        layoutParams_front.leftMargin = (int) MobileUtil.dp2px(getContext(), 10);
        layoutParams_front.rightMargin = (int) MobileUtil.dp2px(getContext(), 10);
        iv_front_card.setLayoutParams(layoutParams_front);
        iv_front_card.setVisibility(View.VISIBLE);
    }

    public CardPreviewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context)
                .inflate(OcrResources.layout.identity_view_preview_ocr_result_layout, this);
        iv_front_card = (ImageView) rootView.findViewById(OcrResources.id.iv_front_card);
        iv_back_card = (ImageView) rootView.findViewById(OcrResources.id.iv_back_card);
        // Both images stay hidden until a set or show method supplies a bitmap.
        iv_front_card.setVisibility(View.GONE);
        iv_back_card.setVisibility(View.GONE);
    }

}
