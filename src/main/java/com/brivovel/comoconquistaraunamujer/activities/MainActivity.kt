/*
 * Hosts the app shell. A navigation drawer and an options menu swap fragments into
 * container_fragment, adding each to the back stack, while a bottom player bar shows the station
 * held in the SharedData singleton. Station picks and the play and stop buttons go through
 * RadioServiceConnector, and playback status comes back as String events on EventBus, which the
 * activity receives only between onStart and onStop. onCreate must run first, because it binds the
 * view fields, sets up ads once and creates the connector that later callbacks use through !!.
 * onDestroy ends the process unless the activity is being recreated for a configuration change.
 */
package com.brivovel.comoconquistaraunamujer.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentTransaction

import app.ads.AdManager
import app.config.AppState
import app.data.SharedData
import app.listeners.StationSelectionListener
import app.model.Content
import app.model.RadioStation
import app.service.RadioServiceConnector
import app.ui.AboutFragment
import app.ui.AutoSliderFragment
import app.ui.CategoryListFragment
import app.ui.ContentListFragment
import app.ui.StationsFragment
import com.bumptech.glide.Glide
import com.kaopiz.kprogresshud.KProgressHUD
import storage.FavoritesStore

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.navigation.NavigationView
import com.brivovel.comoconquistaraunamujer.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import java.util.ArrayList

import kotlin.system.exitProcess

