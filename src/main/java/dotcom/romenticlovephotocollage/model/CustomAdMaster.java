/*
 * One custom ad: a link to open, a name, a banner address and the banner image, which stays null
 * until it has been downloaded and set.
 */
package dotcom.romenticlovephotocollage.model;

import android.graphics.Bitmap;

public class CustomAdMaster {
    private String ads_link;
    private String ads_name;
    private String ad_banner;
    /**
     * Lives in Globals.customAdMasters, so a bitmap set here is seen by every screen that reads
     * that list.
     */
    private Bitmap ads_Bitmap;

    public String getAds_link() {
        return ads_link;
    }

    public void setAds_link(String ads_link) {
        this.ads_link = ads_link;
    }

    public void setAds_name(String ads_name) {
        this.ads_name = ads_name;
    }

    public String getAd_banner() {
        return ad_banner;
    }

    public void setAd_banner(String ad_banner) {
        this.ad_banner = ad_banner;
    }

    public Bitmap getAds_Bitmap() {
        return ads_Bitmap;
    }

    public void setAds_Bitmap(Bitmap ads_Bitmap) {
        this.ads_Bitmap = ads_Bitmap;
    }
}
