/*
 * Holds app-wide statics: three slider arrays left null until assigned, an interstitial ad id, and
 * an ad list address.
 */
package com.fennebex;

class Constant {
    public static String[] sliderimageUrls;
    public static String[] sliderimagename;
    public static String[] slidermarketlink;
    public static final String INTERTITIAL = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String AD_MAIN = "http://www.adhost.example/apps/homeads/homeads.xml";
}