class MainActivity : AppCompatActivity(), StationSelectionListener,
    NavigationView.OnNavigationItemSelectedListener {

    var navigationView: NavigationView? = null
    /**
     * The player bar, made visible by updateStationView. onEvent, onResume and
     * TriggerClickListener set it back to GONE.
     */
    @JvmField
    var subPlayer: View? = null
    var playTrigger: ImageView? = null
    var stopTrigger: ImageView? = null
    @JvmField
    var channelTitle: TextView? = null
    @JvmField
    var channelThumbnail: ImageView? = null
    /**
     * The same RadioServiceConnector instance that onCreate obtains. TriggerClickListener reads it
     * through the owner activity to start or stop playback.
     */
    @JvmField
    var radioManager: RadioServiceConnector? = null
    var loadingDialog: KProgressHUD? = null
    /**
     * Holds the native ad shown on the exit overlay. It is destroyed before it is replaced and
     * again in onDestroy, so at most one is held at a time.
     */
    var exitNativeAd: NativeAd? = null
    var adContainer: RelativeLayout? = null
    var drawerLayout: DrawerLayout? = null

    /**
     * Fills the player bar from SharedData.streamStation. It needs the view fields bound by
     * onCreate. When no station is set, it leaves the bar as it is.
     */
    fun updateStationView() {
        SharedData.instance.run {
            if (streamStation != null) {
                channelTitle!!.text = streamStation!!.getName()

                // The launcher icon is shown until the station image loads.
                Glide.with(this@MainActivity)
                    .load(Uri.parse(streamStation!!.getImageUrl()))
                    .placeholder(R.mipmap.ic_launcher)
                    .into(channelThumbnail!!)

                // Reveals the bar only when it is GONE, so each later station change just
                // refreshes the title and image.
                if (subPlayer!!.visibility == View.GONE)
                    subPlayer!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Every fragment branch replaces container_fragment with a fade and pushes a back-stack entry
     * named after the fragment class. Each branch uses the class simple name as both tag and entry
     * name, so repeated picks stack duplicate entries with the same name.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val id = menuItem.itemId

        if (id == R.id.nav_home) {
            val fragment = AutoSliderFragment()
            val manager = supportFragmentManager
            manager.beginTransaction()
                .replace(R.id.container_fragment, fragment, AutoSliderFragment::class.java.simpleName)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(AutoSliderFragment::class.java.simpleName).commit()
        } else if (id == R.id.nav_share) {
            // Any failure while building or launching the share chooser is only printed, and the
            // drawer still closes.
            try {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                val shareMessage = getString(R.string.share_app_description)
                val shareLink = "https://play.google.com/store/apps/details?id=com.example.app"
                shareIntent.putExtra(Intent.EXTRA_TEXT, "$shareMessage $shareLink")
                startActivity(Intent.createChooser(shareIntent, getString(R.string.choose_share_option_title)))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (id == R.id.rate_app) {
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            // ActivityNotFoundException means no installed app can open the store page, so the
            // user gets a toast instead.
            try {
                startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    this, getString(R.string.rate_app_error),
                    Toast.LENGTH_LONG
                ).show()
                e.printStackTrace()
            }

        } else if (id == R.id.more_apps) {
            val uri = Uri.parse("https://developer.example/nice-apps")
            val myAppLinks = Intent(Intent.ACTION_VIEW, uri)
            try {
                startActivity(myAppLinks)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    this, getString(R.string.more_apps_error),
                    Toast.LENGTH_LONG
                ).show()
                e.printStackTrace()
            }

        } else if (id == R.id.nav_latest_content) {
            val title = getString(R.string.latest_content_title)
            // Takes whatever SharedData.getFavorites returns and passes it with false as the third
            // factory argument. The favourites branch passes true.
            val modelContents = SharedData.instance.getFavorites()
            val fragment = ContentListFragment.Factory.newInstance(
                title,
                modelContents, false
            )

            val manager = supportFragmentManager
            manager.beginTransaction()
                .replace(R.id.container_fragment, fragment, ContentListFragment::class.java.simpleName)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(ContentListFragment::class.java.simpleName).commit()
        } else if (id == R.id.favourites) {

            // Rebuilds the favourites list from the stored ids, in the order they are stored, by
            // searching every category's content for each id.
            val favouriteList = ArrayList<Content>()

            for (contentId in FavoritesStore.get("favorite_content")) {
                // The labelled break leaves both inner loops at the first match. Each stored id
                // therefore adds at most one item, even if the same id appears in several
                // categories.
                loop@ for (category in SharedData.instance.contentApplication.getCategories())
                    for (modelContent in category.getContentList())
                        // Integer.parseInt throws NumberFormatException for a stored id that is
                        // not a decimal integer.
                        if (modelContent.getId() == Integer.parseInt(contentId)) {
                            favouriteList.add(modelContent)
                            break@loop
                        }

            }

            val fragment = ContentListFragment.Factory.newInstance(
                getString(R.string.favourite_title),
                favouriteList, true
            )

            val manager = supportFragmentManager
            manager.beginTransaction().replace(R.id.container_fragment, fragment, ContentListFragment::class.java.simpleName).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(ContentListFragment::class.java.simpleName).commit()
        } else if (id == R.id.nav_most_view_content) {
            val title = getString(R.string.most_view_content_title)
            // A null recents list becomes an empty list, so the fragment always receives a list.
            val modelContents = SharedData.instance.recents ?: ArrayList()
            val fragment = ContentListFragment.Factory.newInstance(
                title,
                modelContents, false
            )

            val manager = supportFragmentManager
            manager.beginTransaction()
                .replace(R.id.container_fragment, fragment, ContentListFragment::class.java.simpleName)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(ContentListFragment::class.java.simpleName).commit()
        } else if (id == R.id.about_us) {
            val fragment = AboutFragment()
            val manager = supportFragmentManager
            manager.beginTransaction()
                .replace(R.id.container_fragment, fragment, AboutFragment::class.java.simpleName)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(AboutFragment::class.java.simpleName).commit()
        } else if (id == R.id.nav_radio) {
            val fragment = StationsFragment()
            val manager = supportFragmentManager
            manager.beginTransaction()
                .replace(R.id.container_fragment, fragment, StationsFragment::class.java.simpleName)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(StationsFragment::class.java.simpleName).commit()
        } else if (id == R.id.categories) {
            val fragment = CategoryListFragment()
            val manager = supportFragmentManager
            manager.beginTransaction()
                .replace(R.id.container_fragment, fragment, CategoryListFragment::class.java.simpleName)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(CategoryListFragment::class.java.simpleName).commit()
        }

        // Runs after every item, including unknown ids, and returning true marks the item as the
        // selected one.
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)

        return true
    }

    /**
     * The station is stored before playback is toggled, because updateStationView reads it from
     * SharedData rather than from the argument.
     */
    override fun onStationSelected(modelStation: RadioStation) {
        SharedData.instance.run {
            streamStation = modelStation

            radioManager!!.togglePlayback(modelStation.getStreamUrl())
            updateStationView()
        }
    }

    /**
     * onCreate pushes the first screen onto the back stack, so a count of 1 means the user is on
     * the bottom screen. There, back shows the exit overlay instead of popping that last entry.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount == 1) {
            val confirmExitLayout = findViewById<RelativeLayout>(R.id.confirmExitLayout)
            confirmExitLayout.visibility = View.VISIBLE

            val btnExit = findViewById<Button>(R.id.btnExit)
            val btnCancelExit = findViewById<Button>(R.id.btnCancelExit)

            // Action 0 finishes the activity and removes its task, and action 1 hides this overlay
            // again. New listeners are set on every back press.
            btnExit.setOnClickListener(ExitDialogClickListener(0, this))
            btnCancelExit.setOnClickListener(ExitDialogClickListener(1, confirmExitLayout))

            // With native ads disabled, the overlay is shown without touching the ad frame.
            if (!AdManager.nativeAdEnabled)
                return
            AdManager.run {
                exitNativeAd?.destroy()
                // poll takes the next queued ad, or null if the queue is empty, and also starts
                // loading a replacement for the next time. The previous ad was destroyed just
                // before this.
                exitNativeAd = nativeAds.poll().also { loadNativeAd() }

                // A fresh ad layout is inflated on each back press and later replaces whatever the
                // frame already holds.
                val adView = layoutInflater.inflate(R.layout.exit_native_ad, null) as NativeAdView
                val frameLayout =
                    findViewById<FrameLayout>(R.id.frame_exit_native_ad)
                // Binds each asset view to the ad only when one was polled, and yields whether an
                // ad is present.
                val hasNativeAd: Boolean = exitNativeAd.let {
                    if (it != null) {
                        // Set the media view.
                        adView.setMediaView(adView.findViewById(R.id.ad_media))

                        // Set other ad assets.
                        adView.setHeadlineView(adView.findViewById(R.id.ad_headline))
                        adView.setBodyView(adView.findViewById(R.id.ad_body))
                        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action))
                        adView.setIconView(adView.findViewById(R.id.ad_app_icon))
                        adView.setPriceView(adView.findViewById(R.id.ad_price))
                        adView.setStarRatingView(adView.findViewById(R.id.ad_stars))
                        adView.setStoreView(adView.findViewById(R.id.ad_store))
                        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser))

                        (adView.headlineView as TextView).text = it.getHeadline()

                        // Optional assets are hidden when the ad does not provide them.
                        if (it.getBody() == null) {
                            // Missing text assets become INVISIBLE, keeping their space so the
                            // layout does not shift. Only a missing icon uses GONE.
                            adView.bodyView?.visibility = View.INVISIBLE
                        } else {
                            adView.bodyView?.visibility = View.VISIBLE
                            (adView.bodyView as TextView).text = it.getBody()
                        }

                        if (it.getCallToAction() == null) {
                            adView.callToActionView?.visibility = View.INVISIBLE
                        } else {
                            adView.callToActionView?.visibility = View.VISIBLE
                            (adView.callToActionView as Button).text = it.getCallToAction()
                        }

                        if (it.getIcon() == null) {
                            adView.iconView?.visibility = View.GONE
                        } else {
                            (adView.iconView as ImageView).setImageDrawable(
                                it.getIcon()?.getDrawable()
                            )
                            adView.iconView?.visibility = View.VISIBLE
                        }

                        if (it.getPrice() == null) {
                            adView.priceView?.visibility = View.INVISIBLE
                        } else {
                            adView.priceView?.visibility = View.VISIBLE
                            (adView.priceView as TextView).text = it.getPrice()
                        }

                        if (it.getStore() == null) {
                            adView.storeView?.visibility = View.INVISIBLE
                        } else {
                            adView.storeView?.visibility = View.VISIBLE
                            (adView.storeView as TextView).text = it.getStore()
                        }

                        if (it.getStarRating() == null) {
                            adView.starRatingView?.visibility = View.INVISIBLE
                        } else {
                            (adView.starRatingView as RatingBar).rating = it.getStarRating()!!.toFloat()
                            adView.starRatingView?.visibility = View.VISIBLE
                        }

                        if (it.getAdvertiser() == null) {
                            adView.advertiserView?.visibility = View.INVISIBLE
                        } else {
                            (adView.advertiserView as TextView).text = it.getAdvertiser()
                            adView.advertiserView?.visibility = View.VISIBLE
                        }

                        // Registers the ad with its view after all the asset views are set and
                        // filled.
                        adView.setNativeAd(it)
                    }

                    it != null
                }

                // The frame is filled and shown only when an ad was bound. Otherwise it is hidden
                // but keeps its space.
                if (hasNativeAd) {
                    frameLayout.removeAllViews()
                    frameLayout.addView(adView)
                    frameLayout.visibility = View.VISIBLE
                } else frameLayout.visibility = View.INVISIBLE
            }
        } else {
            // Restores the action bar in case a screen hid it, before the default handling pops
            // the current back-stack entry.
            if (!supportActionBar!!.isShowing())
                supportActionBar!!.show()

            super.onBackPressed()
        }
    }

    /** Called when the activity is first created.  */
    override fun onCreate(savedInstanceState: Bundle?) {
        // setContentView must come before the findViewById calls below, which would otherwise
        // return null.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        adContainer = findViewById(R.id.adView)
        drawerLayout = findViewById(R.id.drawer_layout)
        navigationView = findViewById(R.id.nav_view)
        subPlayer = findViewById(R.id.sub_player)
        playTrigger = findViewById(R.id.playTrigger)
        stopTrigger = findViewById(R.id.stopTrigger)
        channelTitle = findViewById(R.id.channel_title)
        channelThumbnail = findViewById(R.id.iv_channel_thumbnail)

        val appContext = applicationContext
        // The fields assigned inside this block are not declared by AdManager, so they resolve to
        // the activity. radioConnector is not a field of the activity, so it resolves to
        // AdManager.
        AdManager.run {
            // initialized is kept by the AdManager object, so initialization runs once per
            // process, not on each recreation of the activity.
            if (!initialized) {
                initialized = true
                if (adLimitEnabled)
                    // The cap is set before initialize runs, and only when limiting is enabled.
                    adLimit = 3
                initialize(this@MainActivity, appContext)
            }

            val container = adContainer!!
            if (bannerEnabled) {
                val adView = AdView(this@MainActivity)
                val defaultDisplay = windowManager.defaultDisplay
                val outMetrics = DisplayMetrics()
                defaultDisplay.getMetrics(outMetrics)
                val widthPixels = outMetrics.widthPixels
                // Converts the screen width to dp for the adaptive banner. For example, 1080 px at
                // density 2.625 gives 411.43, truncated to 411 dp.
                val widthDp = (widthPixels / outMetrics.density).toInt()
                adView.adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this@MainActivity, widthDp)
                // bannerAdUnit must be set whenever bannerEnabled is true, or !! throws here.
                adView.adUnitId = bannerAdUnit!!.getUnitId()

                adView.loadAd(buildAdRequest())
                container.addView(adView)
            }

            // The connector is a process-wide singleton created with the first activity. A
            // recreated activity reuses the existing instance.
            if (RadioServiceConnector.getInstance() == null)
                RadioServiceConnector.init(this@MainActivity)
            // Both AdManager and the activity keep a reference to the same connector.
            radioConnector = RadioServiceConnector.getInstance()
            radioManager = RadioServiceConnector.getInstance()

            loadingDialog = KProgressHUD(this@MainActivity)

            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            toolbar.setTitle(resources.getString(R.string.app_name))
            setSupportActionBar(toolbar)

            // The toggle links the toolbar's drawer icon to drawerLayout, and syncState draws the
            // icon for the drawer's current open or closed state.
            val toggle = ActionBarDrawerToggle(
                this@MainActivity, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
            )
            drawerLayout?.addDrawerListener(toggle)
            toggle.syncState()

            navigationView?.setNavigationItemSelectedListener(this@MainActivity)

            val fragment = AutoSliderFragment()
            val manager = supportFragmentManager
            // A recreated activity gets its screens back from the saved state instead.
            if (savedInstanceState == null) manager.beginTransaction()
                .replace(R.id.container_fragment, fragment, AutoSliderFragment::class.java.simpleName)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(AutoSliderFragment::class.java.simpleName).commit()

            val navMenu = navigationView?.menu
            // With radio disabled, the drawer drops its radio entry. The options menu is not
            // inflated either, in onCreateOptionsMenu.
            if (!AppState.radioEnabled)
                navMenu?.removeItem(R.id.nav_radio)

            // Action 0 toggles playback of the current station, and action 1 stops it and hides
            // the player bar.
            playTrigger?.setOnClickListener(TriggerClickListener(0, this@MainActivity))
            stopTrigger?.setOnClickListener(TriggerClickListener(1, this@MainActivity))
        }
    }

    /**
     * Receives every String posted on the default EventBus while the activity is registered
     * between onStart and onStop. Only the PlaybackStatus_ values below change the bar.
     */
    @Subscribe
    fun onEvent(status: String) {
        // Every branch resets the play button. Only PLAYING shows the pause icon, and all other
        // statuses, including unknown strings, show the play icon.
        when (status) {
            "PlaybackStatus_LOADING" -> {
                loadingDialog!!.setLabel(getString(R.string.loading_title))
                loadingDialog!!.show()
                // status is LOADING in this branch, so the button shows the play icon while the
                // loading dialog is up.
                playTrigger!!.setImageResource(if (status == "PlaybackStatus_PLAYING") R.drawable.ic_pause else R.drawable.ic_play)
            }
            "PlaybackStatus_PLAYING" -> {
                loadingDialog!!.dismiss()
                playTrigger!!.setImageResource(if (status == "PlaybackStatus_PLAYING") R.drawable.ic_pause else R.drawable.ic_play)
            }
            "PlaybackStatus_STOPPED" -> {
                // STOPPED and IDLE hide the player and clear loaded, so onResume will not rebind
                // the service.
                subPlayer!!.visibility = View.GONE
                SharedData.instance.loaded = false
                playTrigger!!.setImageResource(if (status == "PlaybackStatus_PLAYING") R.drawable.ic_pause else R.drawable.ic_play)
            }
            "PlaybackStatus_ERROR" -> {
                // An error shows a toast and closes the loading dialog but keeps the player bar
                // visible.
                Toast.makeText(this, R.string.no_stream, Toast.LENGTH_SHORT).show()
                loadingDialog!!.dismiss()
                playTrigger!!.setImageResource(if (status == "PlaybackStatus_PLAYING") R.drawable.ic_pause else R.drawable.ic_play)
            }
            "PlaybackStatus_IDLE" -> {
                subPlayer!!.visibility = View.GONE
                SharedData.instance.loaded = false
                playTrigger!!.setImageResource(if (status == "PlaybackStatus_PLAYING") R.drawable.ic_pause else R.drawable.ic_play)
            }
            else -> playTrigger!!.setImageResource(if (status == "PlaybackStatus_PLAYING") R.drawable.ic_pause else R.drawable.ic_play)
        }
    }

    /**
     * Returning true shows the menu even when nothing was inflated because radio is disabled.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (AppState.radioEnabled)
            menuInflater.inflate(R.menu.menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Opens the stations screen in the same way the drawer's radio item does.
        if (item.itemId == R.id.radio) {

            val fragment = StationsFragment()
            val manager = supportFragmentManager
            manager.beginTransaction()
                .replace(R.id.container_fragment, fragment, StationsFragment::class.java.simpleName)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(StationsFragment::class.java.simpleName).commit()

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    public override fun onPause() {
        super.onPause()
        // Closing the dialog on pause keeps it from showing over another screen. It reopens only
        // on the next LOADING event.
        if (loadingDialog!!.isShowing())
            loadingDialog!!.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // The home item is marked checked on every resume, whichever screen is actually showing.
        navigationView!!.setCheckedItem(R.id.nav_home)

        // loaded is cleared by the STOPPED and IDLE events and by the stop button. While it stays
        // true, each resume rebinds the service and refills the bar.
        if (SharedData.instance.loaded) {
            radioManager!!.startAndBind()
            updateStationView()
        } else
            subPlayer!!.visibility = View.GONE

    }

    /*********** HOUSE KEEPING  */

    public override fun onStart() {
        super.onStart()
        // Registration here pairs with unregistration in onStop, so onEvent never runs while the
        // activity is stopped.
        EventBus.getDefault().register(this)
    }

    public override fun onStop() {
        EventBus.getDefault().unregister(this)

        super.onStop()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Releases the last exit ad, if one was ever polled.
        exitNativeAd?.destroy()

        // A configuration change recreates the activity in the same process.
        if (isChangingConfigurations)
            return
        // Any other destroy, such as finishing from the exit overlay, ends the whole process,
        // including the connector singleton and AdManager state.
        exitProcess(1)
    }
}
