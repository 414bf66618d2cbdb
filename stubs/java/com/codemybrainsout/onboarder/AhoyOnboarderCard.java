// Replacement for AhoyOnboarder's card (com.codemybrainsout.onboarder): title, description, icon and colour resources of one page.
package com.codemybrainsout.onboarder;

public class AhoyOnboarderCard {

    final String title;
    final String description;
    final int iconRes;
    int backgroundColor;
    int titleColor;
    int descriptionColor;

    public AhoyOnboarderCard(String title, String description, int iconRes) {
        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
    }

    /** A colour resource id; 0 keeps the screen's background. */
    public void setBackgroundColor(int colorRes) {
        backgroundColor = colorRes;
    }

    /** A colour resource id. */
    public void setTitleColor(int colorRes) {
        titleColor = colorRes;
    }

    /** A colour resource id. */
    public void setDescriptionColor(int colorRes) {
        descriptionColor = colorRes;
    }
}
