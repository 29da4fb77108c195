/*
 * Holds the host app's on/off switches and two int ad settings as plain fields behind getters and
 * setters, with no checks, events or persistence. A setter overwrites the value in memory and the
 * next getter returns it, so values last only as long as the instance. The @Singleton scope with
 * the @Inject constructor lets an injector hand out one shared instance, so one setter call is
 * seen by every holder. Most accessors copy the field's name, mIs prefix included, so callers must
 * use those spellings.
 */
package com.calteto.radiofx_kernel.toggles;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The host app's feature toggles. One shared instance: the host sets them in its Application,
 * the screens read them. Every toggle is off until the host turns it on.
 */
@Singleton
public class GlobalAppToggle {

    // Start-up and station set
    private boolean singleStation;
    /**
     * Read through isLoadingSplash and written through setLoadingSplash; a later set simply
     * replaces the earlier value.
     */
    private boolean loadingSplash;
    /**
     * Its accessors keep the underscore and prefix as they stand: ismIsGaid_Requirement and
     * setmIsGaid_Requirement.
     */
    private boolean mIsGaid_Requirement;
    /**
     * Accessors are ismIsOnboardingScreenDisable and setmIsOnboardingScreenDisable; true means the
     * screen is turned off, the opposite sense of the "Enabled" toggles.
     */
    private boolean mIsOnboardingScreenDisable;
    /**
     * The spelling of this field carries into isAgregator and setAgregator, so callers must use it
     * too.
     */
    private boolean agregator;

    // Ads
    private boolean mIsAdsEnable;
    /**
     * Banner, AdMob and video flags each have their own is/set pair, so a host can turn them on
     * independently.
     */
    private boolean mIsNimbusBannerAdsEnable;
    private boolean mIsNimbusAdsMobEnable;
    /**
     * Kept with the other two network-ad flags and read through ismIsNimbusVideoAdsEnable.
     */
    private boolean mIsNimbusVideoAdsEnable;
    /**
     * Starts at 0 and its setter takes any int, negative included; nothing here clamps it.
     */
    private int position;
    /**
     * Same as position: starts at 0 and is stored exactly as given.
     */
    private int counter;

    // Screens and menus
    private boolean mIsFavTabEnabled;
    private boolean mIsAutoPlayMenuItemEnabled;
    /**
     * Read through ismIsAlbumArtToggle; the name carries no Enabled suffix, but the flag works
     * like the others.
     */
    private boolean mIsAlbumArtToggle;

    // Wheel items
    private boolean chatEnabled;
    private boolean calendarEnabled;
    /**
     * Independent of calendarEnabled: turning one on does not change the other.
     */
    private boolean wineCalendarEnabled;
    private boolean phoneEnabled;
    private boolean infoEnabled;
    private boolean facebookEnabled;
    private boolean twitterEnabled;
    /**
     * Its getter is isInstagramEnabled without the prefix, while the setter keeps it as
     * setmIsInstagramEnabled.
     */
    private boolean mIsInstagramEnabled;
    private boolean podcastsEnabled;
    private boolean weatherEnabled;
    private boolean radioEnabled;
    /**
     * Same split as Instagram: isYoutubeEnabled to read, setmIsYoutubeEnabled to write.
     */
    private boolean mIsYoutubeEnabled;
    private boolean newsEnabled;
    private boolean shopEnabled;
    private boolean trafficEnabled;
    private boolean blogEnabled;
    private boolean playerEnabled;
    private boolean streamEnabled;
    /**
     * Its accessors end in Enable, not Enabled: isWhatsappEnable and setWhatsappEnable.
     */
    private boolean whatsappEnable;
    private boolean mIsDonationEnable;
    private boolean mIsBobEnabled;
    private boolean mIsDealsEnable;

    /**
     * The empty constructor leaves every field at its Java default, so the injector needs no
     * bindings to build this class.
     */
    @Inject
    public GlobalAppToggle() {
    }

