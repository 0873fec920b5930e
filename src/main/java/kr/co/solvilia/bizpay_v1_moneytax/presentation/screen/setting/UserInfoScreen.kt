/*
 * Renders a screen listing the companies that UserCompanyViewModel holds, each with its name,
 * business number and role. UserInfoScreen gets the view model from Koin and asks it once to load
 * the companies. It then observes the view model's userCompanies state, so the list redraws
 * whenever a new value is published. Each company is passed as three plain strings to
 * UserInfoItem, which lays them out as label/value rows followed by a divider, so the item does
 * not depend on the company type.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen.setting

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import org.koin.androidx.compose.koinViewModel
import kr.co.solvilia.bizpay_v1_moneytax.R
import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.UserCompanyViewModel
import kr.co.solvilia.bizpay_v1_moneytax.ui.bar.TopLargeBar
import kr.co.solvilia.bizpay_v1_moneytax.ui.helper.ScaledScreen
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.BaseText
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.enums.BaseTextSize

/**
 * Builds the whole screen: a top bar, a header row with a help icon, and a lazily composed list of
 * company entries below it.
 */
@Composable
fun UserInfoScreen(
    navController: NavController,
) {

    // koinViewModel resolves the instance for the current ViewModelStoreOwner, so recompositions
    // get the same view model and the same loaded list rather than a fresh one.
    val viewModel: UserCompanyViewModel = koinViewModel()

    //백버튼 처리를 위한 코드.
    val backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // Reading the collected state through the delegate makes this composable recompose whenever
    // the view model emits a new list, which hands the LazyColumn below its updated contents.
    val userCompanies by viewModel.userCompanies.collectAsState()

    // Keying the effect on Unit runs the load only when the screen first enters composition, not
    // on every recomposition; leaving the screen and coming back runs it again.
    LaunchedEffect(Unit) {
        viewModel.loadUserCompanies()
    }

    ScaledScreen(){
        Column(modifier = Modifier.fillMaxSize()) {

            //상단 툴바
            TopLargeBar("내 정보",true)

            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, end = 15.dp, top = 0.dp, bottom = 15.dp)) {

                Row {
                    BaseText(
                        text = "등록된 사업장 리스트",
                        size = BaseTextSize.LARGE,
                        fontWeight = FontWeight.Bold,
                        color = R.color.black
                    )

                    Image(
                        painter = painterResource(R.drawable.help_icon),
                        contentDescription = "추가",
                        modifier = Modifier
                            .padding(start = 10.dp)
                            .clickable {
                                //TODO 안내 팝업 추가.
                            },
                    )
                }

            }

            //근무지 리스트
            LazyColumn(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp)) {
                // One UserInfoItem is emitted per company, in list order; an empty list leaves
                // only the header visible. No keys are supplied, so entries are identified by
                // position.
                items(userCompanies){ userCompany ->
                    UserInfoItem(userCompany.companyName, userCompany.bizNumber, userCompany.role)
                }
            }
        }
    }
}

//사업장 리스트 아이템.
@Composable
fun UserInfoItem(businessNm : String, businessNumber: String, position : String){
    // The vertical padding gives each entry 10dp above and below, which together with the closing
    // spacer separates neighbouring entries.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp, horizontal = 0.dp)
    ) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 0.dp), verticalAlignment = Alignment.CenterVertically) {

            // Weights 2.5 and 7.5 split the width left after the 20dp side padding 25/75. For
            // example, a 320dp-wide item has 280dp inside, so the label gets 70dp and the value
            // 210dp. All three rows use the same split so the values line up in one column.
            BaseText(
                text = "업체명",
                size = BaseTextSize.MEDIUM,
                fontWeight = FontWeight.Bold,
                color = R.color.text_link,
                modifier = Modifier
                    .weight(2.5f)
            )

            BaseText(
                text = businessNm,
                size = BaseTextSize.MEDIUM,
                fontWeight = FontWeight.Normal,
                color = R.color.dialog_text,
                modifier = Modifier
                    .weight(7.5f)
            )

        }

        Spacer(modifier = Modifier.height(5.dp))  // 여백 추가
        //사업자번호
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 0.dp), verticalAlignment = Alignment.CenterVertically) {

            BaseText(
                text = "사업자 번호",
                size = BaseTextSize.MEDIUM,
                fontWeight = FontWeight.Bold,
                color = R.color.text_link,
                modifier = Modifier
                    .weight(2.5f)
            )

            BaseText(
                text = businessNumber,
                size = BaseTextSize.MEDIUM,
                fontWeight = FontWeight.Normal,
                color = R.color.dialog_text,
                modifier = Modifier
                    .weight(7.5f)
            )

        }

        Spacer(modifier = Modifier.height(5.dp))  // 여백 추가

        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 0.dp), verticalAlignment = Alignment.CenterVertically) {

            BaseText(
                text = "내 역할",
                size = BaseTextSize.MEDIUM,
                fontWeight = FontWeight.Bold,
                color = R.color.text_link,
                modifier = Modifier
                    .weight(2.5f)
            )

            BaseText(
                text = position,
                size = BaseTextSize.MEDIUM,
                fontWeight = FontWeight.Normal,
                color = R.color.dialog_text,
                modifier = Modifier
                    .weight(7.5f)
            )

        }

        Spacer(modifier = Modifier.height(10.dp))  // 여백 추가

        // Padding is applied before background, so the colour fills only the inset area, leaving a
        // 10dp gap at each end. Swapping the two modifiers would paint the line across the full
        // width.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .padding(start = 10.dp, end = 10.dp)  // 양쪽 끝부분 일부분 띄우기
                .background(colorResource(R.color.setting_line_color))
        )

    }
}


@Composable
@Preview(showBackground = true)
fun UserInfoScreenPreview(){
    // The preview passes a throwaway nav controller. The screen still resolves its view model
    // through Koin, so the preview only renders if Koin can supply UserCompanyViewModel.
    UserInfoScreen(
        navController = rememberNavController()
    )
}
