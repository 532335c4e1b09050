/*
 * Contract for the app name, version and locale values, all held as strings.
 */
package voca.tech.cjapp.data.system

interface IAppSystemInfo {
    var name: String
    var versionName: String
    var versionCode: String
    var currentLocale: String
}
