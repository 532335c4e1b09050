package voca.tech.cjapp

import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import voca.tech.cjapp.screen.activation.ActivationActivity
import voca.tech.cjapp.screen.bootstrap.BootstrapActivity

@RunWith(RobolectricTestRunner::class)
class StartAndActivationTest : AppTestSupport() {

    @Test
    fun start_withPermissionsAndNoKey_opensActivation() {
        grantPermissions()
        val bootstrap = launch()
        assertTrue(bootstrap is BootstrapActivity)
        assertTrue(next(bootstrap) is ActivationActivity)
    }

    @Test
    fun start_permissionsDenied_showsPermissionError() {
        val bootstrap = launch()
        bootstrap.onRequestPermissionsResult(101, arrayOf(android.Manifest.permission.CAMERA),
            intArrayOf(PackageManager.PERMISSION_DENIED))
        waitUntil("the permission error") { bootstrap.snackbarText() != null }
        assertEquals(app.getString(R.string.error_permission_not_granted), bootstrap.snackbarText())
    }
}
