/*
 * Holds the AdMob app id and the banner and interstitial ad unit ids as string constants.
 */
package quarinia.photohub.srkphotography.crazysnap.mirrorcollage;

public class AppConstant {

    public static final String APPID ="YOUR_ADMOB_APP_ID";
    public static final String BANNER_AD_PUB_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String INTRESTITIAL_AD_PUB_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
}
