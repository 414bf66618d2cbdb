// Replacement for AhoyOnboarder (com.codemybrainsout.onboarder): shows the cards one after another and ends with a finish button.
package com.codemybrainsout.onboarder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The views are built in onCreate; setOnboardPages then shows the first card. "上一页"/"下一页"
 * move between cards (tapping the card also moves on); the finish button replaces "下一页" on the
 * last card and calls onFinishButtonPressed.
 */
public abstract class AhoyOnboarderActivity extends AppCompatActivity {

    private List<AhoyOnboarderCard> mCards = new ArrayList<>();
    private int mIndex;
    private boolean mShowNavigation = true;
    private FrameLayout mRoot;
    private LinearLayout mCard;
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mDescription;
    private Button mPrev;
    private Button mNext;
    private Button mFinish;

    public abstract void onFinishButtonPressed();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float dp = getResources().getDisplayMetrics().density;
        mRoot = new FrameLayout(this);
        mRoot.setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));

        mCard = new LinearLayout(this);
        mCard.setOrientation(LinearLayout.VERTICAL);
        mCard.setGravity(Gravity.CENTER);
        int pad = (int) (24 * dp);
        mCard.setPadding(pad, pad, pad, pad);
        mCard.setOnClickListener(v -> showCard(mIndex + 1));
        mIcon = new ImageView(this);
        mCard.addView(mIcon, new LinearLayout.LayoutParams((int) (120 * dp), (int) (120 * dp)));
        mTitle = new TextView(this);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(Color.WHITE);
        mCard.addView(mTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mDescription = new TextView(this);
        mDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mDescription.setGravity(Gravity.CENTER);
        mDescription.setTextColor(Color.LTGRAY);
        mCard.addView(mDescription, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams cardLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        cardLp.bottomMargin = (int) (64 * dp);
        mRoot.addView(mCard, cardLp);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad / 2, 0, pad / 2, 0);
        mPrev = new Button(this);
        mPrev.setText("上一页");
        mPrev.setOnClickListener(v -> showCard(mIndex - 1));
        bar.addView(mPrev);
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1));
        mNext = new Button(this);
        mNext.setText("下一页");
        mNext.setOnClickListener(v -> showCard(mIndex + 1));
        bar.addView(mNext);
        mFinish = new Button(this);
        mFinish.setText("完成");
        mFinish.setOnClickListener(v -> onFinishButtonPressed());
        bar.addView(mFinish);
        mRoot.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (64 * dp), Gravity.BOTTOM));

        setContentView(mRoot);
        showCard(0);
    }

    public void setOnboardPages(List<AhoyOnboarderCard> pages) {
        mCards = pages;
        showCard(0);
    }

    public void setFinishButtonTitle(String title) {
        mFinish.setText(title);
    }

    /** false hides "上一页"/"下一页"; tapping the card still moves on. */
    public void showNavigationControls(boolean show) {
        mShowNavigation = show;
        showCard(mIndex);
    }

    public void setGradientBackground() {
        mRoot.setBackground(new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{Color.rgb(0x42, 0x27, 0x5A), Color.rgb(0x73, 0x4B, 0x6D)}));
    }

    public void setFinishButtonDrawableStyle(Drawable drawable) {
        mFinish.setBackground(drawable);
    }

    public void setFont(Typeface typeface) {
        mTitle.setTypeface(typeface);
        mDescription.setTypeface(typeface);
    }

    private void showCard(int index) {
        mIndex = Math.max(0, Math.min(index, mCards.size() - 1));
        boolean last = mIndex >= mCards.size() - 1;
        mPrev.setVisibility(mShowNavigation && mIndex > 0 ? View.VISIBLE : View.INVISIBLE);
        mNext.setVisibility(mShowNavigation && !last ? View.VISIBLE : View.GONE);
        mFinish.setVisibility(last ? View.VISIBLE : View.GONE);
        if (mCards.isEmpty())
            return;
        AhoyOnboarderCard card = mCards.get(mIndex);
        mIcon.setImageResource(card.iconRes);
        mTitle.setText(card.title);
        mDescription.setText(card.description);
        mCard.setBackgroundColor(card.backgroundColor != 0 ? ContextCompat.getColor(this, card.backgroundColor) : Color.TRANSPARENT);
        if (card.titleColor != 0)
            mTitle.setTextColor(ContextCompat.getColor(this, card.titleColor));
        if (card.descriptionColor != 0)
            mDescription.setTextColor(ContextCompat.getColor(this, card.descriptionColor));
    }
}