    public boolean isSingleStation() {
        return singleStation;
    }

    /**
     * No validation and no notification: screens that already read the old value do not see the
     * change until they read again.
     */
    public void setSingleStation(boolean singleStation) {
        this.singleStation = singleStation;
    }

    public boolean isLoadingSplash() {
        return loadingSplash;
    }

    public void setLoadingSplash(boolean loadingSplash) {
        this.loadingSplash = loadingSplash;
    }

    public boolean ismIsGaid_Requirement() {
        return mIsGaid_Requirement;
    }

    public void setmIsGaid_Requirement(boolean mIsGaid_Requirement) {
        this.mIsGaid_Requirement = mIsGaid_Requirement;
    }

    public boolean ismIsOnboardingScreenDisable() {
        return mIsOnboardingScreenDisable;
    }

    public void setmIsOnboardingScreenDisable(boolean mIsOnboardingScreenDisable) {
        this.mIsOnboardingScreenDisable = mIsOnboardingScreenDisable;
    }

    public boolean isAgregator() {
        return agregator;
    }

    public void setAgregator(boolean agregator) {
        this.agregator = agregator;
    }

    /**
     * This setter is spelled with a capital M, unlike the setmIs… setters of the neighbouring
     * flags.
     */
    public void setMIsAdsEnable(boolean mIsAdsEnable) {
        this.mIsAdsEnable = mIsAdsEnable;
    }

    public boolean ismIsNimbusBannerAdsEnable() {
        return mIsNimbusBannerAdsEnable;
    }

    public void setmIsNimbusBannerAdsEnable(boolean mIsNimbusBannerAdsEnable) {
        this.mIsNimbusBannerAdsEnable = mIsNimbusBannerAdsEnable;
    }

    public boolean ismIsNimbusAdsMobEnable() {
        return mIsNimbusAdsMobEnable;
    }

    public void setmIsNimbusAdsMobEnable(boolean mIsNimbusAdsMobEnable) {
        this.mIsNimbusAdsMobEnable = mIsNimbusAdsMobEnable;
    }

    public boolean ismIsNimbusVideoAdsEnable() {
        return mIsNimbusVideoAdsEnable;
    }

    public void setmIsNimbusVideoAdsEnable(boolean mIsNimbusVideoAdsEnable) {
        this.mIsNimbusVideoAdsEnable = mIsNimbusVideoAdsEnable;
    }

    /**
     * Overwrites without any range check, so the caller decides what values make sense.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    /**
     * Written through setmIsFavTabEnabled, keeping the field's prefix in the setter's name.
     */
    public void setmIsFavTabEnabled(boolean mIsFavTabEnabled) {
        this.mIsFavTabEnabled = mIsFavTabEnabled;
    }

    public void setmIsAutoPlayMenuItemEnabled(boolean mIsAutoPlayMenuItemEnabled) {
        this.mIsAutoPlayMenuItemEnabled = mIsAutoPlayMenuItemEnabled;
    }

    public boolean ismIsAlbumArtToggle() {
        return mIsAlbumArtToggle;
    }

