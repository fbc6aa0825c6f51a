/*
 * One entry of a fetched app list: its name, icon URL and link, filled from the app_name, app_icon
 * and app_link keys by AppListJSONParser.
 */
package dotcom.romenticlovephotocollage.model;

public class AppList {
    private String app_name;
    private String app_icon;
    private String app_link;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    public String getApp_link() {
        return app_link;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }
}
