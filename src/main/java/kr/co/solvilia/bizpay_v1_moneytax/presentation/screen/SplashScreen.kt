/*
 * Shows the splash screen: a full-size column in the base color, drawn inside ScaledScreen,
 * centers three stacked images, and a loading indicator follows it while the token view model's
 * isLoading flow is true. The caller's onTimeOut callback runs in a LaunchedEffect keyed on Unit
 * when the screen first composes, with no delay before it. Both system bars are set to the same
 * base color, with the light-bar flags turned off.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel
import kr.co.solvilia.bizpay_v1_moneytax.R
import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.MoneyTaxTokenViewModel
import kr.co.solvilia.bizpay_v1_moneytax.ui.bar.SetSystemBarsColor
import kr.co.solvilia.bizpay_v1_moneytax.ui.helper.ScaledScreen
import kr.co.solvilia.bizpay_v1_moneytax.ui.loading.LoadingUI

@Composable
fun SplashScreen(
    onTimeOut: () -> Unit
) {
    // 0) 초기 세팅
    val viewModel = koinViewModel<MoneyTaxTokenViewModel>()
    // collectAsState turns the view model's flow into Compose state, so a change in isLoading
    // recomposes this screen and adds or removes the loading UI.
    val isLoading by viewModel.isLoading.collectAsState()

    // 1) 곧바로 다음 화면으로 이동하는 로직
    LaunchedEffect(Unit) {
        // Because the key is the constant Unit, this runs once when SplashScreen enters
        // composition and is not restarted by recomposition, such as when isLoading changes.
        onTimeOut()
    }

    // 3) [상태바] / [네비게이션바] 색상 설정
    SetSystemBarsColor(
        statusBarColor = colorResource(id = R.color.base_color),
        navigationBarColor = colorResource(id = R.color.base_color),
        lightStatusBars = false,
        lightNavigationBars = false
    )

    // 4) 기존 Splash 로고/문구를 보여주는 UI
    Box (
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // 5) [전체적인 로고/문구를 보여주는 UI]
        ScaledScreen {
            // The background is applied to this column, so the base color fills the area that
            // ScaledScreen gives its content.
            Column (
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(id = R.color.base_color)),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // The inner column wraps its images, and the outer column's centered arrangement
                // places this group in the middle of the screen.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    // From top to bottom: logo, a 20dp gap, the book image, a 10dp gap, then the
                    // title.
                    Image(
                        painter = painterResource(id = R.drawable.logo_icon),
                        contentDescription = "Splash Logo",
                        modifier = Modifier
                            .padding(bottom = 20.dp)
                            .wrapContentSize()
                    )

                    Image(
                        painter = painterResource(id = R.drawable.biz_book),
                        contentDescription = "Splash Logo",
                        modifier = Modifier
                            .wrapContentSize()
                    )

                    Image(
                        painter = painterResource(id = R.drawable.splash_title),
                        contentDescription = "Splash Title",
                        modifier = Modifier
                            .padding(top = 10.dp)
                            .wrapContentSize()
                    )
                }
            }

            // 6) [로딩 상태일 때 로딩 UI를 보여주는 부분]
            if (isLoading) {
                // This call sits inside the isLoading check, so isShow is true whenever it runs.
                LoadingUI(
                    isShow = isLoading
                )
            }
        }
    }
}
