package pelmevia.weblong.ui.dashboard

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import app.ads.InterstitialManager
import pelmevia.weblong.ui.BaseActivity
import app.browser.BrowserFragment
import callbacks.NavigationItemListener
import drawer.BackStackListener
import drawer.BannerErrorCallback
import drawer.DashboardViewModel
import app.drawer.DrawerToggle
import com.google.android.material.navigation.NavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import databinding.ActivityDashboardBinding
import pelmevia.weblong.R
import navigation.BackPressHandler
import listeners.AdRefreshListener

/**
 * Hosts the browser and drawer screens and drives ad loading. Back presses on an empty back stack
 * are turned into a two-tap exit.
 */
class DashboardActivity : BaseActivity(), AdRefreshListener {

    companion object {
        /** Default selected index of first drawer item */
        private const val DEFAULT_INDEX: Int = 0
    }

    /**
     * TAG log for this activity
     */
    private val tag = "DashboardActivity"

    /**
     * Data binding for this activity
     */
    private lateinit var binding: ActivityDashboardBinding

    /**
     * View model for this activity.
     */
    private val viewModel: DashboardViewModel by lazy {
        // Built lazily so the factory is first used after BaseActivity setup. ViewModelProvider
        // returns the same instance across configuration changes.
        ViewModelProvider(this, viewModelFactory)[DashboardViewModel::class.java]
    }

    /**
     * UI handler for back press key event.
     */
    var backPressHandler: BackPressHandler? = null

    /**
     * Drawer layout for this activity
     */
    private lateinit var drawerLayout: DrawerLayout

    /**
     * Drawer listener for this activity. required to sync toggle state.
     */
    private lateinit var drawerToggle: ActionBarDrawerToggle

    /**
     * Navigation view for this activity.
     */
    private lateinit var nvDrawer: NavigationView

    /**
     * Toolbar for this activity
     */
    private lateinit var toolbar: Toolbar

    /**
     * Saved state of this activity
     */
    private var savedState: Bundle? = null

    /**
     * Flag indicating whether back is clicked once and awaiting back
     * again for user to close app.
     */
    private var backPressedOnce = false

    /**
     * Delay in millis
     */
    private val delayMillis: Long = 500L

    /*Iron source manager, manages all the ad related modules*/
    val ironSourceManager: InterstitialManager by lazy {
        InterstitialManager.getInstance()
    }

    /**
     * Callback function which is called on activity creation
     *
     * @param savedInstanceState | saved state of the activity, null if not saved.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first, since every later step reads views from this binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dashboard)

        //Data binding
        binding.viewModel = viewModel
        // Lets LiveData bound in the layout update the views while this activity is active.
        binding.lifecycleOwner = this

        //Initialize iron source.
        ironSourceManager.initializeIronSource(this, getString(R.string.ironsource_app_key))

        //Load banner ad.
        ironSourceManager.loadBanner(this, BannerErrorCallback(this))

        //Load ad.
        ironSourceManager.loadInterstitial(this)

        //Setup Toolbar
        toolbar = binding.toolbar.toolbar
        setSupportActionBar(toolbar)

        //Initialize drawer
        drawerLayout = binding.drawerLayout
        // Registering the toggle as a drawer listener lets the toolbar icon follow the drawer
        // slide. onPostCreate and onConfigurationChanged keep it in step.
        drawerToggle = DrawerToggle(this, drawerLayout, toolbar)
        drawerLayout.addDrawerListener(drawerToggle)

        //Setup drawer view
        nvDrawer = findViewById<NavigationView>(R.id.nvView)!!

        // The menu must have at least one item, or getItem(DEFAULT_INDEX) below throws.
        setupDrawerContent()

        // Highlight the selected item has been done by NavigationView
        nvDrawer.menu.getItem(DEFAULT_INDEX).isChecked = true

        // Set the initial action to be the Browser.
        BrowserFragment.addTo(this)

        // Registered after the first fragment is added.
        supportFragmentManager.addOnBackStackChangedListener(
            BackStackListener(this)
        )
    }

    /**
     * Callback function which is called on activity pause.
     */
    override fun onPause() {
        super.onPause()
        // The ad manager gets each pause and resume so it tracks this activity's lifecycle.
        ironSourceManager.onActivityPause(this)
    }

    /**
     * Callback function which is called on activity resume.
     */
    override fun onResume() {
        super.onResume()
        ironSourceManager.onActivityResume(this)
    }

    /**
     * Callback function which is called on configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Without this the toggle keeps its old layout after rotation.
        drawerToggle.onConfigurationChanged(newConfig)
    }

    /**
     * Callback function which is called on post create.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState()
    }

    /**
     * Callback function which is called on Destroying this activity.
     */
    override fun onDestroy() {
        savedState = null
        super.onDestroy()
    }

    /**
     * Override onBackPressed behaviour to first
     * pop out browser with any clear history.
     */
    override fun onBackPressed() {
        // When the content frame shows the browser, its handler gets the back press, and nothing
        // happens while none is set. Any other fragment goes to the shared back handling.
        if (supportFragmentManager.findFragmentById(R.id.content_frame)
            is BrowserFragment
        ) {
            backPressHandler?.onBack()
        } else {
            handleBack()
        }
    }

    /**
     * Override the back stack interface behaviour
     */
    override fun onLastFragmentPopped() {
        // Two-tap exit. The first call arms the flag and shows a toast, and a second call within
        // 2000 ms finishes the activity. After that the flag resets and the next tap warns again.
        if (backPressedOnce) {
            // Closing the activity on second back
            finish()
        } else {
            backPressedOnce = true
            // Giving a nice toast while awaiting the second tap
            Toast.makeText(this, getString(R.string.click_again_to_exit), Toast.LENGTH_SHORT).show()
            // Reseting the back after 2 seconds
            Handler(Looper.getMainLooper()).postDelayed({
                // Runs on the main looper, the same thread as the back handling, so the flag needs
                // no locking.
                backPressedOnce = false
            }, 2000)
        }
    }

    /**
     * Report error by recording exception to crash analytics.
     *
     * @param errorMessage Error description from ad callback
     */
    override fun reportError(errorMessage: String) {
        //Retry interstitial loading
        ironSourceManager.loadInterstitial(this)

        // A failed ad load also starts a new interstitial load, and the error text is recorded as
        // a non-fatal exception.
        val ex = Exception(errorMessage)
        try {
            // A failure while recording is only printed, so ad error reporting never crashes the
            // screen.
            FirebaseCrashlytics.getInstance().recordException(ex)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Setup drawer content
     */
    private fun setupDrawerContent() {
        nvDrawer.setNavigationItemSelectedListener(
            NavigationItemListener(this)
        )
        nvDrawer.getHeaderView(0)
    }

    /**
     * Automatically called to process ad refresh event
     */
    override fun onAdRefresh() {
        //Load interstitial ad.
        ironSourceManager.loadInterstitial(this)
    }

    /**
     * Share this app
     */
    fun shareApp() {
        // Referral link
        val url = getString(R.string.referral_text, "https://links.example/Rfrl")
        val subject: String = getString(R.string.app_name)

        // Plain-text ACTION_SEND through a chooser, so the user picks the sharing app every time.
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        shareIntent.putExtra(Intent.EXTRA_TEXT, url)

        startActivity(
            Intent.createChooser(shareIntent, this@DashboardActivity
                .resources
                .getString(R.string.share_via))
        )
    }
}
