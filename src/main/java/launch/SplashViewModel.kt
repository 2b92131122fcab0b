/*
 * ViewModel that exposes ConfigRepository to the splash screen and holds no state of its own.
 */
package launch

import advertising.ConfigRepository
import androidx.lifecycle.ViewModel

class SplashViewModel(val repository: ConfigRepository) : ViewModel()
