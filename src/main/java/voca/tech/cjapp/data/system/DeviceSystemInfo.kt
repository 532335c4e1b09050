/*
 * Gathers device identity: the Android ID is read at once, while manufacturer and model are filled
 * in later by a lookup callback.
 */
package voca.tech.cjapp.data.system

import android.content.Context
import android.provider.Settings
import com.jaredrummler.android.device.DeviceName
import javax.inject.Inject

class DeviceSystemInfo @Inject constructor(context: Context): IDeviceInfo {

    override var deviceId = ""
    override var deviceManufacturer = ""
    override var deviceModel = ""

    init {
        deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // Until onFinished runs, both fields hold empty strings, so deviceFullName is then just a
        // single space.
        DeviceName.with(context).request(object : DeviceName.Callback {
            override fun onFinished(info: DeviceName.DeviceInfo, error: java.lang.Exception?) {
                deviceManufacturer = info.manufacturer
                deviceModel = info.name
            }
        })
    }
}
