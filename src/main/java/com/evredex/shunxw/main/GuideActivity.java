/*
 * Shows a three-card onboarding carousel on top of the onboarder library's activity. When the
 * finish button is pressed it opens the welcome route and closes itself. onCreate builds the cards
 * from three parallel arrays, applies button, background and font styling, and then hands the card
 * list to the base class. The styling and the card list are applied only after super.onCreate has
 * run.
 */
package com.evredex.shunxw.main;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.telvovio.libcommon.utils.ARouterUtils;
import com.telvovio.libcommon.utils.SystemUtils;
import com.codemybrainsout.onboarder.AhoyOnboarderActivity;
import com.codemybrainsout.onboarder.AhoyOnboarderCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 **/

public class GuideActivity extends AhoyOnboarderActivity {

    /**
     * The title, description and icon arrays are parallel: entry i of each one makes card i, so
     * all three must keep the same length and order.
     */
    private String[] _titles = new String[]{"City Guide", "Travel Blog","Chat"};
    private String[] _descs = new String[]{"Detailed guides to help you plan your trip.",
            "Share your travel experiences with a vast network of fellow travellers.",
            "Connect with like minded people and exchange your travel stories."};

    private int[] _icons = new int[]{R.drawable.backpack,R.drawable.chalk,R.drawable.chat};

    List<AhoyOnboarderCard> _pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate, so the navigation buttons are hidden on the window before
        // the base activity sets itself up.
        SystemUtils.hideNaviBtn(getWindow(),getSupportActionBar());
        super.onCreate(savedInstanceState);

        _pages = generatePages();
        setPageStyle();
        setOnboardPages(_pages);
    }

    private void setPageStyle(){
        setFinishButtonTitle("Finish");
        showNavigationControls(true);
        setGradientBackground();

        // The rounded finish-button drawable is applied only on API 16 and above; older devices
        // keep the library's default button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            setFinishButtonDrawableStyle(ContextCompat.getDrawable(this, R.drawable.rounded_button));
        }

        //设置页面字体
        Typeface typeFace = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf");
        setFont(typeFace);
    }

    private List<AhoyOnboarderCard> generatePages(){

        List<AhoyOnboarderCard> pages = new ArrayList<>();

        // Indices 0 to 2 are read directly, so a fourth array entry produces no card unless
        // another line is added here.
        pages.add(generateCard(_titles[0],_descs[0],_icons[0]));
        pages.add(generateCard(_titles[1],_descs[1],_icons[1]));
        pages.add(generateCard(_titles[2],_descs[2],_icons[2]));

        return pages;
    }

    private AhoyOnboarderCard generateCard(String title,String desc,int iconRes){
        AhoyOnboarderCard card = new AhoyOnboarderCard(title,desc,iconRes);
        // The colors are passed as resource ids, not as resolved color values.
        card.setBackgroundColor(R.color.black_transparent);
        card.setTitleColor(R.color.white);
        card.setDescriptionColor(R.color.grey_200);
        return card;
    }

    @Override
    public void onFinishButtonPressed() {
        // finish() removes the guide from the back stack, so pressing Back on the welcome screen
        // does not return here.
        ARouterUtils.goAct("/main/welcome_act");
        finish();
    }
}
