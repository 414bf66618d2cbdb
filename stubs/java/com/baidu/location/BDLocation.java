// Stand-in for the Baidu location SDK's fix (com.baidu.location): position, radius, loc type code and city.
package com.baidu.location;

public class BDLocation {

    /** Loc type codes: 61 GPS fix, 161 network fix, 66 offline fix; 62, 63, 167 are failures. */
    private final int mLocType;
    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;
    private final String mCity;

    BDLocation(int locType, double latitude, double longitude, float radius, String city) {
        mLocType = locType;
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
        mCity = city;
    }

    public int getLocType() {
        return mLocType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    public String getCity() {
        return mCity;
    }
}