    public void setmIsAlbumArtToggle(boolean mIsAlbumArtToggle) {
        this.mIsAlbumArtToggle = mIsAlbumArtToggle;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    /**
     * Each wheel item below has its own is/set pair, so items are switched one by one.
     */
    public void setChatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    public boolean isCalendarEnabled() {
        return calendarEnabled;
    }

    public void setCalendarEnabled(boolean calendarEnabled) {
        this.calendarEnabled = calendarEnabled;
    }

    public boolean isWineCalendarEnabled() {
        return wineCalendarEnabled;
    }

    public void setWineCalendarEnabled(boolean wineCalendarEnabled) {
        this.wineCalendarEnabled = wineCalendarEnabled;
    }

    public boolean isPhoneEnabled() {
        return phoneEnabled;
    }

    public void setPhoneEnabled(boolean phoneEnabled) {
        this.phoneEnabled = phoneEnabled;
    }

    public boolean isInfoEnabled() {
        return infoEnabled;
    }

    public void setInfoEnabled(boolean infoEnabled) {
        this.infoEnabled = infoEnabled;
    }

    public boolean isFacebookEnabled() {
        return facebookEnabled;
    }

    public void setFacebookEnabled(boolean facebookEnabled) {
        this.facebookEnabled = facebookEnabled;
    }

    public boolean isTwitterEnabled() {
        return twitterEnabled;
    }

    public void setTwitterEnabled(boolean twitterEnabled) {
        this.twitterEnabled = twitterEnabled;
    }

    public boolean isInstagramEnabled() {
        return mIsInstagramEnabled;
    }

    public void setmIsInstagramEnabled(boolean mIsInstagramEnabled) {
        this.mIsInstagramEnabled = mIsInstagramEnabled;
    }

    public boolean isPodcastsEnabled() {
        return podcastsEnabled;
    }

    public void setPodcastsEnabled(boolean podcastsEnabled) {
        this.podcastsEnabled = podcastsEnabled;
    }

    public boolean isWeatherEnabled() {
        return weatherEnabled;
    }

    public void setWeatherEnabled(boolean weatherEnabled) {
        this.weatherEnabled = weatherEnabled;
    }

    public boolean isRadioEnabled() {
        return radioEnabled;
    }

    public void setRadioEnabled(boolean radioEnabled) {
        this.radioEnabled = radioEnabled;
    }

    public boolean isYoutubeEnabled() {
        return mIsYoutubeEnabled;
    }

    public void setmIsYoutubeEnabled(boolean mIsYoutubeEnabled) {
        this.mIsYoutubeEnabled = mIsYoutubeEnabled;
    }

    public boolean isNewsEnabled() {
        return newsEnabled;
    }

    public void setNewsEnabled(boolean newsEnabled) {
        this.newsEnabled = newsEnabled;
    }

    public boolean isShopEnabled() {
        return shopEnabled;
    }

    public void setShopEnabled(boolean shopEnabled) {
        this.shopEnabled = shopEnabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean trafficEnabled) {
        this.trafficEnabled = trafficEnabled;
    }

    public boolean isBlogEnabled() {
        return blogEnabled;
    }

    public void setBlogEnabled(boolean blogEnabled) {
        this.blogEnabled = blogEnabled;
    }

    public boolean isPlayerEnabled() {
        return playerEnabled;
    }

    public void setPlayerEnabled(boolean playerEnabled) {
        this.playerEnabled = playerEnabled;
    }

    public boolean isStreamEnabled() {
        return streamEnabled;
    }

    public void setStreamEnabled(boolean streamEnabled) {
        this.streamEnabled = streamEnabled;
    }

    public boolean isWhatsappEnable() {
        return whatsappEnable;
    }

    public void setWhatsappEnable(boolean whatsappEnable) {
        this.whatsappEnable = whatsappEnable;
    }

    public boolean ismIsDonationEnable() {
        return mIsDonationEnable;
    }

    public void setmIsDonationEnable(boolean mIsDonationEnable) {
        this.mIsDonationEnable = mIsDonationEnable;
    }

    /**
     * Accessors keep the prefix: ismIsBobEnabled and setmIsBobEnabled.
     */
    public boolean ismIsBobEnabled() {
        return mIsBobEnabled;
    }

    public void setmIsBobEnabled(boolean mIsBobEnabled) {
        this.mIsBobEnabled = mIsBobEnabled;
    }

    public boolean ismIsDealsEnable() {
        return mIsDealsEnable;
    }

    /**
     * Last of the wheel toggles; it is set the same way as the others and replaces any earlier
     * value.
     */
    public void setmIsDealsEnable(boolean mIsDealsEnable) {
        this.mIsDealsEnable = mIsDealsEnable;
    }
}
