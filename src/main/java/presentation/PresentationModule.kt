/*
 * Koin module giving both screens their ViewModels, each built around the shared ConfigRepository.
 */
package presentation

import launch.SplashViewModel
import listing.ItemListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val presentationModule = module {
    viewModel { SplashViewModel(get()) }
    viewModel { ItemListViewModel(get()) }
}
