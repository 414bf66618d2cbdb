// Replacement for FlycoTabLayout's tab entry (com.flyco.tablayout): title and the two icons of one tab.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
