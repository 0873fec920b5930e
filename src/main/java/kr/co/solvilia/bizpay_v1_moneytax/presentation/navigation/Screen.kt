/*
 * Holds each navigation destination as a singleton that carries its route string.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.navigation

sealed class Screen(val route: String) {
    object Splash : Screen("splash")
    object Setting: Screen("setting")
    object Login : Screen("login")

    object SmsList: Screen("sms_list")
    object Home : Screen("home")
    object Finance : Screen("finance?back={back}") {
            /**
             * Fills the {back} placeholder, so routeWithBack(true) yields finance?back=true.
             */
            fun routeWithBack(back: Boolean): String = "finance?back=$back"
    }
    object UserInfo : Screen("user_info")
}
