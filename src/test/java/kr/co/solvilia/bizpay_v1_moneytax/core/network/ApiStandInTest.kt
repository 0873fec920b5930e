package kr.co.solvilia.bizpay_v1_moneytax.core.network

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import android.content.Context
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import kr.co.solvilia.bizpay_v1_moneytax.core.network.service.AppVersionService
import kr.co.solvilia.bizpay_v1_moneytax.core.network.service.BankCompanyService
import kr.co.solvilia.bizpay_v1_moneytax.core.network.service.MoneyTaxService
import kr.co.solvilia.bizpay_v1_moneytax.core.network.service.request.ExternalEvidenceRequest
import kr.co.solvilia.bizpay_v1_moneytax.core.network.service.request.MoneyTaxLoginRequest
import kr.co.solvilia.bizpay_v1_moneytax.core.utils.SharedPreferenceHelper
import kr.co.solvilia.bizpay_v1_moneytax.data.DBProvider
import kr.co.solvilia.bizpay_v1_moneytax.data.repository.MoneyTaxRepository
import kr.co.solvilia.bizpay_v1_moneytax.support.resetApp
import kr.co.solvilia.bizpay_v1_moneytax.support.startStandIn
import kr.co.solvilia.bizpay_v1_moneytax.support.stopStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import stubs.ApiStubServer

@RunWith(AndroidJUnit4::class)
class ApiStandInTest {
    private lateinit var server: ApiStubServer
    /**
     * A getter rather than a stored value, so each use asks for the Application of the test that
     * is running now.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = startStandIn()
    }

    @After
    fun tearDown() {
        stopStandIn(server)
        resetApp()
    }

    @Test
    fun loginFetchesATokenAndReturnsOnlyTheRightUsersCompanies() = runBlocking {
        val ok = MoneyTaxService.login(context, MoneyTaxLoginRequest("demo", "demo1234"))
        assertTrue(SharedPreferenceHelper.getString(context, "access_token").isNotEmpty())
        // The cast fails the test with ClassCastException unless login returned Success, and it
        // smart-casts ok so its data list can be read.
        ok as ApiResponse.Success
        assertEquals(listOf("1001", "1002"), ok.data.list.map { it.companySeq })

        // Same user with a different password: the refusal has to come back as an Error value, not
        // as a thrown exception.
        val wrong = MoneyTaxService.login(context, MoneyTaxLoginRequest("demo", "nope"))
        assertTrue(wrong is ApiResponse.Error)
    }

    @Test
    fun abstractsOfBothCategoriesAreSaved() = runBlocking {
        // Runs the token step first, so a token is already stored when the repository fetch below
        // starts.
        MoneyTaxService.ensureValidAccessToken(context)
        val repository = MoneyTaxRepository(DBProvider.getDatabase(context).externalAbstractDao())

        repository.fetchAndSaveAbstracts(context)

        val saved = repository.getAllAbstracts()
        // Ids are compared as an ordered list, so the order from getAllAbstracts is pinned too:
        // card codes C01 to C03 come before remit codes R01 and R02.
        assertEquals(listOf("C01", "C02", "C03", "R01", "R02"), saved.map { it.id })
        assertEquals(setOf("CARD", "REMIT"), saved.map { it.category }.toSet())
    }

    @Test
    fun evidenceIsAcceptedOnlyForTheUsersCompanyAndAKnownAbstract() = runBlocking {
        // Builds the same card evidence each time, so the three calls below differ only in company
        // or abstract code.
        fun request(companySeq: String, abstractCode: String) =
            ExternalEvidenceRequest(7, companySeq, "demo", "CARD", "신한카드 승인 12,000원", abstractCode, "복리후생비")

        val accepted = MoneyTaxService.evidenceSave(context, request("1001", "C01"))
        val otherUsersCompany = MoneyTaxService.evidenceSave(context, request("2001", "C01"))
        val remitAbstractForCard = MoneyTaxService.evidenceSave(context, request("1001", "R01"))

        assertTrue(accepted is ApiResponse.Success)
        assertTrue(otherUsersCompany is ApiResponse.Error)
        assertTrue(remitAbstractForCard is ApiResponse.Error)
        assertEquals(1, server.acceptedEvidence.size)
    }

    @Test
    fun bankListAndAppVersionComeFromTheServer() = runBlocking {
        val banks = BankCompanyService.getBankCompanyList() as ApiResponse.Success
        assertEquals(3, banks.data.count { it.companyGubun == 1 })
        assertEquals("16449999", banks.data.first { it.bankNm == "국민은행" }.telNumber)

        val version = AppVersionService.getAppVersion() as ApiResponse.Success
        assertEquals("1.0.0", version.data.versionName)
    }

    @Test
    fun unreachableServerGivesAnErrorNotACrash() = runBlocking {
        // Port 0 makes the OS pick a free port, and closing the socket at once leaves a port where
        // nothing listens.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("api.server", "http://127.0.0.1:$closedPort")

        assertTrue(BankCompanyService.getBankCompanyList() is ApiResponse.Error)
    }
}
