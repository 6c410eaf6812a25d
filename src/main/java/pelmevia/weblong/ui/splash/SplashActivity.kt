package pelmevia.weblong.ui.splash

import splash.SplashViewModel
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import pelmevia.weblong.ui.BaseActivity
import callbacks.SplashEventHandler
import databinding.ActivitySplashBinding
import pelmevia.weblong.R

/**
 * Entry screen that waits briefly and then lets the view model decide where to navigate.
 */
class SplashActivity : BaseActivity() {

    companion object {
        /** Default index */
        private const val DEFAULT_INDEX: Int = 0
    }

    /**
     * Data binding for this activity
     */
    private lateinit var binding: ActivitySplashBinding

    /**
     * View model for this activity.
     */
    private val viewModel: SplashViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[SplashViewModel::class.java]
    }

    /**
     * Callback function which is called on activity creation
     *
     * @param savedInstanceState | saved state of the activity, null if not saved.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash)

        //Data binding
        binding.viewModel = viewModel
        // Needed so LiveData bound in the splash layout updates its views.
        binding.lifecycleOwner = this

        // Setup live data event
        viewModel.navigateEvent.observe(this, SplashEventHandler(this))

        //Init
        viewModel.loading.value = false

        // The navigation observer is attached above before this fires. The start event runs 500 ms
        // later on the main thread.
        Handler(Looper.getMainLooper()).postDelayed({
            viewModel.startEvent.call()
        }, 500L)
    }

    /**
     * Override back stack interface behaviour
     */
    override fun onLastFragmentPopped() {

    }
}
