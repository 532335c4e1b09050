/*
 * Contract for device identity; deviceFullName joins manufacturer and model with one space.
 */
package voca.tech.cjapp.data.system

interface IDeviceInfo {

    var deviceId: String
    var deviceManufacturer: String
    var deviceModel: String
    val deviceFullName: String get() = "$deviceManufacturer $deviceModel"
}
